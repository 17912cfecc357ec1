/*
 * Builds a fixed two-level menu of five top-level entries, each with its own submenu, kept in
 * static lists shared by every service instance. getMainMenu builds all the lists on its first
 * call and returns the same list afterwards. getSubMenu picks a submenu by a top-level entry's
 * name. Only createMainMenuItems fills the submenus, so getSubMenu returns null until getMainMenu
 * has run once.
 */
package com.melnerix.hci

class MainMenuService {

    static transactional = true

    /**
     * Static, so one set of lists serves every instance; null means not yet built.
     */
    static List mainMenuItems
    static List sysStateSubMenu
    static List sysLogSubMenu
    static List statisticsSubMenu
    static List actionsSubMenu
    static List configSubMenu

    synchronized def getMainMenu() {

        // Checking only the top-level list is enough because createMainMenuItems assigns all six
        // lists together.
        if (mainMenuItems == null) {
            createMainMenuItems()
        }

        return mainMenuItems
    }

    def createMainMenuItems() {

        // Each MenuItem gets a label, a name that matches a getSubMenu key, and a url value; each
        // submenu's first entry repeats its top-level entry's url "main".
        mainMenuItems = new ArrayList()
        mainMenuItems.add(new MenuItem("System state", "sysState", "main"))
        mainMenuItems.add(new MenuItem("Log", "sysLog", "main"))
        mainMenuItems.add(new MenuItem("Statistics", "statistics", "main"))
        mainMenuItems.add(new MenuItem("Scenarios", "actions", "main"))
        mainMenuItems.add(new MenuItem("Configuration", "config", "main"))

        sysStateSubMenu = new ArrayList()
        sysStateSubMenu.add(new MenuItem("Overview", "sysState", "main"))
        sysStateSubMenu.add(new MenuItem("Last measurements", "sysState", "measure"))
        sysStateSubMenu.add(new MenuItem("Last actions taken", "sysState", "actions"))    

        sysLogSubMenu = new ArrayList()
        sysLogSubMenu.add(new MenuItem("Overview", "sysLog", "main"))
        sysLogSubMenu.add(new MenuItem("Browse", "sysLog", "browse"))
        sysLogSubMenu.add(new MenuItem("View logged data graphically", "sysLog", "graph"))
        sysLogSubMenu.add(new MenuItem("Export", "sysLog", "export"))
        sysLogSubMenu.add(new MenuItem("Clear", "sysLog", "clear"))

        statisticsSubMenu = new ArrayList()
        statisticsSubMenu.add(new MenuItem("Overview", "statistics", "main"))
        statisticsSubMenu.add(new MenuItem("Saved graphs", "statistics", "graphs"))
        statisticsSubMenu.add(new MenuItem("Create a new graph", "statistics", "newGraph"))
        statisticsSubMenu.add(new MenuItem("Make reports", "statistics", "newReport"))

        actionsSubMenu = new ArrayList()
        actionsSubMenu.add(new MenuItem("Overview", "actions", "main"))
        actionsSubMenu.add(new MenuItem("View and edit", "actions", "view"))
        actionsSubMenu.add(new MenuItem("Create new", "actions", "add"))

        configSubMenu = new ArrayList()
        configSubMenu.add(new MenuItem("Overview", "config", "main"))
        configSubMenu.add(new MenuItem("Configure HCI", "config", "hci"))
        configSubMenu.add(new MenuItem("Configure the Logic", "config", "logic"))
        configSubMenu.add(new MenuItem("Configure HCI to Logic connection", "config", "connection"))       

    }

    /**
     * Matches by exact string, so "sysLog" returns the five-entry log list, while an unknown or
     * null key falls through to null.
     */
    synchronized def getSubMenu(String menu) {
        if (menu == "sysState") {
            return sysStateSubMenu
        } else if (menu == "sysLog") {
            return sysLogSubMenu
        } else if (menu == "statistics") {
            return statisticsSubMenu
        } else if (menu == "actions") {
            return actionsSubMenu
        } else if (menu == "config") {
            return configSubMenu
        }
        return null
    }

}
