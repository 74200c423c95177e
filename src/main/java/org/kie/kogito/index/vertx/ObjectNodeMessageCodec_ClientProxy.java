/*
 * Forwards each ObjectNode codec call made on this object to the instance that the bean's active
 * scope context holds, so holders of this object reach whatever instance that context currently
 * has. The bean and its context are captured at construction, and every forwarding method first
 * resolves the target through arc$delegate. That lookup asks the context for an existing instance
 * and creates one only when none is there. Each method falls back to the superclass code when bean
 * is null.
 */
package org.kie.kogito.index.vertx;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;
import io.vertx.core.buffer.Buffer;
import io.vertx.core.eventbus.MessageCodec;

public class ObjectNodeMessageCodec_ClientProxy extends org.kie.kogito.index.vertx.ObjectNodeMessageCodec implements ClientProxy {
    
    private final org.kie.kogito.index.vertx.ObjectNodeMessageCodec_Bean bean;
    private final InjectableContext context;

    /**
     * Fields are assigned only after the superclass constructor returns, so bean is null while
     * that constructor runs; the null checks in every method send such early calls to the
     * superclass code.
     */
    public ObjectNodeMessageCodec_ClientProxy(org.kie.kogito.index.vertx.ObjectNodeMessageCodec_Bean bean) {
        this.bean = bean;
        // The context for the bean's scope is fetched once here and reused by every later lookup
        // in arc$delegate.
        this.context = Arc.container().getActiveContext(bean.getScope());
    }

    // Resolves the contextual instance, creating it when the context has none yet
    private org.kie.kogito.index.vertx.ObjectNodeMessageCodec arc$delegate() {
        org.kie.kogito.index.vertx.ObjectNodeMessageCodec_Bean bean = this.bean;
        InjectableContext context = this.context;
        
        Object instance = context.get(bean);
        if (instance == null) {
            
            // A fresh creational context scoped to this bean is passed so that objects created for
            // the new instance are tied to it.
            instance = context.get(bean, new CreationalContextImpl<org.kie.kogito.index.vertx.ObjectNodeMessageCodec>(bean));
        }
        return (org.kie.kogito.index.vertx.ObjectNodeMessageCodec) instance;
    }

    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    public InjectableBean arc_bean() {
        return bean;
    }

    public String toString() {
        return this.bean != null ? arc$delegate().toString() : super.toString();
    }

    public void encodeToWire(Buffer buffer, ObjectNode objectNode) {
        if (this.bean != null) {
            arc$delegate().encodeToWire(buffer, objectNode);
        } else {
            super.encodeToWire(buffer, objectNode);
        }
    }

    /**
     * The int argument is the buffer position to read from and is passed through unchanged to
     * whichever implementation runs.
     */
    public ObjectNode decodeFromWire(int i, Buffer buffer) {
        return this.bean != null ? arc$delegate().decodeFromWire(i,buffer) : super.decodeFromWire(i,buffer);
    }

    public String name() {
        return this.bean != null ? arc$delegate().name() : super.name();
    }

    public ObjectNode transform(ObjectNode objectNode) {
        return this.bean != null ? arc$delegate().transform(objectNode) : super.transform(objectNode);
    }

    public byte systemCodecID() {
        return this.bean != null ? arc$delegate().systemCodecID() : super.systemCodecID();
    }

}
