<html><head><title>HCI - ${controllerName}</title><link rel='stylesheet' href='${g.resource(dir: 'css', file: 'main.css')}' /></head>
<body><ul id='menu'>${erptr.menu(chosen: controllerName)}</ul><ul id='subMenu'>${erptr.subMenu(menu: controllerName, chosen: actionName)}</ul>
<div id='content'><% [confirms: 'confirmBox', errors: 'errorBox', warnings: 'warningBox'].each { k, box -> if (flash[k]) out << erptr."$box"({ flash[k] }) } %>
${body}
${erptr.helpBox()}</div></body></html>
