/*
 * Client proxy for the application-scoped ReactiveMessagingEventConsumer. It extends the consumer
 * and overrides each public method to forward to the instance held in the application context,
 * creating that instance through the bean when the context has none. The context is captured once
 * in the constructor, and every forwarded call repeats the lookup, so a caller holding the proxy
 * reaches whatever instance the context stores at that moment.
 */
package org.kie.kogito.index.messaging;

import com.fasterxml.jackson.databind.node.ObjectNode;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.eclipse.microprofile.reactive.messaging.Message;
import org.kie.kogito.persistence.api.proto.DomainModelRegisteredEvent;

public class ReactiveMessagingEventConsumer_ClientProxy extends ReactiveMessagingEventConsumer implements ClientProxy {
    private final ReactiveMessagingEventConsumer_Bean bean;
    private final InjectableContext context;

    public ReactiveMessagingEventConsumer_ClientProxy(ReactiveMessagingEventConsumer_Bean bean) {
        this.bean = bean;
        this.context = Arc.container().getActiveContext(bean.getScope());
    }

    /**
     * context.get(bean) returns the stored instance or null; on null, a new creational context for
     * the bean lets the context create and store one.
     */
    private ReactiveMessagingEventConsumer arc$delegate() {
        ReactiveMessagingEventConsumer_Bean bean = this.bean;
        InjectableContext context = this.context;
        Object result = context.get(bean);
        if (result == null) {
            CreationalContextImpl creationalContext = new CreationalContextImpl(bean);
            result = context.get(bean, creationalContext);
        }

        return (ReactiveMessagingEventConsumer) result;
    }

    /**
     * Unwraps the proxy to the real consumer, as the producer-method bean does for
     * ObjectMapperProducer.
     */
    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    public InjectableBean arc_bean() {
        return bean;
    }

    /**
     * bean is null only while the superclass constructor is still running, or if null was passed;
     * the inherited method then runs on the proxy itself instead of on a context instance.
     */
    public CompletionStage onJobEvent(Message message) {
        if (bean != null) {
            return arc$delegate().onJobEvent(message);
        }
        return super.onJobEvent(message);
    }

    public CompletionStage onProcessInstanceEvent(Message message) {
        if (bean != null) {
            return arc$delegate().onProcessInstanceEvent(message);
        }
        return super.onProcessInstanceEvent(message);
    }

    public CompletionStage onUserTaskInstanceEvent(Message message) {
        if (bean != null) {
            return arc$delegate().onUserTaskInstanceEvent(message);
        }
        return super.onUserTaskInstanceEvent(message);
    }

    public CompletionStage onProcessInstanceDomainEvent(Message message) {
        if (bean != null) {
            return arc$delegate().onProcessInstanceDomainEvent(message);
        }
        return super.onProcessInstanceDomainEvent(message);
    }

    public String toString() {
        if (bean != null) {
            return arc$delegate().toString();
        }
        return super.toString();
    }

    /**
     * Forwarded like the event methods, so calling setup on the proxy acts on the context instance
     * and creates it first if it is absent.
     */
    public void setup() {
        if (bean != null) {
            arc$delegate().setup();
            return;
        }
        super.setup();
    }

    public CompletionStage onUserTaskInstanceDomainEvent(Message message) {
        if (bean != null) {
            return arc$delegate().onUserTaskInstanceDomainEvent(message);
        }
        return super.onUserTaskInstanceDomainEvent(message);
    }

    /**
     * Calling destroy through the proxy reaches the context instance's destroy, not the proxy's
     * inherited one.
     */
    public void destroy() {
        if (bean != null) {
            arc$delegate().destroy();
            return;
        }
        super.destroy();
    }

    /**
     * Void methods return right after forwarding so that the inherited body does not run as well.
     */
    public void onDomainModelRegisteredEvent(DomainModelRegisteredEvent event) {
        if (bean != null) {
            arc$delegate().onDomainModelRegisteredEvent(event);
            return;
        }
        super.onDomainModelRegisteredEvent(event);
    }

    /**
     * Returns the delegate's future as is; the proxy adds no completion handling.
     */
    public CompletableFuture sendMessage(ObjectNode node) {
        if (bean != null) {
            return arc$delegate().sendMessage(node);
        }
        return super.sendMessage(node);
    }
}
