<h2>Clear the log</h2>
<form action='${g.createLink(action: 'clearDo')}' method='post'>${g.render(template: 'filter')}<input type='submit' value='Clear' /></form>
