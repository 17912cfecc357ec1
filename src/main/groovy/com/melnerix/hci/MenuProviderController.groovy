/*
 * Echoes the request's choose parameter to stdout and returns it to the view as chosen.
 */
package com.melnerix.hci

class MenuProviderController {
	def getMenu = {
		System.out.println params.choose
		return [chosen : params.choose]
	}
}
