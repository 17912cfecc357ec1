<h2>Configuration</h2><p>Configure the devices of the HCI, the logic unit and the connection to it with the menu above.</p>
<p>${g.link(action: 'dbInfo', 'Database information')} | ${g.link(action: 'dbExec', 'Execute SQL')} | ${g.link(controller: 'internalConfig', action: 'list', 'Internal configuration')}</p>
