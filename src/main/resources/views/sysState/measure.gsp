<h2>Last measurements</h2>${js.checkBoxToggle()}
<form id='measureForm' action='${g.createLink(action: 'measureUpdate')}' method='post'>
<p><a href='#' onclick="checkToggle('measureForm'); return false;">Check / uncheck all</a></p>
${g.render(template: 'devices', model: [rows: inDevicesData, pick: true])}
<p><input type='submit' value='Measure the chosen devices now' /></p></form>
