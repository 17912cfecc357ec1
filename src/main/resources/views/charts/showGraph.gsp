${g.render(template: 'form')}${g.render(template: '/sysLog/chart')}
