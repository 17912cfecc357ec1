<table><tr><% if (pick) { %><th></th><% } %><th></th><th>Device</th><th>Latest value</th><th>Date</th></tr>
<% rows.each { d -> %><tr><% if (pick) { %><td><input type='checkbox' name='${d.deviceId.encodeAsHTML()}' /></td><% } %>
<td>${d.icon ? erptr.icon(w: d.icon.encodeAsHTML()) : ''}</td><td>${d.friendlyName.encodeAsHTML()}</td>
<td>${d.loggedData?.reportedData?.encodeAsHTML() ?: '-'}</td><td>${d.loggedData?.dateRecieved ?: ''}</td></tr><% } %>
</table>
