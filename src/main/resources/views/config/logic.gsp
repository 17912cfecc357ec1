<h2>The logic unit</h2>
<table><tr><td>IP address</td><td>${conf.findByConfigId('logic-ip')?.configVal?.encodeAsHTML()}</td></tr><tr><td>Port</td><td>${conf.findByConfigId('logic-port')?.configVal?.encodeAsHTML()}</td></tr></table>
<p>${g.link(action: 'connection', 'Change the connection')}</p>
