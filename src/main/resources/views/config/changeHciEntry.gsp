<h2>Change a device</h2>${g.render(template: 'device', model: [d: binding.variables, to: 'changeHciEntrySave'])}
