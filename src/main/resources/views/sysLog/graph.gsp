<h2>Logged data graphically</h2>
<form action='${g.createLink(action: 'graph')}' method='get'>
<p>Device <select name='deviceId'><% devices.each { d -> %><option value='${d.deviceId.encodeAsHTML()}' ${params.deviceId == d.deviceId ? 'selected' : ''}>${d.friendlyName.encodeAsHTML()}</option><% } %></select></p>
<p>From ${g.datePicker(name: 'fromDate', value: params.fromDate)} till ${g.datePicker(name: 'tillDate', value: params.tillDate)}</p><input type='submit' value='Draw' /></form>
${g.render(template: 'chart')}
