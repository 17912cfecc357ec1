<h2>Devices of the HCI</h2><p>${g.link(action: 'addDevice', 'Add a device')}</p>
<table><tr><th>Device id</th><th>Name</th><th>Description</th><th>Icon</th><th>Input</th><th>Output</th><th></th></tr>
<% devices.each { d -> %><tr><td>${d.deviceId.encodeAsHTML()}</td><td>${d.friendlyName.encodeAsHTML()}</td><td>${d.description?.encodeAsHTML() ?: ''}</td><td>${d.iconPath?.encodeAsHTML() ?: ''}</td>
<td>${d.inputDevice ? 'yes' : 'no'}</td><td>${d.outputDevice ? 'yes' : 'no'}</td><td>${erptr.changeDeleteOptions(table: 'Hci', for: d.id)}</td></tr><% } %>
</table>
<p>Disk: ${totalSpace} total, ${freeSpace} free, ${percent} % used</p>
