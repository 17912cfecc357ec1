<h2>Connection of the HCI to the logic unit</h2>
<form action='${g.createLink(action: 'saveConnection')}' method='post'>
<p>Logic IP address <input name='logic-ip' value='${conf.findByConfigId('logic-ip')?.configVal?.encodeAsHTML() ?: ''}' /> ${erptr.helpLink(for: 'connection')}</p>
<p>Logic port <input name='logic-port' value='${conf.findByConfigId('logic-port')?.configVal?.encodeAsHTML() ?: ''}' /></p>
<input type='submit' value='Save' /></form>
<p>${g.link(controller: 'logicRequest', action: 'testConnection', 'Test the connection')}</p>
