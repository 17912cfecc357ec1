<h2>Last actions taken</h2>${g.render(template: 'devices', model: [rows: outDevicesData, pick: false])}
