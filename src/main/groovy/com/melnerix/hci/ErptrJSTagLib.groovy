/*
 * Emits an inline script defining checkToggle(formId), which flips one page-wide flag and sets
 * every checkbox in that form to it, so successive calls alternately check and uncheck them all.
 */
package com.melnerix.hci

class ErptrJSTagLib {
    
    /**
     * Places the tag under the js prefix, so pages write js:checkBoxToggle.
     */
    static namespace = 'js'

    /**
     * The toggleCheck flag is shared by all forms, so toggling one form changes where the next
     * form starts.
     */
    def checkBoxToggle = {
        out << "<script type='text/javascript'>"
        out << "var toggleCheck = false;"
        out << "function checkToggle(formId) {"
        out << "  if (toggleCheck == false) toggleCheck = true; else toggleCheck = false;"
        out << "  for (var i = 0; i < document.getElementById(formId).elements.length; i++) {"
        out << "    if(document.getElementById(formId).elements[i].type == 'checkbox')"
        out << "      document.getElementById(formId).elements[i].checked = toggleCheck;"
        out << "  }"
        out << "}"
        out << "</script>"
    }
}
