// Settings of the web console, read at start with ConfigSlurper. A system property of the same
// dotted name (for instance -DdataSource.url=...) overrides each of them.
dataSource {
    driverClassName = 'org.postgresql.Driver'
    url = 'jdbc:postgresql://localhost:5432/hci'
    username = 'hci'
    password = 'hci'
    dbCreate = 'update'
}
server.port = 8080
// The logic unit: seeds the logic-ip and logic-port rows; the logic-unit stand-in listens there.
logic.ip = '127.0.0.1'
logic.port = 4700
// The console's login.
login.username = 'test'
login.password = 'test'
