/*
 * Stands in for the application-scoped ObjectMapperProducer by subclassing it. Each overridden
 * call fetches the current instance from the context captured at construction, creates it there if
 * it is absent, and then forwards the call.
 */
package org.kie.kogito.index.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

public class ObjectMapperProducer_ClientProxy extends ObjectMapperProducer implements ClientProxy {
    private final ObjectMapperProducer_Bean bean;
    private final InjectableContext context;

    public ObjectMapperProducer_ClientProxy(ObjectMapperProducer_Bean bean) {
        this.bean = bean;
        // The context is fetched once here, and every later lookup in arc$delegate reuses it.
        this.context = Arc.container().getActiveContext(bean.getScope());
    }

    /**
     * context.get(bean) returns the stored instance or null; on null, a fresh creational context
     * lets the context create the instance and keep it.
     */
    private ObjectMapperProducer arc$delegate() {
        ObjectMapperProducer_Bean bean = this.bean;
        InjectableContext context = this.context;
        Object result = context.get(bean);
        if (result == null) {
            CreationalContextImpl creationalContext = new CreationalContextImpl(bean);
            result = context.get(bean, creationalContext);
        }

        return (ObjectMapperProducer) result;
    }

    public Object arc_contextualInstance() {
        return arc$delegate();
    }

    public InjectableBean arc_bean() {
        return bean;
    }

    /**
     * bean is null only if null was passed in, or while the superclass constructor is still
     * running before fields are assigned; in that case the inherited objectMapper runs on the
     * proxy itself.
     */
    public ObjectMapper objectMapper() {
        if (bean != null) {
            return arc$delegate().objectMapper();
        }
        return super.objectMapper();
    }

    public String toString() {
        if (bean != null) {
            return arc$delegate().toString();
        }
        return super.toString();
    }
}
