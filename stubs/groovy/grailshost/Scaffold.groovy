/*
 * Stand-in for the Grails host's scaffolding: the default list, show, create, save, edit, update and
 * delete actions of a controller with scaffold = true, for its domain class.
 */
package grailshost

class Scaffold {
    Class domain

    def index = { Req r -> r.redirect(action: 'list') }
    def list = { [list: domain.list(sort: 'id'), domain: domain] }
    def show = { Req r -> def o = get(r); o ? [o: o, domain: domain] : null }
    def edit = show
    def create = { Req r ->
        r.view = 'edit'
        [o: Host.bind(domain.newInstance(), r.params), domain: domain]
    }
    def save = { Req r -> store(r, Host.bind(domain.newInstance(), r.params)) }
    def update = { Req r ->
        def o = get(r)
        if (o) {
            o.properties = r.params
            store(r, o)
        }
    }
    def delete = { Req r ->
        def o = get(r)
        if (o) {
            o.delete()
            r.flash['confirms'] = "<p>${domain.simpleName} ${o.id} deleted.</p>"
            r.redirect(action: 'list')
        }
    }

    private get(Req r) {
        def o = r.params.id ? domain.get(r.params.id) : null
        if (!o) {
            r.flash['errors'] = "<p>${domain.simpleName} not found with id ${r.params.id?.encodeAsHTML()}</p>"
            r.redirect(action: 'list')
        }
        o
    }

    private store(Req r, o) {
        if (o.save()) return r.redirect(action: 'show', id: o.id)
        r.view = 'edit'
        [o: o, domain: domain]
    }
}
