/*
 * Stores one reading reported by a device with its device ID and receive date, each required;
 * reportedData is capped at 256 characters.
 */
package com.melnerix.hci

@grails.gorm.annotation.Entity
class LoggedData {
   Date dateRecieved      // date recieved from device
   String deviceId        // device ID
   String reportedData

    static constraints = {
      dateRecieved (blank: false)
      deviceId     (blank: false)
      reportedData (blank: false, maxSize: 256)
    }
    
    String toString () {
        return "com.melnerix.hci.LoggedData : " + id
    }
}
