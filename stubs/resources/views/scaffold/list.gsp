<% def props = grailshost.Host.persistent(domain) %><h2>${domain.simpleName} list</h2><p>${g.link(action: 'create', 'New ' + domain.simpleName)}</p>
<table><tr><th>id</th><% props.each { %><th>${it}</th><% } %></tr>
<% list.each { o -> %><tr><td>${g.link(action: 'show', id: o.id, o.id)}</td><% props.each { %><td>${o[it]?.encodeAsHTML() ?: ''}</td><% } %></tr><% } %></table>
