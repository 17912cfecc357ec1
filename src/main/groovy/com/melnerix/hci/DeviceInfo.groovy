/*
 * Holds a device's identifier, display name, optional description and icon, and input and output
 * flags, with validation rules declared in a static constraints block.
 */
package com.melnerix.hci

@grails.gorm.annotation.Entity
public class DeviceInfo {
    String deviceId
    String friendlyName
    String description
    String iconPath
    boolean inputDevice
    boolean outputDevice
    
    /**
     * deviceId must be non-blank and unique, and friendlyName non-blank and at most 64 characters.
     * Description and iconPath may be null.
     */
    static constraints = {
        deviceId(blank: false, unique: true)
        friendlyName(blank: false, maxSize: 64)
        description(nullable: true, maxSize: 128)
        iconPath(nullable: true)
        
        inputDevice(blank: false)
        outputDevice(blank: false)        
    }
    
    @Override
    String toString() {
        // id is not declared in this class, so it is supplied from outside it.
        return "com.melnerix.hci.DeviceInfo : ${id}"
    }
}
