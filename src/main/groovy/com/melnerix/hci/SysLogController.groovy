/*
 * Grails controller actions over the LoggedData and DeviceInfo domain classes. Browse, export and
 * clear select log entries whose dateRecieved falls between the fromDate and tillDate request
 * params, either for every device when all_cb is set or only for devices whose "cb_<deviceId>"
 * checkbox param is set. Graph does the same for one device. The checkbox list always comes from
 * DeviceInfo rows flagged as input or output. Export renders the selection as a downloadable text
 * body, and clear deletes it. Messages for the next page travel as HTML fragments in the flash
 * keys warnings, errors and confirms.
 */
package com.melnerix.hci

/**
 * Controller for browsing, graphing, exporting and clearing logged data.
 */
class SysLogController {

    def dataSource

    def index = {

    }
    

    def main = {
        def freeSpace = 0
        def totalSpace = 0
        def percent = 0
        [totalSpace:totalSpace, freeSpace:freeSpace, percent:percent]
        //do something to get some usable info like space left on root system device
    }
    
    
    /**
     * Displays logged data in an output table
     **/
    def browse = {

        /* Reset 'warnings' flash attribute */
        flash['warnings'] = null

        List devicesForCheckBox = DeviceInfo.findAllByInputDeviceOrOutputDevice(true, true)

        def entries = new ArrayList()
        List checkedDevices = new ArrayList()

        devicesForCheckBox.each{
            // Any truthy param counts as checked; for example, device id 7 is selected when
            // params.cb_7 is present.
            if (params["cb_" + it.deviceId]) {
                checkedDevices << it.deviceId
            }
        }

        /* Retrieve the data from the LoggedData table based on date-time interval
         * and optionally if selected - only for particular device(s) */
        if (params['fromDate'] && params['tillDate']) {
            // all_cb wins over individual checkboxes. When it is set, entries from every device in
            // the interval are returned, including devices missing from DeviceInfo. The criteria
            // between bounds are inclusive.
            if (params['all_cb']) {
                def c = LoggedData.createCriteria()
                entries = c {
                    and {
                        between("dateRecieved", params['fromDate'], params['tillDate'])
                    }
                    order("dateRecieved", "asc")
                }
            }
            else {
                // With neither all_cb nor any checked device, or with a missing date, entries
                // stays an empty list and the view shows no rows.
                if (checkedDevices.size() > 0) {
                    def c = LoggedData.createCriteria()
                    entries = c {
                        and {
                            between("dateRecieved", params['fromDate'], params['tillDate'])
                            'in'("deviceId",checkedDevices)
                        }
                        order("dateRecieved", "asc")
                    }
                }
            }
        }
        /* Create a devices map to contain names and icons for each device.
         * Find devices which are invalid (not contained within the device table)
         * and show warnings for registration in this case. */
        Map devices = new HashMap()
        Map icons = new HashMap()
        List unknownDevices = new ArrayList()
        DeviceInfo.list().each{
            // Built from every DeviceInfo row, not only input and output ones, so any registered
            // device resolves to its friendly name.
            devices[it.deviceId] = it.friendlyName
            if (it.iconPath) icons[it.deviceId] = it.iconPath
        }
        entries.each{
            // Groovy truth applies, so a known device whose friendlyName is null or empty is also
            // reported as unknown.
            if (!devices[it.deviceId])
                // De-duplicates ids so each unknown device yields one warning, however many
                // entries it has.
                if (!unknownDevices.contains(it.deviceId))
                    unknownDevices <<  it.deviceId
        }
        unknownDevices.each{
            // The reset at the top of browse means warnings describe only this request's result.
            if (!flash['warnings']) flash['warnings'] = ""
            flash['warnings'] +=
                "<p>There was found at least one log entry for a device with id <b>${it?.toString()?.encodeAsHTML()}</b>, which is <b>unknown</b> to HCI. You should <b>add this device</b> by <b>" +
                g.link(controller:'config', action:'addDevice', params:['deviceId':it], 'clicking here') + "</b>.</p>"
        }
        /* Output data entries i.e. forward to view */
        [data: entries,
        devices: devices,
        icons: icons,
        devicesForCheckBox: devicesForCheckBox]
    }

    /**
     * Renders the found entry's property map as the model. On a miss, it flashes an error,
     * redirects to browse and returns false so no view is rendered.
     */
    def detail = {
       def detailsOf = LoggedData.findById(params.id)

       if (!detailsOf) {
            flash['errors'] = "<p>There is no logged data with id ${params.id?.toString()?.encodeAsHTML()}</p>"
            redirect(action:'browse')
            return false
       }
       return detailsOf.getProperties()
    }


    def deleteEntry = {
        def entry = LoggedData.findById(params.id)
       
        if (entry) {
            // Hibernate issues the removal when the session flushes, before the redirect reaches
            // the client.
            entry.delete()
            flash['confirms'] = "<p>Log entry with id " + params.id?.toString()?.encodeAsHTML() + " deleted successfully.</p>"
            redirect(action: 'browse')
        }
        else {
            flash['errors'] =  "<p>Cannot find log entry with id " + params.id?.toString()?.encodeAsHTML() + "</p>"
            redirect(action: 'browse')
        }
    }


    def graph = {
        List devices = DeviceInfo.findAllByInputDevice(true)
        List data = new ArrayList()   /* Rendered as [[timestamp1, value1], [timestamp2, value2] ...]
                * ex.: [[ms, val1], [t2, v2]]
                * ex.: [[1167638400000, 23.3], [1170316800000, 12.1]] */

        if (params['dataList']) {
            // A submitted dataList is passed back to the view as is and takes precedence over
            // querying.
            data = params['dataList']
        }
        else if (params['deviceId'] && params['fromDate'] && params['tillDate']) {
           
            def c = LoggedData.createCriteria()
            def results = c {
                and {
                    // Only one device is queried, matching the graph's single-series form, whose
                    // device choices are limited to input devices.
                    eq("deviceId", params['deviceId'])
                    between("dateRecieved", params['fromDate'], params['tillDate'])
                }
                order("dateRecieved", "asc")
            }

            results.each{
                // getTime gives epoch milliseconds, the x value format shown in the example above.
                data << [it.dateRecieved.getTime(), it.reportedData]
            }
        }

        return [data: data,
            devices: devices,
            params: params,
        ]
    }

    
    /**
     * Exports logged data in (x)plain, (x)ml or SQL
     **/
    def export = {
        List devicesForCheckBox = DeviceInfo.findAllByInputDeviceOrOutputDevice(true, true)

        return [devicesForCheckBox: devicesForCheckBox]

    }


    def exportDo = {
        List devicesForCheckBox = DeviceInfo.findAllByInputDeviceOrOutputDevice(true, true)
        
        List checkedDevices = new ArrayList()

        devicesForCheckBox.each{
            if (params["cb_" + it.deviceId]) checkedDevices << it.deviceId
        }

        List entries = new ArrayList()
        def cont = ""


        if (params['all_cb']) {
            // Like browse, but there is no check that the dates are present before querying.
            def c = LoggedData.createCriteria()
            entries = c {
                and {
                    between("dateRecieved", params['fromDate'], params['tillDate'])
                }
                order("dateRecieved", "asc")
            }

        }
        else {
            if (checkedDevices.size() > 0) {
                def c = LoggedData.createCriteria()
                entries = c {
                    and {
                        between("dateRecieved", params['fromDate'], params['tillDate'])
                        'in'("deviceId",checkedDevices)
                    }
                    order("dateRecieved", "asc")
                }
            }
        }

        if (entries.size() == 0) {
            // Redirecting back to the export form makes the form page show this message instead of
            // sending an empty file.
            flash['errors'] = "<p>Nothing to export!</p><p>There are no log entries for selected devices in the time interval specified.</p>"
            // Returning here stops the action so no format branch below renders.
            return redirect(action:'export')
            // no output as the flash variable will automatically picked and displayed next time
        }

        /* Build the output file */

        if (params['format'] == "Plain text (.txt)") {

            entries.each{
                // Each line is "<date> <deviceId> <reportedData>", space separated, with one entry
                // per line in ascending time order.
                cont += it.dateRecieved.toString() + " " + it.deviceId + " " + it.reportedData + "\n"
            }

            render(text: cont,
                contentType:"text/plain",
                encoding:"UTF-8")
        }
        else if (params['format'] == "PostgreSQL script (.sql)") {
            // Each row takes a fresh id from hibernate_sequence at import time and version 0, so
            // the exported ids are not kept.
            entries.each{
                // single quotes are doubled so values cannot break out of the SQL string literals
                cont += "INSERT INTO logged_data(id, \"version\", date_recieved, device_id, reported_data) VALUES (nextval('hibernate_sequence'), 0, '" + it.dateRecieved.toString() + "', '" + it.deviceId?.toString()?.replace("'", "''") + "', '" + it.reportedData?.toString()?.replace("'", "''") + "');\n"
            }
            render(text: cont,
                contentType:"text/plain",
                encoding:"UTF-8")

        }
        else {
            // export XML
            cont += "<log>\n"

            // Any format value other than the two exact labels above, including none, falls
            // through to XML.
            entries.each{
                cont += "\t<entry>\n"
                cont += "\t\t<device>" + escapeXmlText(it.deviceId) + "</device>\n"
                cont += "\t\t<time>" + it.dateRecieved.toString() + "</time>\n"
                cont += "\t\t<data>\n"
                // Device ids and reported values go through escapeXmlText so markup characters in
                // them cannot break the document structure.
                cont += "\t\t\t" + escapeXmlText(it.reportedData) + "\n"
                cont += "\t\t</data>\n"
                cont += "\t</entry>\n"
            }

            cont += "</log>"

            render(text: cont,
                contentType:"text/xml",
                encoding:"UTF-8")

        }

    }

    /**
     * String.valueOf turns null into the text "null". The & is replaced first so the ampersands in
     * later entities are not escaped again. Quotes are left alone because the result is only used
     * as element text.
     */
    private String escapeXmlText(value) {
        String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    }

    /**
     * Clears log entries
     **/
    def clear = {
        List devicesForCheckBox = DeviceInfo.findAllByInputDeviceOrOutputDevice(true, true)

        return [devicesForCheckBox: devicesForCheckBox]

    }

    def clearDo = {
        List devicesForCheckBox = DeviceInfo.findAllByInputDeviceOrOutputDevice(true, true)

        List checkedDevices = new ArrayList()

        devicesForCheckBox.each{
            if (params["cb_" + it.deviceId]) checkedDevices << it.deviceId
        }

        List entries = new ArrayList()

        if (params['all_cb']) {
            // With all_cb, every entry in the interval is deleted regardless of device, including
            // entries from unregistered devices.
            def c = LoggedData.createCriteria()
            entries = c {
                and {
                    between("dateRecieved", params['fromDate'], params['tillDate'])
                }
                order("dateRecieved", "asc")
            }
        }
        else {
            if (checkedDevices.size() > 0) {
                def c = LoggedData.createCriteria()
                entries = c {
                    and {
                        between("dateRecieved", params['fromDate'], params['tillDate'])
                        'in'("deviceId",checkedDevices)
                    }
                    order("dateRecieved", "asc")
                }
            }
        }


        if (entries.size() == 0) {
            // Whether or not anything is deleted, the action ends with the redirect to the clear
            // form, which displays the flash message.
            flash['errors'] = "<p>Nothing to clear!</p><p>There are no log entries for selected devices in the time interval specified.</p>"
            // no output as the flash variable will automatically picked and displayed next time
        }
        else {
            def entCleared = 0
            // Entries are deleted one at a time, so entCleared ends equal to entries.size(). For
            // example, 12 matches report "12 log entries succesfully cleared!".
            entries.each{
                it.delete()
                entCleared++
            }
            flash['confirms'] = "<p>" + entCleared + " log entries succesfully cleared!</p>"
        }

        return redirect(action:'clear')

    }

}
