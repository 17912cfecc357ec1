<h2>System state</h2>
<h3>Input devices</h3>${g.render(template: 'devices', model: [rows: inDevicesData, pick: false])}
<h3>Output devices</h3>${g.render(template: 'devices', model: [rows: outDevicesData, pick: false])}
