/*
 * Declares three empty closure properties; calling main, view or add returns null.
 */
package com.melnerix.hci

class ActionsController {
	def main = { }
	def view = { }
	def add = { }
}
