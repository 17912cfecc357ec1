<form action='${g.createLink(action: to)}' method='post'><% if (d.id) { %><input type='hidden' name='id' value='${d.id}' /><% } %>
<table><% [deviceId: 'Device id', friendlyName: 'Name', description: 'Description', iconPath: 'Icon'].each { f, label -> %><tr><td>${label}</td><td><input name='${f}' value='${d[f]?.encodeAsHTML() ?: ''}' /></td></tr><% } %>
<% [inputDevice: 'Makes measurements', outputDevice: 'Takes actions'].each { f, label -> %><tr><td>${label}</td><td><input type='hidden' name='_${f}' /><input type='checkbox' name='${f}' ${d[f] in [true, 'on'] ? 'checked' : ''} /></td></tr><% } %>
</table><input type='submit' value='Save' /></form>
