${g.render(template: 'form')}
