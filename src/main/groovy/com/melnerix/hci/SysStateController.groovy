/*
 * A Grails controller whose actions build view models from registered devices. main lists input
 * and output devices, measure lists only input devices and actions only output devices, all sorted
 * by friendly name, and each entry carries name, icon and the newest logged reading. measureUpdate
 * reads per-device selection parameters, sends a request through hciLogicCommService and returns
 * the collected report text as errorExplanation.
 */
package com.melnerix.hci

class SysStateController {

	def reportService
	def hciLogicCommService

    def main = {
		List inDevices = DeviceInfo.findAllByInputDevice(true, [sort: "friendlyName", order: "asc"])
		List inDevicesData = new ArrayList()
		inDevices.each {
			def processedDeviceInfo = new HashMap()
			processedDeviceInfo['friendlyName'] = it.friendlyName
			processedDeviceInfo['icon'] = it.iconPath
			// findBy returns a single row, so sorting by dateRecieved descending yields the most
			// recent reading, or null when the device has logged nothing.
			processedDeviceInfo['loggedData'] = LoggedData.findByDeviceId( it.deviceId, [sort: "dateRecieved", order: "desc"] )
			inDevicesData << processedDeviceInfo
		}
		List outDevices = DeviceInfo.findAllByOutputDevice(true, [sort: "friendlyName", order: "asc"])
		List outDevicesData = new ArrayList()
		outDevices.each {
			def processedDeviceInfo = new HashMap()
			processedDeviceInfo['friendlyName'] = it.friendlyName
			processedDeviceInfo['icon'] = it.iconPath
			processedDeviceInfo['loggedData'] = LoggedData.findByDeviceId( it.deviceId, [sort: "dateRecieved", order: "desc"] )
			outDevicesData << processedDeviceInfo
		}
		[inDevicesData: inDevicesData, outDevicesData: outDevicesData]	
	}

	def measure = {
		List inDevices = DeviceInfo.findAllByInputDevice(true, [sort: "friendlyName", order: "asc"])
		List inDevicesData = new ArrayList()
		inDevices.each {
			def processedDeviceInfo = new HashMap()
			// Unlike main, the id is kept here because measureUpdate matches request parameter
			// names against deviceId.
			processedDeviceInfo['deviceId'] = it.deviceId
			processedDeviceInfo['friendlyName'] = it.friendlyName
			processedDeviceInfo['icon'] = it.iconPath
			processedDeviceInfo['loggedData'] = LoggedData.findByDeviceId( it.deviceId, [sort: "dateRecieved", order: "desc"] )
			inDevicesData << processedDeviceInfo
		}
		[inDevicesData: inDevicesData]
	}

	/**
	 * A device counts as selected only when a parameter named by its deviceId equals "on", the
	 * value a checked HTML checkbox submits by default; unchecked boxes send no parameter at all.
	 */
	def measureUpdate = {
		List devices = new ArrayList()
		//process parameters
		DeviceInfo.findAllByInputDevice(true).each {
			//if device was selected to be included in the update
			if(params[it.deviceId] == "on") devices << it.deviceId
		}
		def output = ""
		if(devices.size() == 0) {
			// Flash scope survives the redirect, so the measure action's page can still show this
			// message after the new request.
			flash['errors'] = "<p>No device was selected. At least one device must be selected.</p>"
			redirect(action: "measure")
			return false
		}
		//print what devices will be updated
		output += reportService.println("Trying to update measurements manually for devices")
		devices.each {
			// reportService.println returns text, which is appended, so output grows one line per
			// selected device.
			output += reportService.println(" - " + it)
		}
		output += reportService.println("Generating request xml")
		def reqXML = "<hci-request type='measure'>" + devices.collect { "<device>" + it.encodeAsHTML() + "</device>" }.join() + "</hci-request>"
		output += reportService.println("Request xml generated")
		//try to communicate with HCILogic service and retrieve response
		output += reportService.println("Sending request")
		Map map = hciLogicCommService.getReplyToRequest(reqXML)	
		//if there is an error retrieved, report it
		if(map['status'] == "error") {
			// A reply with status "error" carries its message in the content entry.
			output += reportService.println("<span style='color:red;'>Error: " + map['content'] + "</span>")
		} else {
			map['content'].eachLine { output += reportService.println(it.encodeAsHTML()) }
		}
		[errorExplanation: output]
	}

	def actions = {
		List outDevices = DeviceInfo.findAllByOutputDevice(true, [sort: "friendlyName", order: "asc"])
		List outDevicesData = new ArrayList()
		outDevices.each {
			def processedDeviceInfo = new HashMap()
			// deviceId is included for output devices here, as measure does for input devices.
			processedDeviceInfo['deviceId'] = it.deviceId
			processedDeviceInfo['friendlyName'] = it.friendlyName
			processedDeviceInfo['icon'] = it.iconPath
			processedDeviceInfo['loggedData'] = LoggedData.findByDeviceId( it.deviceId, [sort: "dateRecieved", order: "desc"] )
			outDevicesData << processedDeviceInfo
		}
		[outDevicesData: outDevicesData]
	}
}
