<h2>Log entry ${id}</h2>
<table><tr><td>Device</td><td>${deviceId.encodeAsHTML()}</td></tr><tr><td>Date</td><td>${dateRecieved}</td></tr><tr><td>Value</td><td>${reportedData.encodeAsHTML()}</td></tr></table>
<p>${erptr.logEntryOptions(for: id)}</p>
