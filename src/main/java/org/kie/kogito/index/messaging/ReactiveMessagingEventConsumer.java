/*
 * Reads five messaging channels. Process instance, user task and job events are indexed directly
 * on the default async pool. Process and user task domain events are turned into JSON and sent
 * over the Vert.x event bus to a consumer registered for their process id. Those consumers appear
 * as domain models are registered and are removed with the codec on shutdown, and every channel
 * method ends in handle, which logs any failure and then acknowledges.
 */
package org.kie.kogito.index.messaging;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import com.fasterxml.jackson.databind.node.ObjectNode;
import io.vertx.core.eventbus.DeliveryOptions;
import io.vertx.core.eventbus.EventBus;
import io.vertx.core.eventbus.MessageConsumer;
import io.vertx.core.eventbus.ReplyException;
import io.vertx.core.eventbus.ReplyFailure;
import org.eclipse.microprofile.reactive.messaging.Acknowledgment;
import org.eclipse.microprofile.reactive.messaging.Incoming;
import org.eclipse.microprofile.reactive.messaging.Message;
import org.kie.kogito.index.event.DomainEventMapper;
import org.kie.kogito.index.event.KogitoCloudEvent;
import org.kie.kogito.index.event.KogitoJobCloudEvent;
import org.kie.kogito.index.event.KogitoProcessCloudEvent;
import org.kie.kogito.index.event.KogitoUserTaskCloudEvent;
import org.kie.kogito.index.service.IndexingService;
import org.kie.kogito.index.vertx.ObjectNodeMessageCodec;
import org.kie.kogito.persistence.api.proto.DomainModelRegisteredEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Indexes the events of the Kafka channels. Each message is acknowledged once handled; a failure is
 * logged and the message acknowledged all the same, so one bad event does not stop the channel.
 */
@ApplicationScoped
public class ReactiveMessagingEventConsumer {

    private static final Logger LOGGER = LoggerFactory.getLogger(ReactiveMessagingEventConsumer.class);

    public static final String PROCESS_INSTANCES = "kogito-processinstances-events";
    public static final String PROCESS_DOMAIN = "kogito-processdomain-events";
    public static final String USER_TASK_INSTANCES = "kogito-usertaskinstances-events";
    public static final String USER_TASK_DOMAIN = "kogito-usertaskdomain-events";
    public static final String JOBS = "kogito-jobs-events";

    @Inject
    ObjectNodeMessageCodec codec;

    @Inject
    EventBus eventBus;

    @Inject
    IndexingService indexingService;

    /**
     * One event-bus consumer per process id, keyed by that id, which is also its address.
     */
    private final Map<String, MessageConsumer<ObjectNode>> consumers = new ConcurrentHashMap<>();

    @PostConstruct
    public void setup() {
        // Must run before any request in sendMessage names the codec.
        eventBus.registerCodec(codec);
    }

    @PreDestroy
    public void destroy() {
        // Handlers are unregistered first, and then the codec they receive through.
        consumers.values().forEach(MessageConsumer::unregister);
        consumers.clear();
        eventBus.unregisterCodec(codec.name());
    }

    /** Domain events of the model's process are indexed from now on */
    public void onDomainModelRegisteredEvent(@Observes DomainModelRegisteredEvent event) {
        // computeIfAbsent makes a repeat event for the same process a no-op, so no second handler
        // is added.
        consumers.computeIfAbsent(event.getProcessId(), processId -> {
            LOGGER.info("Indexing domain data of process {}", processId);
            // Indexing runs off the event-bus thread, and the reply or failure completes the
            // request made by sendMessage.
            return eventBus.<ObjectNode> consumer(processId, message -> CompletableFuture
                    .runAsync(() -> indexingService.indexModel(message.body()))
                    .whenComplete((ignored, error) -> {
                        if (error == null) {
                            message.reply(null);
                        } else {
                            // whenComplete sees the failure of runAsync wrapped in a
                            // CompletionException, so the underlying cause is reported when there
                            // is one, with code 500.
                            message.fail(500, String.valueOf(error.getCause() == null ? error : error.getCause()));
                        }
                    }));
        });
    }

    @Incoming(PROCESS_INSTANCES)
    @Acknowledgment(Acknowledgment.Strategy.MANUAL)
    public CompletionStage<Void> onProcessInstanceEvent(Message<KogitoProcessCloudEvent> message) {
        // runAsync turns an exception thrown by indexing into a failed stage, which handle then
        // logs.
        return handle(message, event -> CompletableFuture.runAsync(() -> indexingService.indexProcessInstance(event.getData())));
    }

    @Incoming(USER_TASK_INSTANCES)
    @Acknowledgment(Acknowledgment.Strategy.MANUAL)
    public CompletionStage<Void> onUserTaskInstanceEvent(Message<KogitoUserTaskCloudEvent> message) {
        return handle(message, event -> CompletableFuture.runAsync(() -> indexingService.indexUserTaskInstance(event.getData())));
    }

    @Incoming(JOBS)
    @Acknowledgment(Acknowledgment.Strategy.MANUAL)
    public CompletionStage<Void> onJobEvent(Message<KogitoJobCloudEvent> message) {
        return handle(message, event -> CompletableFuture.runAsync(() -> indexingService.indexJob(event.getData())));
    }

    @Incoming(PROCESS_DOMAIN)
    @Acknowledgment(Acknowledgment.Strategy.MANUAL)
    public CompletionStage<Void> onProcessInstanceDomainEvent(Message<KogitoProcessCloudEvent> message) {
        // The stage completes only once the process's consumer replies, so the acknowledgement
        // waits for the domain indexing.
        return handle(message, event -> sendMessage(DomainEventMapper.toDomainJson(event)));
    }

    @Incoming(USER_TASK_DOMAIN)
    @Acknowledgment(Acknowledgment.Strategy.MANUAL)
    public CompletionStage<Void> onUserTaskInstanceDomainEvent(Message<KogitoUserTaskCloudEvent> message) {
        return handle(message, event -> sendMessage(DomainEventMapper.toDomainJson(event)));
    }

    /**
     * Sends domain JSON to the consumer of its process id; completes once indexed, or at once when no
     * model is registered for the process.
     */
    public CompletableFuture<Void> sendMessage(ObjectNode json) {
        // A missing process id makes get return null and asText throw; that happens inside the
        // action, so handle logs it and acknowledges.
        String processId = json.get(DomainEventMapper.PROCESS_ID).asText();
        CompletableFuture<Void> done = new CompletableFuture<>();
        // The codec name is required because ObjectNode has no default event-bus codec.
        eventBus.request(processId, json, new DeliveryOptions().setCodecName(codec.name()), reply -> {
            if (reply.succeeded()) {
                // A reply, even a null one, means the domain data was indexed.
                done.complete(null);
            } else if (reply.cause() instanceof ReplyException
                    && ((ReplyException) reply.cause()).failureType() == ReplyFailure.NO_HANDLERS) {
                LOGGER.warn("No domain model registered for process {}: domain event of {} skipped", processId, json.get(DomainEventMapper.ID));
                // With no handlers for the process, the event is skipped rather than failed, so
                // the message is still acknowledged.
                done.complete(null);
            } else {
                // Any other failure, including the 500 that the consumer sends, fails the stage,
                // and handle logs it.
                done.completeExceptionally(reply.cause());
            }
        });
        return done;
    }

    private <T extends KogitoCloudEvent<?>> CompletionStage<Void> handle(Message<T> message, Function<T, CompletionStage<?>> action) {
        T event = message.getPayload();
        CompletionStage<?> handled;
        if (event == null) {
            handled = CompletableFuture.completedFuture(null); // a malformed record, logged when read
        } else {
            try {
                // The try covers exceptions thrown while building the stage, such as mapping the
                // domain JSON, so they take the same log-and-acknowledge path as asynchronous
                // failures.
                handled = action.apply(event);
            } catch (RuntimeException e) {
                handled = CompletableFuture.failedFuture(e);
            }
        }
        // The error is consumed here, so thenCompose always reaches the acknowledgement; for
        // example, an indexing failure is logged with the event's type and id, and the message is
        // then acknowledged.
        return handled.handle((ignored, error) -> {
            if (error != null) {
                LOGGER.error("Failed to index {} {}", event.getType(), event.getId(), error);
            }
            return null;
        }).thenCompose(ignored -> message.ack());
    }
}
