<h2>Chart of logged data</h2>
<form action='${g.createLink(action: 'showGraph')}' method='get'><p>Device id <input name='deviceId' value='${params.deviceId?.encodeAsHTML() ?: ''}' /></p>
<p>From ${g.datePicker(name: 'fromDate', value: params.fromDate)} till ${g.datePicker(name: 'tillDate', value: params.tillDate)}</p><input type='submit' value='Draw' /></form>
