<h2>Browse the log</h2>
<form action='${g.createLink(action: 'browse')}' method='get'>${g.render(template: 'filter')}<input type='submit' value='Browse' /></form>
<table><tr><th></th><th>Device</th><th>Date</th><th>Value</th><th></th></tr>
<% data.each { e -> %><tr><td>${icons[e.deviceId] ? erptr.icon(w: icons[e.deviceId].encodeAsHTML()) : ''}</td><td>${(devices[e.deviceId] ?: e.deviceId).encodeAsHTML()}</td>
<td>${e.dateRecieved}</td><td>${e.reportedData.encodeAsHTML()}</td><td>${erptr.logEntryOptions(for: e.id)}</td></tr><% } %>
</table>
