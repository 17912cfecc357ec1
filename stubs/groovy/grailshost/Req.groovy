/*
 * Stand-in for the Grails host's request scope: what an action, a filter, a tag or a view sees by
 * name (params, session, flash, redirect, render, and the tag namespaces g, erptr and js).
 */
package grailshost

import jakarta.servlet.http.HttpSession

class Req {
    Map params, binding
    Flash flash
    SessionScope session
    String controllerName, actionName, view, location, text, contentType = 'text/html;charset=UTF-8'
    GTags g = new GTags(r: this)

    boolean isDone() { location || text != null }

    def redirect(Map a) {
        location = g.createLink(a)
        null
    }

    def render(Map a) {
        text = a.text
        contentType = "${a.contentType ?: 'text/html'};charset=${a.encoding ?: 'UTF-8'}"
        null
    }

    Map getNamespaces() {
        Host.namespaces.collectEntries { k, v -> [k, new TagNamespace(lib: v, r: this)] }
    }
}

/** Values set now are read in this request and the next one. */
class Flash {
    Map now, next = [:]

    def getAt(String k) { next.containsKey(k) ? next[k] : now[k] }

    void putAt(String k, v) { next[k] = v }

    def propertyMissing(String k) { getAt(k) }
}

class SessionScope {
    HttpSession s

    def getAt(String k) { s.getAttribute(k) }

    void putAt(String k, v) { s.setAttribute(k, v) }

    void invalidate() { s.invalidate() }
}

/** Runs a tag library's tags: each call writes into its own out and returns the text. */
class TagNamespace {
    def lib
    Req r

    def methodMissing(String name, args) {
        Closure tag = lib[name].clone()
        def out = new StringWriter()
        tag.delegate = [out: out, g: r.g] + r.namespaces
        Map attrs = args && args[0] instanceof Map ? args[0] : [:]
        def body = args && args[-1] instanceof Closure ? args[-1] : { -> '' }
        tag.maximumNumberOfParameters > 1 ? tag(attrs, body) : tag(attrs)
        out.toString()
    }
}

/** The g tags that the console calls. */
class GTags {
    Req r

    String createLink(Map a) {
        String u = "/${a.controller ?: r.controllerName}/${a.action ?: ''}" + (a.id != null ? "/${a.id}" : '')
        a.params ? u + '?' + a.params.collect { k, v -> URLEncoder.encode(k as String, 'UTF-8') + '=' + URLEncoder.encode(v as String, 'UTF-8') }.join('&') : u
    }

    String link(Map a, body) {
        "<a href='${createLink(a)}'>${body instanceof Closure ? body() : body}</a>"
    }

    String resource(Map a) {
        "/${a.dir}/${a.file}".replaceAll('/+', '/')
    }

    String remoteLink(Map a, body) {
        "<a href='#' onclick=\"var x = new XMLHttpRequest(); x.onload = function() { document.getElementById('${a.update}').innerHTML = x.responseText; }; " +
            "x.open('GET', '${createLink(a)}'); x.send(); try { ${a.after} } catch (e) {} return false;\">${body instanceof Closure ? body() : body}</a>"
    }

    /** Renders the partial view _name.gsp beside the current view, or /dir/name from the views root. */
    String render(Map a) {
        String t = a.template.startsWith('/') ? a.template.substring(1) : r.controllerName + '/' + a.template
        Host.render(t.replaceAll(/[^\/]+$/) { '_' + it }, r.binding + (a.model ?: [:]))
    }

    /** Writes the fields that Host reads back into one Date. */
    String datePicker(Map a) {
        def c = Calendar.instance
        c.time = a.value ?: new Date()
        "<input type='hidden' name='${a.name}' value='struct' />" + [year: Calendar.YEAR, month: Calendar.MONTH, day: Calendar.DAY_OF_MONTH, hour: Calendar.HOUR_OF_DAY, minute: Calendar.MINUTE]
            .collect { k, f -> "<input name='${a.name}_$k' size='4' value='${c.get(f) + (k == 'month' ? 1 : 0)}' />" }.join(' ')
    }
}
