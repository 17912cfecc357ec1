package com.melnerix.hci

class LoginFilters {

    def filters = {
        notLogin(controller: 'login', invert: true) {
            before = {
                if (!session['loggedIn']) {
                    redirect(controller: 'login')
                    // Returning false halts the request so the action never runs.
                    return false
                }
                return true
            }

            after = {

            }

            afterView = {

            }
        }
    }
}
