/*
 * Tests the connection to the logic unit by first printing the configured IP and port, then
 * sending a checkConnection request with fixed data through hciLogicCommService. It counts the
 * test as passed only when the reply echoes that data back. Each message is appended to one output
 * string, mostly through reportService.println, and the action returns that string in a map for
 * rendering.
 */
package com.melnerix.hci

class LogicRequestController {

   def reportService
   def hciLogicCommService

   /** Send a checkConnection request to the logic unit and report the result */
   def testConnection = {
      def output = ""
      output += reportService.println("Conection test using")
      output += reportService.println("Logic IP address: " + InternalConfig.findByConfigId("logic-ip").configVal)
      output += reportService.println("Logic port number: " + InternalConfig.findByConfigId("logic-port").configVal)
      output += reportService.println("Test started")

	  String reqStr = "<hci-request type='checkConnection'><data>012345</data></hci-request>"
	  Map map = hciLogicCommService.getReplyToRequest(reqStr)
	  if (map['status'] == 'error') {
		  // A status of 'error' skips the echo check, and the map's content is shown as the error
		  // text.
		  output += reportService.println("<span style='color:red;'>Error: " + map['content'] + "</span>")
	  }
	  else {
		  output += reportService.println("Connection established succesfully")
		  // the logic unit is expected to echo the request data back; each reply line ends in '\n'
		  if (map['content'].trim() == '012345') {
			  output += "<span style='color:green;'>Logic unit replied! The melnerix system is set up properly.</span>"
		  }
		  else {
			  output += reportService.println("<span style='color:red;'>The connection was established, but there was no reply from the logic unit.</span>")
			  output += reportService.println("<span style='color:red;'>You should check the logic's port number and IP address.</span>")
		  }
	  }
      output += reportService.println("Test ended")

      return [output:output]
   }
}
