/*
 * Stand-in for the logic unit, the server that commands the home's devices. A TCP server on the
 * loopback address and the logic.port setting: it reads one request line, answers from the
 * request and closes the connection.
 */
package logicunit

class LogicUnit {
    static void main(String[] args) {
        start(grailshost.Host.settings()['logic.port'] as int)
    }

    static ServerSocket start(int port) {
        def server = new ServerSocket(port, 50, InetAddress.loopbackAddress)
        Thread.start {
            while (!server.closed) {
                try {
                    server.accept().withCloseable { s -> s.outputStream << answer(s.inputStream.newReader().readLine()) }
                } catch (IOException e) {
                }
            }
        }
        server
    }

    static String answer(String request) {
        def type = (request =~ /^<hci-request type='(\w+)'>/)
        if (type && type[0][1] == 'checkConnection') return (request =~ /<data>(.*)<\/data>/)[0][1] + '\n'
        if (type && type[0][1] == 'measure') return (request =~ /<device>(.*?)<\/device>/).collect { "Measurement of device ${it[1]} requested.\n" }.join()
        "Error: unknown request\n"
    }
}
