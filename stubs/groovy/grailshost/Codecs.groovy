/*
 * Stand-in for the Grails host's HTML codec: adds encodeAsHTML() to every object.
 */
package grailshost

class Codecs {
    static String encodeAsHTML(Object self) {
        self.toString().replace('&', '&amp;').replace('<', '&lt;').replace('>', '&gt;').replace('"', '&quot;').replace("'", '&#39;')
    }
}
