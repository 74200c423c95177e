package org.kie.kogito.index.graphql;

import java.time.ZonedDateTime;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.quarkus.test.junit.QuarkusTest;
import io.restassured.RestAssured;
import io.restassured.response.ValidatableResponse;
import io.vertx.core.Vertx;
import io.vertx.core.http.WebSocket;
import io.vertx.core.http.WebSocketConnectOptions;
import org.junit.jupiter.api.Test;
import org.kie.kogito.index.model.Job;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.UserTaskInstance;
import org.kie.kogito.index.service.IndexingService;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.equalTo;
import static org.junit.jupiter.api.Assertions.assertTrue;

@QuarkusTest
public class GraphQLApiTest {

    @Inject
    IndexingService indexing;

    @Inject
    Vertx vertx;

    private final String processId = "gql-" + UUID.randomUUID();

    @Test
    void processInstancesWithWhereOrderByAndPagination() {
        ProcessInstance parent = processInstance("2026-12-01T10:00:00Z", null);
        ProcessInstance child = processInstance("2026-12-01T11:00:00Z", parent.getId());
        processInstance("2026-12-01T12:00:00Z", null);
        processInstance("2026-11-01T12:00:00Z", null);
        query("{ ProcessInstances(where: {processId: {equal: \"" + processId + "\"}, state: {equal: ACTIVE},"
                + " start: {greaterThan: \"2026-11-30T00:00:00Z\"}}, orderBy: {start: DESC}, pagination: {limit: 1, offset: 1})"
                + " { id state start parentProcessInstance { id childProcessInstances { id } } } }")
                        .body("data.ProcessInstances.id", contains(child.getId()))
                        .body("data.ProcessInstances[0].state", equalTo("ACTIVE"))
                        .body("data.ProcessInstances[0].start", equalTo("2026-12-01T11:00:00Z"))
                        .body("data.ProcessInstances[0].parentProcessInstance.id", equalTo(parent.getId()))
                        .body("data.ProcessInstances[0].parentProcessInstance.childProcessInstances.id", contains(child.getId()));
    }

    @Test
    void userTaskInstancesAndJobs() {
        UserTaskInstance task = new UserTaskInstance();
        task.setId(UUID.randomUUID().toString());
        task.setName("ConfirmTravel");
        task.setProcessId(processId);
        task.setPotentialUsers(Set.of("jdoe"));
        task.setInputs(new ObjectMapper().createObjectNode().put("city", "Paris"));
        indexing.indexUserTaskInstance(task);
        Job job = new Job();
        job.setId(UUID.randomUUID().toString());
        job.setProcessId(processId);
        job.setStatus("SCHEDULED");
        job.setExpirationTime(ZonedDateTime.parse("2026-12-02T10:15:32+01:00"));
        indexing.indexJob(job);
        query("{ UserTaskInstances(where: {processId: {equal: \"" + processId + "\"}}) { id name potentialUsers inputs }"
                + " Jobs(where: {processId: {equal: \"" + processId + "\"}, expirationTime: {lessThan: \"2026-12-03T00:00:00Z\"}})"
                + " { id status expirationTime } }")
                        .body("data.UserTaskInstances.id", contains(task.getId()))
                        .body("data.UserTaskInstances[0].potentialUsers", contains("jdoe"))
                        .body("data.UserTaskInstances[0].inputs.city", equalTo("Paris"))
                        .body("data.Jobs.id", contains(job.getId()))
                        .body("data.Jobs[0].expirationTime", equalTo("2026-12-02T09:15:32Z"));
    }

    @Test
    void badQueriesAnswerGraphQLErrors() {
        query("{ ProcessInstances(where: {id: {equal: \"x\"}} { id }").body("errors[0].message", containsString("Invalid Syntax"));
        query("{ ProcessInstances(unknown: 1) { id } }").body("errors[0].message", containsString("UnknownArgument"));
        query("{ Jobs(where: {lastUpdate: {greaterThan: \"yesterday\"}}) { id } }").body("errors[0].message", containsString("Invalid ISO-8601 DateTime"));
    }

    @Test
    void domainModelQuery() { // the test profile registers target/test-classes/protos/travels.proto
        String id = UUID.randomUUID().toString();
        ObjectNode travel = new ObjectMapper().createObjectNode().put("id", id).put("processId", "travels");
        travel.putObject("traveller").put("firstName", id);
        travel.putObject("trip").put("city", "Paris");
        travel.putObject("metadata").putArray("processInstances").addObject().put("id", id).put("state", 1).put("start", 1796119200000L);
        indexing.indexModel(travel);
        query("{ Travels(where: {traveller: {firstName: {equal: \"" + id + "\"}}}, orderBy: {trip: {city: ASC}}) {"
                + " id trip { city } metadata { processInstances { state start } } } }")
                        .body("data.Travels.id", contains(id))
                        .body("data.Travels[0].trip.city", equalTo("Paris"))
                        .body("data.Travels[0].metadata.processInstances[0].state", equalTo("ACTIVE"))
                        .body("data.Travels[0].metadata.processInstances[0].start", equalTo("2026-12-01T10:00:00Z"));
    }

    @Test
    void processInstanceAddedSubscription() throws Exception {
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        WebSocketConnectOptions options = new WebSocketConnectOptions().setPort(RestAssured.port).setHost("localhost")
                .setURI("/graphql").addSubProtocol("graphql-ws");
        vertx.createHttpClient().webSocket(options, connected -> {
            WebSocket socket = connected.result();
            socket.textMessageHandler(messages::add);
            socket.writeTextMessage("{\"type\": \"connection_init\"}");
            socket.writeTextMessage("{\"id\": \"1\", \"type\": \"start\", \"payload\": {\"query\": \"subscription { ProcessInstanceAdded { id processId } }\"}}");
        });
        assertTrue(messages.poll(10, TimeUnit.SECONDS).contains("connection_ack"));
        for (int i = 0; i < 20; i++) { // until the storage listener, registered by the first subscription, is in place
            processInstance("2026-12-01T10:00:00Z", null);
            for (String message = messages.poll(500, TimeUnit.MILLISECONDS); message != null; message = messages.poll()) {
                if (message.contains("\"type\":\"data\"") && message.contains(processId)) {
                    return;
                }
            }
        }
        throw new AssertionError("no subscription event");
    }

    @Test
    void graphiqlUnderTheUiPath() {
        given().redirects().follow(false).get("/").then().statusCode(302).header("Location", "/graphiql/");
        given().get("/graphiql/").then().statusCode(200).body(containsString("GraphiQL"));
    }

    private ValidatableResponse query(String query) {
        return given().contentType("application/json").body(Map.of("query", query)).post("/graphql").then().statusCode(200);
    }

    private ProcessInstance processInstance(String start, String parentId) {
        ProcessInstance pi = new ProcessInstance();
        pi.setId(UUID.randomUUID().toString());
        pi.setProcessId(processId);
        pi.setState(1);
        pi.setStart(ZonedDateTime.parse(start));
        pi.setParentProcessInstanceId(parentId);
        indexing.indexProcessInstance(pi);
        return pi;
    }
}
