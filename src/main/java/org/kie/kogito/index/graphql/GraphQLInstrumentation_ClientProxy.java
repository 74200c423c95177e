/*
 * Stands in for GraphQLInstrumentation wherever it is injected. Every instrumentation callback,
 * and toString, is forwarded to the real instance, which is fetched from the application context
 * on each call and created there on first use. Because the proxy extends GraphQLInstrumentation,
 * graphql-java can use it directly as an Instrumentation while the real instance stays behind the
 * context. Every forwarding method checks bean and falls back to the inherited code when it is
 * null.
 */
package org.kie.kogito.index.graphql;

import graphql.ExecutionInput;
import graphql.ExecutionResult;
import graphql.execution.ExecutionContext;
import graphql.execution.instrumentation.DeferredFieldInstrumentationContext;
import graphql.execution.instrumentation.DocumentAndVariables;
import graphql.execution.instrumentation.ExecutionStrategyInstrumentationContext;
import graphql.execution.instrumentation.InstrumentationContext;
import graphql.execution.instrumentation.InstrumentationState;
import graphql.execution.instrumentation.parameters.InstrumentationCreateStateParameters;
import graphql.execution.instrumentation.parameters.InstrumentationDeferredFieldParameters;
import graphql.execution.instrumentation.parameters.InstrumentationExecuteOperationParameters;
import graphql.execution.instrumentation.parameters.InstrumentationExecutionParameters;
import graphql.execution.instrumentation.parameters.InstrumentationExecutionStrategyParameters;
import graphql.execution.instrumentation.parameters.InstrumentationFieldCompleteParameters;
import graphql.execution.instrumentation.parameters.InstrumentationFieldFetchParameters;
import graphql.execution.instrumentation.parameters.InstrumentationFieldParameters;
import graphql.execution.instrumentation.parameters.InstrumentationValidationParameters;
import graphql.schema.DataFetcher;
import graphql.schema.GraphQLSchema;

import io.quarkus.arc.Arc;
import io.quarkus.arc.ClientProxy;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InjectableContext;
import io.quarkus.arc.impl.CreationalContextImpl;

import java.util.concurrent.CompletableFuture;

public class GraphQLInstrumentation_ClientProxy extends GraphQLInstrumentation implements ClientProxy {
  /**
   * The bean whose context entry this proxy resolves; also returned by arc_bean.
   */
  private final GraphQLInstrumentation_Bean bean;

  /**
   * Context for the application scope, looked up once when the bean's proxy() method builds this
   * proxy.
   */
  private final InjectableContext context;

  public GraphQLInstrumentation_ClientProxy(GraphQLInstrumentation_Bean bean) {
    this.bean = bean;
    this.context = Arc.container().getActiveContext(bean.getScope());
  }

  /**
   * context.get(bean) yields the existing instance or null. Only in the null case is a fresh
   * creational context passed, so the context creates the instance through the bean's create,
   * which injects the manager field.
   */
  private GraphQLInstrumentation arc$delegate() {
    GraphQLInstrumentation_Bean bean = this.bean;
    InjectableContext context = this.context;
    GraphQLInstrumentation result = (GraphQLInstrumentation)context.get(bean);
    if (result == null) {
      CreationalContextImpl creationalContext = new CreationalContextImpl(bean);
      result = (GraphQLInstrumentation)context.get(bean, creationalContext);
    }
    return result;
  }

  /**
   * Returns the real instance rather than the proxy, for callers that need to unwrap it.
   */
  @Override()
  public Object arc_contextualInstance() {
    return arc$delegate();
  }

  @Override()
  public InjectableBean arc_bean() {
    return bean;
  }

  /**
   * bean is unset only while the GraphQLInstrumentation constructor runs, since the superclass
   * constructor runs before this class assigns its fields; calls made then use the inherited
   * implementation.
   */
  @Override()
  public InstrumentationState createState(InstrumentationCreateStateParameters parameters) {
    if (bean != null) {
      return arc$delegate().createState(parameters);
    }
    return super.createState(parameters);
  }

  /**
   * Delegates so the text describes the real instance, which also forces that instance to be
   * created if it does not exist yet.
   */
  @Override()
  public String toString() {
    if (bean != null) {
      return arc$delegate().toString();
    }
    return super.toString();
  }

  /**
   * Each callback does its own lookup, so every call costs one context get; the returned context
   * object comes from the real instance.
   */
  @Override()
  public InstrumentationContext beginFieldFetch(InstrumentationFieldFetchParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginFieldFetch(parameters);
    }
    return super.beginFieldFetch(parameters);
  }

  @Override()
  public InstrumentationContext beginExecution(InstrumentationExecutionParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginExecution(parameters);
    }
    return super.beginExecution(parameters);
  }

  @Override()
  public DocumentAndVariables instrumentDocumentAndVariables(DocumentAndVariables variables, InstrumentationExecutionParameters parameters) {
    if (bean != null) {
      return arc$delegate().instrumentDocumentAndVariables(variables, parameters);
    }
    return super.instrumentDocumentAndVariables(variables, parameters);
  }

  @Override()
  public ExecutionContext instrumentExecutionContext(ExecutionContext context, InstrumentationExecutionParameters parameters) {
    if (bean != null) {
      return arc$delegate().instrumentExecutionContext(context, parameters);
    }
    return super.instrumentExecutionContext(context, parameters);
  }

  /**
   * The future comes straight from the real instance; the proxy adds no wrapping.
   */
  @Override()
  public CompletableFuture instrumentExecutionResult(ExecutionResult result, InstrumentationExecutionParameters parameters) {
    if (bean != null) {
      return arc$delegate().instrumentExecutionResult(result, parameters);
    }
    return super.instrumentExecutionResult(result, parameters);
  }

  @Override()
  public InstrumentationContext beginField(InstrumentationFieldParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginField(parameters);
    }
    return super.beginField(parameters);
  }

  @Override()
  public GraphQLSchema instrumentSchema(GraphQLSchema schema, InstrumentationExecutionParameters parameters) {
    if (bean != null) {
      return arc$delegate().instrumentSchema(schema, parameters);
    }
    return super.instrumentSchema(schema, parameters);
  }

  /**
   * The returned data fetcher may be the given one or a replacement chosen by the real instance;
   * the proxy passes it through unchanged.
   */
  @Override()
  public DataFetcher instrumentDataFetcher(DataFetcher fetcher, InstrumentationFieldFetchParameters parameters) {
    if (bean != null) {
      return arc$delegate().instrumentDataFetcher(fetcher, parameters);
    }
    return super.instrumentDataFetcher(fetcher, parameters);
  }

  @Override()
  public InstrumentationContext beginParse(InstrumentationExecutionParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginParse(parameters);
    }
    return super.beginParse(parameters);
  }

  /**
   * The no-argument createState overload is forwarded separately from the parameterized one, so
   * either overload reaches the real instance's version.
   */
  @Override()
  public InstrumentationState createState() {
    if (bean != null) {
      return arc$delegate().createState();
    }
    return super.createState();
  }

  @Override()
  public ExecutionInput instrumentExecutionInput(ExecutionInput input, InstrumentationExecutionParameters parameters) {
    if (bean != null) {
      return arc$delegate().instrumentExecutionInput(input, parameters);
    }
    return super.instrumentExecutionInput(input, parameters);
  }

  @Override()
  public InstrumentationContext beginFieldListComplete(InstrumentationFieldCompleteParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginFieldListComplete(parameters);
    }
    return super.beginFieldListComplete(parameters);
  }

  @Override()
  public ExecutionStrategyInstrumentationContext beginExecutionStrategy(InstrumentationExecutionStrategyParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginExecutionStrategy(parameters);
    }
    return super.beginExecutionStrategy(parameters);
  }

  @Override()
  public InstrumentationContext beginExecuteOperation(InstrumentationExecuteOperationParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginExecuteOperation(parameters);
    }
    return super.beginExecuteOperation(parameters);
  }

  /**
   * Deferred-field and execution-strategy callbacks return their own context types and follow the
   * same forwarding rule.
   */
  @Override()
  public DeferredFieldInstrumentationContext beginDeferredField(InstrumentationDeferredFieldParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginDeferredField(parameters);
    }
    return super.beginDeferredField(parameters);
  }

  @Override()
  public InstrumentationContext beginValidation(InstrumentationValidationParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginValidation(parameters);
    }
    return super.beginValidation(parameters);
  }

  /**
   * This is the last forwarded callback. Any Instrumentation method that GraphQLInstrumentation
   * overrides needs a matching forwarder here; otherwise calls through the proxy run the inherited
   * code on the proxy itself, whose own manager field is never injected.
   */
  @Override()
  public InstrumentationContext beginFieldComplete(InstrumentationFieldCompleteParameters parameters) {
    if (bean != null) {
      return arc$delegate().beginFieldComplete(parameters);
    }
    return super.beginFieldComplete(parameters);
  }
}
