<p><input type='checkbox' name='all_cb' ${params.all_cb ? 'checked' : ''} /> All devices
<% devicesForCheckBox.each { d -> %><input type='checkbox' name='cb_${d.deviceId.encodeAsHTML()}' ${params['cb_' + d.deviceId] ? 'checked' : ''} /> ${d.friendlyName.encodeAsHTML()} <% } %></p>
<p>From ${g.datePicker(name: 'fromDate', value: params.fromDate)} till ${g.datePicker(name: 'tillDate', value: params.tillDate)}</p>
