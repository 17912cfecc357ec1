<h2>${o.id ? 'Edit' : 'Create'} ${domain.simpleName}</h2>
<% if (o.hasErrors()) { %><ul class='errors'><% o.errors.allErrors.each { %><li>${it.field}: ${it.code}</li><% } %></ul><% } %>
<form action='${g.createLink(action: o.id ? 'update' : 'save', id: o.id)}' method='post'>
<table><% grailshost.Host.persistent(o).each { %><tr><td>${it}</td><td><input name='${it}' value='${o[it]?.encodeAsHTML() ?: ''}' /></td></tr><% } %></table>
<input type='submit' value='Save' /></form><p>${g.link(action: 'list', 'List')}</p>
