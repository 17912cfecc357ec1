<h2>Log overview</h2>
<table><tr><td>Total space</td><td>${totalSpace}</td></tr><tr><td>Free space</td><td>${freeSpace}</td></tr><tr><td>Used</td><td>${percent} %</td></tr></table>
