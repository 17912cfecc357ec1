<h2>Execute SQL</h2>
<form action='${g.createLink(action: 'dbExec')}' method='post'><textarea name='sqlQuery' rows='5' cols='90'>${params.sqlQuery?.encodeAsHTML() ?: ''}</textarea><br /><input type='submit' value='Execute' /></form>
<% if (binding.hasVariable('sqlResult')) { if (wasError) { %><p>${sqlResult[0].toString().encodeAsHTML()}</p><p>SQL state: ${sqlResult[1]}</p><% } else { %>
<table><tr><% keys.each { %><th>${it.encodeAsHTML()}</th><% } %></tr>
<% sqlResult.each { row -> %><tr><% keys.each { k -> %><td>${row[k]?.toString()?.encodeAsHTML() ?: ''}</td><% } %></tr><% } %></table><% } } %>
