package com.melnerix.hci

import grailshost.Host
import groovy.sql.Sql
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import logicunit.LogicUnit
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** Drives the console over HTTP as a logged-in user, with the logic-unit stand-in running. */
class ConsoleTest {
    static String base
    static HttpClient client
    static ServerSocket logicUnit
    static Sql db
    /**
     * A base-36 form of the current nanosecond clock, appended to device ids and config keys so
     * each run writes its own rows.
     */
    static String run = Long.toString(System.nanoTime(), 36)

    @BeforeAll
    static void start() {
        // Must precede Host.start, because settings() reads system properties on every call. The
        // password becomes secret, so test/test from the settings file must now fail.
        System.setProperty('login.password', 'secret')
        // Port 0 lets Jetty pick a free port; the connector reports the one it bound.
        base = 'http://localhost:' + Host.start(0).connectors[0].localPort
        client = browser()
        // Host.beans is filled only inside start, so this line must follow it.
        db = new Sql(Host.beans.dataSource)
        logicUnit = LogicUnit.start(freePort())
        // Log in first: the loginFilterAndLogout test shows a session without login is sent to the
        // login form, which would swallow the saveConnection post.
        post('/login/sendLoginData', [username: 'test', password: 'secret'])
        connectTo(logicUnit.localPort)
    }

    @AfterAll
    static void stop() {
        connectTo(Host.settings()['logic.port'])
        logicUnit.close()
    }

    /**
     * Binds port 0, reads the port the system chose and closes the socket again, leaving that port
     * free but unbound.
     */
    static int freePort() { new ServerSocket(0).withCloseable { it.localPort } }

    static void connectTo(port) { post('/config/saveConnection', ['logic-ip': '127.0.0.1', 'logic-port': port]) }

    /** A client with its own cookies, so its own session, that follows redirects as a browser does. */
    static HttpClient browser() { HttpClient.newBuilder().cookieHandler(new CookieManager()).followRedirects(HttpClient.Redirect.NORMAL).build() }

    /**
     * Defaults to the shared logged-in client. Redirects are followed, so the body is that of the
     * final page.
     */
    static String get(String path, HttpClient user = client) {
        user.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString()).body()
    }

    static String post(String path, Map form, HttpClient user = client) {
        user.send(HttpRequest.newBuilder(URI.create(base + path)).header('Content-Type', 'application/x-www-form-urlencoded')
            .POST(HttpRequest.BodyPublishers.ofString(query(form))).build(), HttpResponse.BodyHandlers.ofString()).body()
    }

    /** The date picker's fields for fromDate and tillDate: from day 1 till day 28 of December 2020. */
    static Map range(int fromDay = 1, int tillDay = 28) {
        // Each prefix yields a struct marker plus year, month, day, hour and minute fields, which
        // Host folds into one Date. For example, range(1, 26) gives fromDate 2020-12-01 00:00 and
        // tillDate 2020-12-26 00:00.
        [from: fromDay, till: tillDay].collectEntries { k, d -> [(k + 'Date'): 'struct', (k + 'Date_year'): 2020, (k + 'Date_month'): 12, (k + 'Date_day'): d, (k + 'Date_hour'): 0, (k + 'Date_minute'): 0] }
    }

    /** Adds a device through the page and logs the given values for it on the given December 2020 days. */
    static String device(String name, boolean input = true, Map log = [:]) {
        // The run suffix keeps the id unique across runs while the friendly name stays readable in
        // the pages.
        String id = name + '-' + run
        // Only one checkbox is sent, inputDevice or outputDevice, as a browser would send it.
        post('/config/addDeviceSave', [deviceId: id, friendlyName: name, (input ? 'inputDevice' : 'outputDevice'): 'on'])
        // Each day maps to one row at noon. Timestamp.valueOf accepts a one-digit day, so day 3
        // becomes 2020-12-3 12:00:00.
        log.each { day, value -> db.executeInsert("INSERT INTO logged_data(id, version, date_recieved, device_id, reported_data) VALUES (nextval('hibernate_sequence'), 0, ?, ?, ?)", [java.sql.Timestamp.valueOf("2020-12-${day} 12:00:00"), id, value]) }
        id
    }

    /**
     * Ordered by receive time, so element 0 is the earliest entry.
     */
    static List logged(String id) { db.rows('SELECT * FROM logged_data WHERE device_id = ? ORDER BY date_recieved', [id]) }

    @Test
    void loginFilterAndLogout() {
        def fresh = browser()
        assert get('/config/main', fresh).contains("action='/login/sendLoginData'")
        assert post('/login/sendLoginData', [username: '', password: ''], fresh).contains("action='/login/sendLoginData'")
        // Fails because start changed the password to secret.
        assert post('/login/sendLoginData', [username: 'test', password: 'test'], fresh).contains("action='/login/sendLoginData'")
        assert post('/login/sendLoginData', [username: 'test', password: 'secret'], fresh).contains('<h2>System state</h2>')
        assert get('/config/main', fresh).contains('<h2>Configuration</h2>')
        // Logging out ends the session, so the next page falls back to the login form.
        assert get('/login/logout', fresh).contains("action='/login/sendLoginData'")
        assert get('/config/main', fresh).contains("action='/login/sendLoginData'")
    }

    @Test
    void menus() {
        String page = get('/sysLog/browse')
        assert page.contains("<li class='current'><a href='/sysLog/main'>Log</a></li>")
        assert page.contains("<a href='/sysLog/browse' class='sysLog-browse'><u>Browse</u></a>")
        assert get('/menuProvider/getMenu?choose=config').contains("<li class='current'><a href='/config/main'>Configuration</a></li>")
        assert get('/testVarious/service').contains("<a href='/actions/main'>Scenarios</a>")
    }

    @Test
    void systemStateShowsLatestValues() {
        device('Lamp', false)
        String thermo = device('Thermo', true, [1: '20.5', 3: '21.5'])
        // The day 3 value 21.5 must win over the earlier 20.5.
        assert get('/sysState/main') =~ /Thermo<\/td>\s*<td>21.5<\/td>/
        assert get('/sysState/actions').contains('Lamp</td>')
        assert get('/sysState/measure').contains("name='${thermo}'")
    }

    @Test
    void measureUpdateAsksTheLogicUnit() {
        String a = device('Boiler')
        String b = device('Window')
        String reply = post('/sysState/measureUpdate', [(a): 'on', (b): 'on'])
        assert reply.contains("Measurement of device ${a} requested.") && reply.contains("Measurement of device ${b} requested.")
        assert post('/sysState/measureUpdate', [:]).contains('No device was selected.')
    }

    @Test
    void browseDetailAndDelete() {
        String a = device('Meter', true, [2: 'in', 27: 'late'])
        String b = device('Other', true, [3: 'other'])
        // Only device a is ticked, and the range ends before day 27. So the day 2 entry appears,
        // while the day 27 entry and device b's row do not.
        String page = get('/sysLog/browse?' + query(range(1, 26) + [('cb_' + a): 'on']))
        assert page.contains('<td>in</td>') && !page.contains('late') && !page.contains('<td>other</td>')
        def id = logged(a)[0].id
        assert get("/sysLog/detail/${id}").contains("<h2>Log entry ${id}</h2>")
        assert get("/sysLog/deleteEntry/${id}").contains("Log entry with id ${id} deleted successfully.")
        // Only the day 27 entry remains.
        assert logged(a).size() == 1
        assert get("/sysLog/detail/${id}").contains("There is no logged data with id ${id}")
        assert get("/sysLog/deleteEntry/${id}").contains("Cannot find log entry with id ${id}")
        db.execute('DELETE FROM device_info WHERE device_id = ?', [b])
        assert get('/sysLog/browse?' + query(range() + [all_cb: 'on'])).contains("device with id <b>${b}</b>, which is <b>unknown</b>")
        db.execute('DELETE FROM logged_data WHERE device_id = ?', [b])
    }

    @Test
    void graphs() {
        String a = device('Graph', true, [4: '1', 5: '3', 6: '2'])
        // Values 1, 3 and 2 on days 4 to 6. The lowest value sits at y 295, the highest at y 5,
        // and 2 halfway at y 150. The x values run 5, 300 and 595.
        assert get('/sysLog/graph?' + query(range() + [deviceId: a])).contains("points='5.0,295.0 300.0,5.0 595.0,150.0'")
        // From day 5 only 3 and 2 remain, so there are two points, the first at the top and the
        // second at the bottom.
        assert get('/charts/showGraph?' + query(range(5) + [deviceId: a])).contains("points='5.0,5.0 595.0,295.0'")
    }

    @Test
    void exportFormats() {
        // The quote, angle brackets and ampersand check each format's escaping.
        String a = device('Export', true, [7: "it's <hot> & dry"])
        Map form = range(7, 8) + [('cb_' + a): 'on']
        // Plain text keeps the value raw after the timestamp and id.
        assert post('/sysLog/exportDo', form + [format: 'Plain text (.txt)']) == "2020-12-07 12:00:00.0 ${a} it's <hot> & dry\n"
        assert post('/sysLog/exportDo', form + [format: 'XML']).contains("<data>\n\t\t\tit's &lt;hot&gt; &amp; dry\n")
        String script = post('/sysLog/exportDo', form + [format: 'PostgreSQL script (.sql)'])
        // The SQL script doubles the single quote and leaves the other characters alone.
        assert script.contains("'it''s <hot> & dry'")
        post('/config/dbExec', [sqlQuery: script])
        // Running the exported script inserts a second copy, which proves the script loads back.
        assert logged(a)*.reported_data == ["it's <hot> & dry"] * 2
        // Days 9 to 10 hold no entries for this device.
        assert post('/sysLog/exportDo', range(9, 10) + [('cb_' + a): 'on', format: 'XML']).contains('Nothing to export!')
    }

    @Test
    void clearReportsItsCount() {
        String a = device('Clear', true, [10: 'x', 11: 'y', 20: 'z'])
        // The range runs from Dec 10 00:00 to Dec 12 00:00. It covers the noon entries of days 10
        // and 11 but not day 20, giving 2.
        assert post('/sysLog/clearDo', range(10, 12) + [('cb_' + a): 'on']).contains('2 log entries succesfully cleared!')
        assert logged(a)*.reported_data == ['z']
        assert post('/sysLog/clearDo', range(10, 12) + [('cb_' + a): 'on']).contains('Nothing to clear!')
    }

    @Test
    void deviceLifecycleAndValidation() {
        String a = device('Heater')
        assert get('/config/hci').contains("<td>${a}</td><td>Heater</td>")
        // Runs outside any request, so it needs its own GORM session.
        def id = DeviceInfo.withNewSession { DeviceInfo.findByDeviceId(a).id }
        assert get("/config/changeHciEntry/${id}").contains("value='Heater'")
        // The _inputDevice marker without an inputDevice value makes Host.bind set inputDevice to
        // false. outputDevice 'on' sets it to true.
        assert post('/config/changeHciEntrySave', [id: id, deviceId: a, friendlyName: 'Radiator', _inputDevice: '', _outputDevice: '', outputDevice: 'on']).contains('Device updated succesfully.')
        assert db.firstRow('SELECT * FROM device_info WHERE id = ?', [id]).subMap('friendly_name', 'input_device', 'output_device') == [friendly_name: 'Radiator', input_device: false, output_device: true]
        // A blank friendly name is rejected. No markers are sent, so the flags are left as they
        // were.
        assert post('/config/changeHciEntrySave', [id: id, deviceId: a, friendlyName: '']).contains('Device was not changed.')
        assert post('/config/addDeviceSave', [deviceId: a, friendlyName: 'Again', inputDevice: 'on']).contains('New device was not saved.')
        assert post('/config/addDeviceSave', [deviceId: '', friendlyName: 'Blank', inputDevice: 'on']).contains('New device was not saved.')
        assert post('/config/addDeviceSave', [deviceId: a + 'x', friendlyName: 'None']).contains('You have selected none.')
        assert get("/config/deleteHciEntry/${id}").contains('Device deleted succesfully.')
        // The LIKE prefix also matches a + 'x', confirming that the rejected add at 195 stored
        // nothing.
        assert !db.firstRow('SELECT * FROM device_info WHERE device_id LIKE ?', [a + '%'])
        assert get("/config/deleteHciEntry/${id}").contains("There was no device with id ${id}.")
    }

    @Test
    void configurationOverview() {
        String a = device('Fan', false)
        assert get('/config/main').contains('<h2>Configuration</h2>')
        String hci = get('/config/hci')
        assert hci.contains("<td>${a}</td><td>Fan</td>") && hci.contains('/config/deleteHciEntry/') && hci.contains('Disk: 0 total')
    }

    @Test
    void connectionSettings() {
        int port = freePort()
        assert post('/config/saveConnection', ['logic-ip': 'localhost', 'logic-port': port]).contains('Changes saved.')
        assert get('/config/logic') =~ /127.0.0.1<\/td>.*${port}<\/td>/
        assert get('/config/connection').contains("value='${port}'")
        assert post('/config/saveConnection', ['logic-ip': '', 'logic-port': port]).contains('cannot be blank')
        connectTo(logicUnit.localPort)
    }

    @Test
    void connectionTest() {
        assert get('/logicRequest/testConnection').contains('Logic unit replied!')
        int down = freePort()
        // The port was free a moment ago and nothing listens on it now, so the connection is
        // refused.
        connectTo(down)
        String test = get('/logicRequest/testConnection')
        assert test.contains("Logic port number: ${down}") && test.contains("<span style='color:red;'>Error: Connection refused")
        connectTo(logicUnit.localPort)
    }

    @Test
    void databasePages() {
        assert get('/config/dbInfo').contains('<td>server_version</td>')
        // Reads the logic-ip row that Host seeds from the settings.
        assert post('/config/dbExec', [sqlQuery: "SELECT config_val FROM internal_config WHERE config_id = 'logic-ip'"]) =~ /<th>config_val<\/th><\/tr>\s*<tr><td>127.0.0.1<\/td>/
        String bad = post('/config/dbExec', [sqlQuery: 'SELECT nothing_here'])
        // 42703 is PostgreSQL's SQLSTATE for an undefined column.
        assert bad.contains('There was an error while executing the SQL query.') && bad.contains('SQL state: 42703')
        // An UPDATE returns no result set, and it matches no row anyway.
        assert post('/config/dbExec', [sqlQuery: "UPDATE internal_config SET version = version WHERE config_id = 'none'"]).contains('No rows were returned.')
    }

    @Test
    void help() {
        assert get('/config/connection').contains("document.getElementById('helpBox').innerHTML") 
        assert get('/config/getHelp?what=connection').contains('the port on which the logic unit listens')
    }

    @Test
    void internalConfigScaffold() {
        String key = 'key-' + run
        // A successful save redirects to show, which lists each property's value.
        assert post('/internalConfig/save', [configId: key, configVal: 'one']).contains("<td>configVal</td><td>one</td>")
        // The same key again must fail the uniqueness check and return to the edit form.
        assert post('/internalConfig/save', [configId: key, configVal: 'two']).contains('<li>configId: unique</li>')
        assert post('/internalConfig/save', [configId: '', configVal: 'two']).contains('<li>configId: blank</li>')
        def id = db.firstRow('SELECT id FROM internal_config WHERE config_id = ?', [key]).id
        assert get("/internalConfig/edit/${id}").contains("value='one'")
        assert post("/internalConfig/update/${id}", [configId: key, configVal: 'three']).contains("<td>configVal</td><td>three</td>")
        assert get('/internalConfig').contains(key)
        // Scaffold deletes, sets a flash message and redirects to list, where the message appears.
        assert get("/internalConfig/delete/${id}").contains("InternalConfig ${id} deleted.")
        assert !get('/internalConfig/list').contains(key)
        // A missing id redirects to list with the not-found flash.
        assert get("/internalConfig/show/${id}").contains("InternalConfig not found with id ${id}")
    }

    @Test
    void actionsPages() { placeholders('actions', ['main', 'view', 'add']) }

    @Test
    void statisticsPages() { placeholders('statistics', ['main', 'graphs', 'newGraph', 'newReport']) }

    static void placeholders(String c, List actions) {
        // The layout marks the controller's main menu entry as current on every action.
        actions.each { assert get("/${c}/${it}").contains("<li class='current'><a href='/${c}/main'>") }
    }

    /**
     * Encodes keys and values as UTF-8 form data, for GET query strings and POST bodies alike.
     */
    static String query(Map m) { m.collect { k, v -> URLEncoder.encode(k as String, 'UTF-8') + '=' + URLEncoder.encode(v as String, 'UTF-8') }.join('&') }
}
