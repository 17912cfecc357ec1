<% layout = null %><html><head><title>HCI - log in</title><link rel='stylesheet' href='${g.resource(dir: 'css', file: 'main.css')}' /></head>
<body><div id='content'><h2>Home control interface</h2>
<form action='${g.createLink(action: 'sendLoginData')}' method='post'>
<p>Username <input name='username' /></p><p>Password <input type='password' name='password' /></p><input type='submit' value='Log in' />
</form></div></body></html>
