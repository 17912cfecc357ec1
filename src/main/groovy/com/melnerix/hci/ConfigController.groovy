package com.melnerix.hci

class ConfigController {
	// DB connection source handed to groovy.sql.Sql
	def dataSource
	
	// action definitions
    // Config > Main
    def main = { null }
    // Config > Human Communication Interface
    def hci = {
		// HCI CONFIG --------------
		def totalSpace = 0
	    def freeSpace = 0
	    def percent = 0
		def allDevices = DeviceInfo.list()
		
		return [conf: InternalConfig, devices: allDevices, totalSpace: totalSpace, freeSpace: freeSpace, percent: percent]
    }

	// Config > Human Communication Interface > Add device
    def addDevice = { null }
	
	// Config > Human Communication Interface > Add device SAVE
	def addDeviceSave = {
		def newDevice = new DeviceInfo(params)
		if(newDevice.validate() && (params.inputDevice || params.outputDevice) ) {
			newDevice.save()
			flash['confirms'] = '<p>New device added successfully.</p>'
			return redirect(action: 'hci')
		}
		else {
			flash['errors'] = '<p>New device was not saved. Check input data.</p>'
			if( ! (params.inputDevice || params.outputDevice) ) {
				flash['errors'] += "<p>Device must be capable of making masurements, actions or both. You have selected none.</p>"
			}
			return redirect(action: 'addDevice', params: params)
		}
	}
	
	// Config > Hci > Delete entry
	def deleteHciEntry = {
		def deviceToBeDeleted = DeviceInfo.findById(params.id)
		if(deviceToBeDeleted) {
			deviceToBeDeleted.delete()
			flash['confirms'] = '<p>Device deleted succesfully.</p>'
		}
		else {
			flash['errors'] = "<p>There was no device deleted.</p><p>There was no device with id ${params.id}.</p>"
		}
		return redirect(action:'hci')
	}

	// Config > Hci > Change entry
	def changeHciEntry = {
		def deviceToBeChanged = DeviceInfo.findById(params.id)
		if(!deviceToBeChanged) {
			flash['errors'] = "<p>There is no device with id ${params.id}.</p>"
			redirect(action:'hci')
			return false
		}
		else {
			return deviceToBeChanged.getProperties()
		}
	}

	// Config > Hci > Change entry SAVE POST
	def changeHciEntrySave = {
		def deviceToBeUpdated = DeviceInfo.findById(params.id)
		if(!deviceToBeUpdated) {
			flash['errors'] = "<p>There is no device with id ${params.id}.</p>"
			return redirect(action:'hci')
		}
		deviceToBeUpdated.properties = params
		
		if(deviceToBeUpdated.save()) {
			flash['confirms'] = '<p>Device updated succesfully.</p>'
			return redirect(action: 'hci')
		}
		else {
			flash['errors'] = '<p>Device was not changed.</p>'
			return redirect(action: 'changeHciEntry', params: params)
		}
	}
	
    // Config > Database info
    def dbInfo = {
		def databaseInfo = new ArrayList()
		def db_sql = new groovy.sql.Sql(dataSource)
		db_sql.eachRow("SHOW ALL", { databaseInfo << it.toRowResult() } )
		return [databaseInfo: databaseInfo]
	}
    
	// Config > Logic
    def logic = {
		// adds the InternalConfig object (holding the app configuration) to parameters passed to view
		return [conf: InternalConfig]
    }

	// Config > Logic Connection
	def connection = {
		// adds the InternalConfig object (holding the app configuration) to parameters passed to view
		return [conf: InternalConfig]
	}

	// Config > Logic Connection
	def saveConnection = {
		// change 'localhost' to ip so this value can be operated upon
		if(params['logic-ip'] == 'localhost') {
			params['logic-ip'] = '127.0.0.1'
		}
		// throw error if not correct input; save the value otherwise
		if (! params['logic-ip'] || ! params['logic-port'] ) {
			flash['errors'] = '<p>Logic IP address and port fields cannot be blank.</p>'
		}
		else {
			def ip = InternalConfig.findByConfigId('logic-ip')
			def port = InternalConfig.findByConfigId('logic-port')

			ip.configVal = params['logic-ip']
			port.configVal = params['logic-port']
			
			flash['confirms'] = '<p>Changes saved.</p>'
		}
		return redirect(action: 'connection')
	}

	// Config > Database execute action
	def dbExec = {
		if(params['sqlQuery']) {
			// reset flash
			flash['confirms'] = null
			flash['errors'] = null
			
			def db_sql = new groovy.sql.Sql(dataSource)
			List sqlResult = null
			def keys = new ArrayList()	// column names of the returned rows
			def wasError = false
			try {
				// try to execute some query
				sqlResult = db_sql.rows(params['sqlQuery'])
				// add each key of the first row's Map
				sqlResult[0].each {
					keys << it.key
				}
				flash['confirms'] = '<p>SQL query executed succesfully. Chrck returned rows below.</p>'
			}
			catch (java.sql.SQLException e) {
				// show something has been executed, but no return
				sqlResult = new ArrayList()
				if (e.getSQLState().equals('02000')) {
					keys << 'SQL query result'
					sqlResult << ['SQL query result' : "No rows were returned."]
					flash['confirms'] = '<p>SQL query executed succesfully.</p>'
				} else {
					sqlResult << e
					sqlResult << e.getSQLState()
					wasError = true
					flash['errors'] = '<p>There was an error while executing the SQL query. Check the report below.</p><p>The query was not executed</p>'
				}
			}
			return [sqlResult: sqlResult, keys: keys, wasError: wasError]
		} else {
			return null
		}
	}

	// Config > help ajax action
	def getHelp = {
		// params.what tells what to show the help for
		return [what: params.what]
	}
}
