<h2>Database information</h2>
<table><% databaseInfo.each { row -> %><tr><% row.each { k, v -> %><td>${v?.encodeAsHTML() ?: ''}</td><% } %></tr><% } %></table>
