/*
 * Setting scaffold to true makes Grails generate default CRUD actions for InternalConfig.
 */
package com.melnerix.hci

class InternalConfigController {

  static scaffold = true
}
