<h2>Add a device</h2>${g.render(template: 'device', model: [d: params, to: 'addDeviceSave'])}
