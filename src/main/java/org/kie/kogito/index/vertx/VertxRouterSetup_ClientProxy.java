/*
 * Passed to callers in place of a VertxRouterSetup, forwarding setupRouter and
 * addGraphiqlRequestHeader to the instance held by the bean's application-scoped context. Each
 * call resolves that instance through arc$delegate, which looks it up and creates it through a new
 * creational context only when the context has none. Methods fall back to the superclass code when
 * bean is null.
 */
package org.kie.kogito.index.vertx;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.handler.graphql.GraphiQLHandler;

public class VertxRouterSetup_ClientProxy extends org.kie.kogito.index.vertx.VertxRouterSetup implements ClientProxy {
    
    private final org.kie.kogito.index.vertx.VertxRouterSetup_Bean bean;
    private final InjectableContext context;

    /**
     * The scope's context is fetched once here; arc$delegate reuses it on every call.
     */
    public VertxRouterSetup_ClientProxy(org.kie.kogito.index.vertx.VertxRouterSetup_Bean bean) {
        this.bean = bean;
        this.context = Arc.container().getActiveContext(bean.getScope());
    }

    // Resolves the contextual instance, creating it when the context has none yet
    private org.kie.kogito.index.vertx.VertxRouterSetup arc$delegate() {
        org.kie.kogito.index.vertx.VertxRouterSetup_Bean bean = this.bean;
        InjectableContext context = this.context;
        
        Object instance = context.get(bean);
        if (instance == null) {
            
            instance = context.get(bean, new CreationalContextImpl<org.kie.kogito.index.vertx.VertxRouterSetup>(bean));
        }
        return (org.kie.kogito.index.vertx.VertxRouterSetup) instance;
    }

    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    public InjectableBean arc_bean() {
        return bean;
    }

    /**
     * bean is null only while the superclass constructor runs, since fields are assigned after it
     * returns; the null checks route those early calls to the superclass code.
     */
    public String toString() {
        return this.bean != null ? arc$delegate().toString() : super.toString();
    }

    /**
     * Forwards the router to the resolved instance, so setup runs on the context's instance and
     * not on this object.
     */
    public void setupRouter(Router router) {
        if (this.bean != null) {
            arc$delegate().setupRouter(router);
        } else {
            super.setupRouter(router);
        }
    }

    public void addGraphiqlRequestHeader(GraphiQLHandler graphiQLHandler) {
        if (this.bean != null) {
            arc$delegate().addGraphiqlRequestHeader(graphiQLHandler);
        } else {
            super.addGraphiqlRequestHeader(graphiQLHandler);
        }
    }

}
