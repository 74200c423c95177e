#!/usr/bin/env bash
# Builds and starts, or stops, the servers the service needs on this machine:
# the real Infinispan Hot Rod server (stubs/infinispan-server) on 127.0.0.1:11222,
# the real Kafka broker (stubs/kafka, KRaft) on 127.0.0.1:9092, with the three topics the service reads,
# and the OIDC stand-in for Keycloak (stubs/oidc-server, JDK only) on 127.0.0.1:8280.
# Each start begins with empty Infinispan and Kafka state: they keep no data across restarts.
# Usage: stubs/servers.sh start|stop. Process ids are kept in stubs/target/pids; logs in stubs/target/*.log.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
pids=target/pids

wait_port() {
  for _ in $(seq 1 120); do
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null && return 0
    sleep 1
  done
  echo "nothing answers on port $1: see stubs/target/*.log" >&2
  return 1
}

start() {
  mvn -B -q -f infinispan-server/pom.xml compile dependency:copy-dependencies
  mvn -B -q -f kafka/pom.xml dependency:copy-dependencies
  (cd infinispan-server && rm -rf target/state && exec java -cp 'target/classes:target/dependency/*' InfinispanServer) > target/infinispan.log 2>&1 &
  echo $! >> "$pids"
  (cd kafka && rm -rf target/kraft-logs \
    && java -cp 'target/dependency/*' -Dlog4j.configuration=file:log4j.properties kafka.tools.StorageTool format \
         -t "$(java -cp 'target/dependency/*' kafka.tools.StorageTool random-uuid)" -c server.properties > /dev/null \
    && exec java -cp 'target/dependency/*' -Dlog4j.configuration=file:log4j.properties kafka.Kafka server.properties) \
    > target/kafka.log 2>&1 &
  echo $! >> "$pids"
  javac --release 11 -d oidc-server/target/classes oidc-server/OidcServer.java
  (cd oidc-server && exec java -cp target/classes OidcServer 8280) > target/oidc-server.log 2>&1 &
  echo $! >> "$pids"
  wait_port 11222
  wait_port 9092
  wait_port 8280
  for topic in kogito-processinstances-events kogito-usertaskinstances-events kogito-jobs-events; do
    java -cp 'kafka/target/dependency/*' -Dlog4j.configuration=file:kafka/log4j.properties org.apache.kafka.tools.TopicCommand \
      --bootstrap-server 127.0.0.1:9092 --create --if-not-exists --topic "$topic" > /dev/null
  done
  echo "Infinispan on 127.0.0.1:11222, Kafka on 127.0.0.1:9092 and the OIDC stand-in on 127.0.0.1:8280 are up"
}

stop() {
  [ -f "$pids" ] || return 0
  while read -r pid; do kill "$pid" 2>/dev/null || true; done < "$pids"
  rm -f "$pids"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
