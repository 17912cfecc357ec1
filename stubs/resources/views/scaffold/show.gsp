<h2>${domain.simpleName} ${o.id}</h2>
<table><% grailshost.Host.persistent(o).each { %><tr><td>${it}</td><td>${o[it]?.encodeAsHTML() ?: ''}</td></tr><% } %></table>
<p>${g.link(action: 'edit', id: o.id, 'Edit')} | ${g.link(action: 'delete', id: o.id, 'Delete')} | ${g.link(action: 'list', 'List')}</p>
