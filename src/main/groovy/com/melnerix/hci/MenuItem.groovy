/*
 * Holds one menu entry's label, name and url, all set by the constructor.
 */
package com.melnerix.hci

class MenuItem {

	String label
	String name
	String url

	MenuItem(String label, String name, String url) {
		this.label = label
		this.name = name
		this.url = url
	}
}
