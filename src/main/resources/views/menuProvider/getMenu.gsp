<ul id='menu'>${erptr.menu(chosen: chosen)}</ul>
