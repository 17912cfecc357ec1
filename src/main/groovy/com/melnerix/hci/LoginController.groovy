/*
 * Grails controller actions that set a loggedIn session flag on a matching login, then send the
 * user to the system-state page, and discard the session on logout.
 */
package com.melnerix.hci

class LoginController {

    def grailsApplication

    //First page the user sees
    def index = {
    }

    //Checks the password and username, returns to the login page if they are invalid
    def sendLoginData = {
        if(params["username"] && params["password"] && params["username"] == grailsApplication.config.login.username && params["password"] == grailsApplication.config.login.password){
            session["loggedIn"] = true
            redirect(controller:"sysState", action:"main")
            true
        } else {
            // A missing, empty or non-matching field sends the user back to the login form without
            // setting the flag.
            redirect(action:"index")
        }
    }

    //Destroys the session and returns the user to the login screen
    def logout = {
        session.invalidate()
        redirect(action:"index")
        true
    }
}
