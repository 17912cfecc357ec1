/*
 * Grails tag library that writes HTML fragments for the erptr namespace. The menu and subMenu tags
 * get item lists from the injected mainMenuService. They link each item with g.createLink, using
 * its name as the controller and its url as the action, and mark the item chosen by the page. The
 * box tags wrap the rendered tag body in fixed div markup, with icons resolved from img/icons/.
 * The helpLink tag loads getHelp output into the element with id helpBox, which the helpBox tag
 * renders.
 */
package com.melnerix.hci

class ErptrTagLib {
	
	/**
	 * Pages call these tags as erptr:menu, erptr:box and so on.
	 */
	static namespace = "erptr"
	
	def mainMenuService
	
	// Main menu
	def menu = {attrs ->
		// Get main menu items
		List menuItems = mainMenuService.getMainMenu()
		
		menuItems.each {
			// For each element
			out << "<li"
			// If active menu matches
			if (attrs.chosen == it.name) {
				// Here chosen is matched against the item name, so chosen='log' highlights the
				// item whose name is log.
				out << " class='current'"
			}
			out << "><a href='"
			// Create the corresponding link
			out << g.createLink(controller: it.name, action: it.url)
			out << "'>${it.label}</a></li>"
		}
		// Log off
		out << "<li style='float:right;'><a href='"
		out << g.createLink(controller:'login', action:'logout')
		out << "'>Log out</a></li>"
	}
	
	// Submenu
	def subMenu = {attrs ->
		// Get submenu items for the main menu item attrs.menu
		List list = mainMenuService.getSubMenu(attrs.menu)
		if (list == null) {
			// Only null gives this message; an empty list writes nothing.
			out << '<p>This sub-menu is not configured yet.</p>'
		} else {
			list.each {
				out << "<li><a href='"
				// Create the link
				out << g.createLink(controller: it.name, action: it.url)
				out << "' class='"
				// One class per page
				out << "${it.name}-${it.url}"
				out << "'>"
				// Active item is underlined
				if (attrs.chosen == it.url) {
					out << "<u>"
				}
				out << it.label
				if (attrs.chosen == it.url) {
					out << "</u>"
				}
				out << "</a></li>"
			}
		}
	}
	
	// Framed boxes
	def box = {attrs, body ->
      out << "<div class='box'>"
        out << "<h3>${attrs['title']}</h3>"
        out << "<div class='boxContents'>"
          out << body()
        out << "</div>"
      out << "</div>"
	  out << "<br />"
	}
	
	// Custom square icon for help
	def helpImg = {
		out << "<img style='position: relative; top: 3px;' src='" + g.resource(dir:'img/icons/', file:'help.png') + "' />"
	}
	
	// Box for AJAX help content
	def helpBox = {
	  out << "<div id='helpBox'>"
	  out << "</div><br />"
	}
	
	/**
	 * The errorBox and warningBox tags below use the same layout, changing only the ids, classes
	 * and icon (cross.png, error.png).
	 */
	def confirmBox = {attrs, body ->
	  out << "<div id='confirmBox'>"
        out << "<div class='confirmBoxContent'>"
          out << "<img style='float: left;margin:5px;position:relative;top:-2px;' src='" + g.resource(dir:'img/icons/', file:'tick.png') + "' />"
          out << body()
        out << "</div>"
      out << "</div><br />"
	}
	
	def errorBox = {attrs, body ->
	  out << "<div id='errorBox'>"
        out << "<div class='errorBoxContent'>"
          out << "<img style='float: left;margin:5px;position:relative;top:-2px;' src='" + g.resource(dir:'img/icons/', file:'cross.png') + "' />"
          out << body()
        out << "</div>"
      out << "</div><br />"
	}
	
	def warningBox = {attrs, body ->
	  out << "<div id='warningBox'>"
        out << "<div class='warningBoxContent'>"
          out << "<img style='float: left;margin:5px;position:relative;top:-2px;' src='" + g.resource(dir:'img/icons/', file:'error.png') + "' />"
          out << body()
        out << "</div>"
      out << "</div><br />"
	}
	
	/**
	 * attrs.for is the entry id; with no controller given, the detail and deleteEntry links target
	 * the current controller.
	 */
	def logEntryOptions = {attrs ->
		out << "<a href='"
		out << g.createLink(action:'detail', id:attrs.for)
		out << "'>"
		out << "<img src='"
		out << g.resource(dir:'img/icons/', file:'information.png')
		out << "' />"
		out << "</a>"
		out << "<a href='"
		out << g.createLink(action:'deleteEntry', id:attrs.for)
		out << "'>"
		out << "<img src='"
		out << g.resource(dir:'img/icons/', file:'delete.png')
		out << "' />"
		out << "</a>"
	}
	
	def changeDeleteOptions = {attrs ->
		out << "<a href='"
		out << g.createLink(action:'change' + attrs.table + 'Entry', id:attrs.for)
		out << "'>"
		out << "<img src='"
		out << g.resource(dir:'img/icons/', file:'wrench_orange.png')
		out << "' />"
		out << "</a>"
		out << "<a href='"
		out << g.createLink(action:'delete' + attrs.table + 'Entry', id:attrs.for)
		out << "'>"
		out << "<img src='"
		out << g.resource(dir:'img/icons/', file:'delete.png')
		out << "' />"
		out << "</a>"
	}
	
	def icon = {attrs ->
	  out << "<img style='float:left;position:relative;bottom:2px;' src='"
	  out << g.resource(dir:'img/icons/', file: attrs.w + '.png')
	  out << "' />"
	}
	
	def helpLink = {attrs ->
	  out << g.remoteLink(action:"getHelp", params:[what:attrs.for], update:"helpBox", after: "\$('helpBox').pulsate({pulses: 2, duration: 0.5, from: 0.5})", erptr.helpImg())
	}
	
	
	def rawInfoBox = {attrs, body ->
	  out << "<div class='rawInfoBox'>"
	  out << body()
	  out << "</div>"
	}
	
}
