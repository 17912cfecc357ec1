/*
 * Collects chart points as [epoch milliseconds, reported value] pairs, either from a supplied
 * dataList or from LoggedData rows for one device within a date range.
 */
package com.melnerix.hci

class ChartsController {

    def index = { }
    
    def showGraph = {
        List data = new ArrayList()
        if (params['dataList']) {
            // A supplied dataList takes priority and is used unchanged.
            data = params['dataList']
        } else if (params['deviceId'] && params['fromDate'] && params['tillDate']) {
            def c = LoggedData.createCriteria()
            def results = c {
                and {
                    eq("deviceId", params['deviceId'])
                    between("dateRecieved", params['fromDate'], params['tillDate'])
                }
                // Ascending order keeps the points in time order.
                order('dateRecieved', 'asc')
            }
                
            results.each {        
                // getTime() turns the received date into milliseconds for the x value.
                data << [it.dateRecieved.getTime(), it.reportedData]
            }           
        }
        [data : data]
    }
}
