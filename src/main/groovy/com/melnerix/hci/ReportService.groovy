/*
 * Formats messages as HTML log lines that open with a grey, fixed-width timestamp column.
 */
package com.melnerix.hci

class ReportService {
	static transactional = true
	
	// Wraps the message in an HTML paragraph, prefixed with the current timestamp
	def println (String str) {
		String ret = ""
		ret += "<p>"
			ret += "<span style='color:grey;float:left;width:200px;'>"
				ret += new Date().toString()
				// The entity &gt; makes the browser show a literal > after the timestamp.
				ret += " &gt;"
		ret += "</span>"
		ret += str
		ret += "</p>"
		return ret
	}
}
