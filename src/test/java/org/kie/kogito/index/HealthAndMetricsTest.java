/*
 * Starts the application and checks over HTTP that the readiness and liveness endpoints both
 * answer UP and list the Kafka and reactive-messaging checks by name, and that the metrics
 * endpoint is served.
 */
package org.kie.kogito.index;

import io.quarkus.test.junit.QuarkusTest;
import org.junit.jupiter.api.Test;

import static io.restassured.RestAssured.given;
import static org.hamcrest.CoreMatchers.equalTo;
import static org.hamcrest.CoreMatchers.hasItems;
import static org.hamcrest.CoreMatchers.containsString;

@QuarkusTest
class HealthAndMetricsTest {

    @Test
    void healthChecksAreUpAndMetricsAreServed() {
        given().get("/health/ready").then().statusCode(200).body("status", equalTo("UP"))
                .body("checks.name", hasItems("Kafka connection health check", "SmallRye Reactive Messaging - readiness check"));
        given().get("/health/live").then().statusCode(200).body("status", equalTo("UP"))
                .body("checks.name", hasItems("SmallRye Reactive Messaging - liveness check"));
        // Only the metric's name is matched, so any count, zero included, passes.
        given().get("/metrics").then().statusCode(200).body(containsString("mp_messaging_message_count"));
    }
}
