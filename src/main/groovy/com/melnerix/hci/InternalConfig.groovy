/*
 * Persists named settings as Grails domain rows, each pairing a unique key with an optional string
 * value.
 */
package com.melnerix.hci

/**
 * Represents an internal configuration of the system.
 * Stores the configuration parameter and its value.
 */
@grails.gorm.annotation.Entity
class InternalConfig {

  String configId
  String configVal

  /**
   * GORM checks these rules during validation, so a duplicate configId makes save fail.
   */
  static constraints = {
    // the configuration key should never be blank and it should be unique
    configId blank: false, unique: true

    //null values are allowed in the configuration value
    configVal nullable: true

  }
}
