/*
 * Stand-in for the Grails host that loads this console. At start it reads the settings, opens GORM
 * for the domain classes and seeds the logic unit's connection rows (Grails' BootStrap), then
 * creates the services, tag libraries, filters and controllers that it finds by Grails' naming
 * conventions and injects services, dataSource and grailsApplication (its config: the settings)
 * by name. It serves /<controller>/<action>/<id> over embedded Jetty, each request in one GORM
 * session and transaction, and renders the views.
 */
package grailshost

import com.melnerix.hci.InternalConfig
import groovy.text.SimpleTemplateEngine
import jakarta.servlet.http.HttpServlet
import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse
import java.util.concurrent.ConcurrentHashMap
import org.eclipse.jetty.server.Server
import org.eclipse.jetty.servlet.ServletContextHandler
import org.eclipse.jetty.servlet.ServletHolder
import org.grails.datastore.gorm.GormEntity
import org.grails.orm.hibernate.HibernateDatastore
import org.springframework.transaction.support.TransactionCallback
import org.springframework.transaction.support.TransactionTemplate

/**
 * service serves a path containing a dot from /static. Otherwise the first three path segments
 * pick controller, action and id, with the action defaulting to index when the controller or its
 * scaffold has one, else main. Parameters become params, with each struct date-picker group turned
 * into one Date. Inside one transaction, the before closure of each matching filter runs, and one
 * that returns false stops the request. Then the action runs, and unless it redirected or
 * rendered, a Map result becomes the view's model, wrapped in the layout. Flash values set during
 * the request are kept in the session for the next one.
 */
class Host extends HttpServlet {
    static HibernateDatastore datastore
    static Map beans = [:], controllers = [:], namespaces = [:], templates = new ConcurrentHashMap()
    static List filters = []

    static Map settings() {
        new ConfigSlurper().parse(Host.getResource('/DataSource.groovy')).flatten().collectEntries { k, v -> [k, System.getProperty(k, v as String)] }
    }

    static void main(String[] args) {
        start(settings()['server.port'] as int).join()
    }

    static Server start(int port) {
        Map conf = settings()
        String pkg = 'com.melnerix.hci'
        List classes = new File(InternalConfig.getResource('InternalConfig.class').toURI()).parentFile.list()
            .findAll { it.endsWith('.class') && !it.contains('$') }.collect { Class.forName(pkg + '.' + it - '.class') }
        List domains = classes.findAll { GormEntity.isAssignableFrom(it) }
        datastore = new HibernateDatastore(conf, domains as Class[])
        domains.each { Class dc ->
            dc.metaClass.constructor = { Map m -> bind(dc.getDeclaredConstructor().newInstance(), m) }
            dc.metaClass.setProperties = { Map m -> bind(delegate, m) }
            dc.metaClass.getProperties = { -> def o = delegate; persistent(o).collectEntries { [it, o[it]] } + [id: o.id] }
        }
        tx {
            ['ip', 'port'].each {
                if (!InternalConfig.findByConfigId('logic-' + it)) new InternalConfig(configId: 'logic-' + it, configVal: conf['logic.' + it]).save()
            }
        }
        beans.dataSource = datastore.connectionSources.defaultConnectionSource.dataSource
        beans.grailsApplication = [config: new ConfigSlurper().parse(new Properties() + conf)]
        def named = { String suffix -> classes.findAll { it.simpleName.endsWith(suffix) } }
        named('Service').each { beans[it.simpleName[0].toLowerCase() + it.simpleName.substring(1)] = it.newInstance() }
        beans.values().each { inject(it) }
        named('TagLib').each { namespaces[it.namespace] = inject(it.newInstance()) }
        named('Controller').each { controllers[it.simpleName[0].toLowerCase() + it.simpleName.substring(1) - 'Controller'] = it }
        named('Filters').each {
            Closure f = inject(it.newInstance()).filters.clone()
            f.delegate = new FilterBuilder()
            f.resolveStrategy = Closure.DELEGATE_FIRST
            f()
        }
        def server = new Server(port)
        def context = new ServletContextHandler(ServletContextHandler.SESSIONS)
        context.addServlet(new ServletHolder(new Host()), '/*')
        server.handler = context
        server.start()
        server
    }

    static inject(obj) {
        beans.each { k, v -> if (obj.hasProperty(k)) obj[k] = v }
        obj
    }

    static tx(Closure c) {
        new TransactionTemplate(datastore.transactionManager).execute(c as TransactionCallback)
    }

    /** Grails' data binding: sets the persistent properties named in m, converted to their types. */
    static bind(obj, Map m) {
        obj.gormPersistentEntity.persistentProperties.each { p ->
            def v = m[p.name]
            if (p.type in [boolean, Boolean] && (v != null || m.containsKey('_' + p.name))) obj[p.name] = v in ['on', 'true', true]
            else if (m.containsKey(p.name)) obj[p.name] = v instanceof String && p.type != String ? (v ? v.asType(p.type) : null) : v
        }
        obj
    }

    static List persistent(obj) {
        obj.gormPersistentEntity.persistentProperties*.name - 'version'
    }

    protected void service(HttpServletRequest req, HttpServletResponse resp) {
        def file = req.requestURI.contains('.') ? Host.getResourceAsStream('/static' + req.requestURI) : null
        if (file) {
            resp.contentType = servletContext.getMimeType(req.requestURI)
            resp.outputStream << file
            return
        }
        def (String c, String a, String id) = req.requestURI.tokenize('/')
        if (!c) {
            resp.sendRedirect('/login')
            return
        }
        Class cc = controllers[c]
        def controller = cc ? inject(cc.newInstance()) : null
        def scaffold = controller?.hasProperty('scaffold') && cc.scaffold ? new Scaffold(domain: Class.forName(cc.name - 'Controller')) : null
        a = a ?: ([controller, scaffold].any { it?.hasProperty('index') } ? 'index' : 'main')
        def owner = [controller, scaffold].find { it?.hasProperty(a) && it[a] instanceof Closure }
        if (!owner) {
            resp.sendError(404)
            return
        }
        Map params = req.parameterMap.collectEntries { k, v -> [k, v.length == 1 ? v[0] : v as List] }
        params.findAll { it.value == 'struct' }.each { k, v ->
            def f = ['year', 'month', 'day', 'hour', 'minute'].collect { (params[k + '_' + it] ?: 0) as int }
            params[k] = new GregorianCalendar(f[0], f[1] - 1, f[2], f[3], f[4]).time
        }
        if (id) params.id = id
        def r = new Req(params: params, flash: new Flash(now: req.getSession(true).getAttribute('flash') ?: [:]),
            session: new SessionScope(s: req.session), controllerName: c, actionName: a)
        req.session.removeAttribute('flash')
        try {
            tx {
                for (f in filters) {
                    if (f.before && (f.controller in ['*', c]) != (f.invert as boolean) && runAction(f.before, r) == false) return
                }
                def model = runAction(owner[a], r)
                if (!r.done) r.text = view(r, model instanceof Map ? model : [:])
            }
        } catch (e) {
            e.printStackTrace()
            resp.sendError(500, e.message)
            return
        }
        if (r.flash.next) req.getSession(true).setAttribute('flash', r.flash.next)
        if (r.location) resp.sendRedirect(r.location)
        else if (r.text != null) {
            resp.contentType = r.contentType
            resp.writer << r.text
        }
    }

    static runAction(Closure action, Req r) {
        Closure c = action.clone()
        c.delegate = r
        c.resolveStrategy = Closure.DELEGATE_FIRST
        c(r)
    }

    /** Renders views/<controller>/<action>.gsp and, unless the view sets layout = null, the layout around it. */
    static String view(Req r, Map model) {
        Map b = [params: r.params, flash: r.flash, session: r.session, controllerName: r.controllerName,
                 actionName: r.actionName, g: r.g, layout: 'main'] + r.namespaces + model
        r.binding = b
        String page = render(r.controllerName + '/' + (r.view ?: r.actionName), b)
        b.layout ? render('layouts/' + b.layout, b + [body: page]) : page
    }

    static String render(String name, Map binding) {
        templates.computeIfAbsent(name) {
            new SimpleTemplateEngine().createTemplate(Host.getResource("/views/${name}.gsp") ?: Host.getResource("/views/scaffold/${name.tokenize('/')[-1]}.gsp"))
        }.make(binding).toString()
    }
}

/** Reads a Filters class's filters closure: each named filter with its scope and its before, after and afterView closures. */
class FilterBuilder {
    def methodMissing(String name, args) {
        Map scope = [:]
        Closure body = args[-1]
        body.delegate = scope
        body.resolveStrategy = Closure.DELEGATE_FIRST
        body()
        Host.filters << args[0] + scope
    }
}
