<h2>Main menu from MainMenuService</h2>
<ul><% output.each { item -> %><li>${g.link(controller: item.name, action: item.url, item.label)}</li><% } %></ul>
