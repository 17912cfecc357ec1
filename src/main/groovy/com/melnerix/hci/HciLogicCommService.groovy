/*
 * Sends one request line over a TCP socket to a host and port taken from stored config entries,
 * and returns a map with status "error" and the exception message if connecting fails, otherwise
 * status "ok" and all reply lines joined.
 */
package com.melnerix.hci

class HciLogicCommService {

    static transactional = true

    Map getReplyToRequest(String requestContent) {
        Map reply = new HashMap()
        Socket logicSocket = null
        PrintWriter toLogic = null
        BufferedReader fromLogic = null
        def ipAddress = InternalConfig.findByConfigId("logic-ip")["configVal"]
        def portNum = InternalConfig.findByConfigId("logic-port")["configVal"]

        try {
            // Connect to the logic node
            logicSocket = new Socket(ipAddress, portNum as Integer)
            // Autoflush is on, so println pushes the request out at once without an explicit
            // flush.
            toLogic = new PrintWriter(logicSocket.getOutputStream(), true)
            fromLogic = new BufferedReader(
                new InputStreamReader(logicSocket.getInputStream()))
            
        } catch (UnknownHostException e) {
            reply['status'] = "error"
            reply['content'] = "Unknown host: "+e.getMessage()
            return reply
        } catch (IOException e) {
            reply['status'] = "error"
            reply['content'] = e.getMessage()
            return reply
        }

        reply['status'] = "ok"
        reply['content'] = ""
        // Send the request
        toLogic.println(requestContent)
        // Collect the reply, line by line
        // readLines keeps reading until the other side closes the stream, so the call waits for
        // that close.
        List lines = fromLogic.readLines()

        lines.each {
            // Each line gets a trailing newline, so lines "a" and "b" give "a\nb\n"; no lines
            // leave content as "".
            reply['content'] = reply['content']+(it+'\n')
        }

        return reply
        
    }

}
