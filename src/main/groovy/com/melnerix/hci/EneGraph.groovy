/*
 * Holds a saved graph definition for one device: the aggregate to draw, its time frame, the number
 * of sections, and optional hour, day and month windows, checked by Grails validation.
 */
package com.melnerix.hci

@grails.gorm.annotation.Entity
class EneGraph {

	String name
	String type
	String timeFrameType
	Date timeFrameStart
	Date timeFrameEnd
	int innerSections
	int advHoursTimeFrameStart
	int advHoursTimeFrameEnd
	int advDayTimeFrameStart
	int advDayTimeFrameEnd
	int advMonthTimeFrameStart
	int advMonthTimeFrameEnd
	String deviceId

    /**
     * Validation rejects a reused name, a type other than max/min/avg/sum, a timeFrameType other
     * than day/month/year/custom, and innerSections below 1.
     */
    static constraints = {
		name(blank:false, unique:true)
        type(blank:false,inList:['max', 'min', 'avg', 'sum'])
        timeFrameType(blank:false,inList:['day', 'month', 'year', 'custom'])
		timeFrameStart(blank:false)
		timeFrameEnd(blank:false)
		innerSections(blank:false, min: 1)

        advHoursTimeFrameStart(nullable:true)
        advHoursTimeFrameEnd(nullable:true)
        advDayTimeFrameStart(nullable:true)
        advDayTimeFrameEnd(nullable:true)
        advMonthTimeFrameStart(nullable:true)
        advMonthTimeFrameEnd(nullable:true)

		deviceId(blank:false)
    }
}
