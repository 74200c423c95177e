/*
 * Stands in for the MediatorManager bean and forwards every overridden call to the instance held
 * by the bean's active context, creating that instance on first use. The constructor captures the
 * bean and its scope's context once; each later call goes through delegate(), which looks the
 * instance up again in that context. Each overridden method checks the bean field first, so a call
 * made while the field is still unset runs the inherited MediatorManager code on the proxy object
 * itself.
 */
package io.smallrye.reactive.messaging.extension;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.Collection;
import java.util.List;

import javax.enterprise.inject.spi.AnnotatedType;
import javax.enterprise.inject.spi.Bean;

public class MediatorManager_ClientProxy extends MediatorManager implements ClientProxy {

    /**
     * Bean metadata; delegate() passes it to the context for lookup and creation, and arc_bean()
     * returns it.
     */
    private final MediatorManager_Bean bean;
    private final InjectableContext context;

    public MediatorManager_ClientProxy(MediatorManager_Bean bean) {
        this.bean = bean;
        // The context is resolved once, here, from the bean's scope, and reused by every later
        // delegate() call.
        context = Arc.container().getActiveContext(bean.getScope());
    }

    /**
     * Returns the existing contextual instance if the context has one; otherwise it asks the
     * context to create one with a fresh creational context tied to this bean.
     */
    private MediatorManager delegate() {
        MediatorManager_Bean bean = this.bean;
        InjectableContext context = this.context;
        // Obtain the delegate
        Object instance = context.get(bean);
        // A null result means no instance exists in the context yet, so the second get supplies a
        // creational context that allows creation.
        if (instance == null) {
            CreationalContextImpl creationalContext = new CreationalContextImpl<>(bean);
            instance = context.get(bean, creationalContext);
        }
        return (MediatorManager) instance;
    }

    @Override
    public InjectableBean arc_bean() {
        return bean;
    }

    @Override
    public Object arc_contextualInstance() {
        return delegate();
    }

    @Override
    public void initializeEmitters(List list) {
        // The final field is still null while the superclass constructor runs, so an overridden
        // method called from there takes the super branch instead of delegating.
        if (bean != null) {
            delegate().initializeEmitters(list);
            return;
        }
        super.initializeEmitters(list);
    }

    @Override
    public void shutdown() {
        if (bean != null) {
            delegate().shutdown();
            return;
        }
        super.shutdown();
    }

    @Override
    public String toString() {
        if (bean != null) {
            return delegate().toString();
        }
        return super.toString();
    }

    @Override
    public void initializeEmitter(EmitterConfiguration configuration, long bufferSize) {
        if (bean != null) {
            delegate().initializeEmitter(configuration, bufferSize);
            return;
        }
        super.initializeEmitter(configuration, bufferSize);
    }

    @Override
    public void initializeAndRun() {
        if (bean != null) {
            delegate().initializeAndRun();
            return;
        }
        super.initializeAndRun();
    }

    @Override
    public void analyze(Class beanClass, Bean analyzedBean) {
        if (bean != null) {
            delegate().analyze(beanClass, analyzedBean);
            return;
        }
        super.analyze(beanClass, analyzedBean);
    }

    @Override
    public void analyze(AnnotatedType annotatedType, Bean analyzedBean) {
        if (bean != null) {
            delegate().analyze(annotatedType, analyzedBean);
            return;
        }
        super.analyze(annotatedType, analyzedBean);
    }

    @Override
    public boolean isInitialized() {
        if (bean != null) {
            return delegate().isInitialized();
        }
        return super.isInitialized();
    }

    @Override
    public void addAnalyzed(Collection collection) {
        if (bean != null) {
            delegate().addAnalyzed(collection);
            return;
        }
        super.addAnalyzed(collection);
    }

}
