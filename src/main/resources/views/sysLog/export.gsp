<h2>Export the log</h2>
<form action='${g.createLink(action: 'exportDo')}' method='post'>${g.render(template: 'filter')}
<p>Format <select name='format'><% ['Plain text (.txt)', 'PostgreSQL script (.sql)', 'XML (.xml)'].each { %><option>${it}</option><% } %></select></p>
<input type='submit' value='Export' /></form>
