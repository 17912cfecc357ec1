/*
 * Returns the list from mainMenuService.getMainMenu() in a map under the key output.
 */
package com.melnerix.hci

class TestVariousController {
    def mainMenuService

    def service = {
        List mainMenu = mainMenuService.getMainMenu()

        return [ output:mainMenu ]
    }
}
