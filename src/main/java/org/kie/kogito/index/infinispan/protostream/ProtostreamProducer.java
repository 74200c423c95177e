/*
 * Produces one protostream marshaller per index model type, each an anonymous ModelMarshaller that
 * copies bean properties to and from message fields of the same name. The process instance
 * marshaller nests node instances, milestones and an error, so it depends on the marshallers for
 * those three types being produced and registered with it. Dates go through the epoch-millisecond
 * helpers and the JSON fields through the mapper helpers, so every date read back is in UTC.
 */
package org.kie.kogito.index.infinispan.protostream;

import java.io.IOException;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.inject.Inject;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.infinispan.protostream.MessageMarshaller;
import org.kie.kogito.index.model.Job;
import org.kie.kogito.index.model.Milestone;
import org.kie.kogito.index.model.NodeInstance;
import org.kie.kogito.index.model.ProcessInstance;
import org.kie.kogito.index.model.ProcessInstanceError;
import org.kie.kogito.index.model.UserTaskInstance;

import static org.kie.kogito.index.infinispan.protostream.ModelMarshaller.readDate;
import static org.kie.kogito.index.infinispan.protostream.ModelMarshaller.readList;
import static org.kie.kogito.index.infinispan.protostream.ModelMarshaller.readSet;
import static org.kie.kogito.index.infinispan.protostream.ModelMarshaller.writeDate;

/** The marshallers of the index model, picked up by the Quarkus Infinispan client */
@ApplicationScoped
public class ProtostreamProducer {

    /**
     * Its value is read when each producer method runs and passed into that marshaller, where only
     * the JSON fields use it.
     */
    @Inject
    ObjectMapper mapper;

    @Produces
    MessageMarshaller processInstanceMarshaller() {
        return new ModelMarshaller<>(mapper, ProcessInstance.class) {
            @Override
            public ProcessInstance readFrom(ProtoStreamReader reader) throws IOException {
                // Each field is read by name into a fresh bean, and each name must match the one
                // in writeTo and in the schema, or that value does not survive a round trip.
                ProcessInstance pi = new ProcessInstance();
                pi.setId(reader.readString("id"));
                pi.setProcessId(reader.readString("processId"));
                pi.setProcessName(reader.readString("processName"));
                // State is an integer here, unlike the string state of user tasks.
                pi.setState(reader.readInt("state"));
                pi.setBusinessKey(reader.readString("businessKey"));
                pi.setEndpoint(reader.readString("endpoint"));
                // Roles and addons come back as HashSets, losing their order.
                pi.setRoles(readSet(reader, "roles"));
                // start, end and lastUpdate return at offset UTC; for example, a start written at
                // 10:00+02:00 reads back as 08:00Z.
                pi.setStart(readDate(reader, "start"));
                pi.setEnd(readDate(reader, "end"));
                pi.setRootProcessInstanceId(reader.readString("rootProcessInstanceId"));
                pi.setRootProcessId(reader.readString("rootProcessId"));
                pi.setParentProcessInstanceId(reader.readString("parentProcessInstanceId"));
                pi.setLastUpdate(readDate(reader, "lastUpdate"));
                // Variables are stored as JSON text and parsed back into a tree.
                pi.setVariables(readJson(reader, "variables"));
                // Nodes and milestones come back as ArrayLists in the order they were written.
                pi.setNodes(readList(reader, "nodes", NodeInstance.class));
                pi.setMilestones(readList(reader, "milestones", Milestone.class));
                // A single nested message, read with the error marshaller produced below.
                pi.setError(reader.readObject("error", ProcessInstanceError.class));
                pi.setAddons(readSet(reader, "addons"));
                return pi;
            }

            @Override
            public void writeTo(ProtoStreamWriter writer, ProcessInstance pi) throws IOException {
                writer.writeString("id", pi.getId());
                writer.writeString("processId", pi.getProcessId());
                writer.writeString("processName", pi.getProcessName());
                writer.writeInt("state", pi.getState());
                writer.writeString("businessKey", pi.getBusinessKey());
                writer.writeString("endpoint", pi.getEndpoint());
                // Each collection names its element class so that the writer can pick the
                // marshaller, or the plain string encoding, for its items.
                writer.writeCollection("roles", pi.getRoles(), String.class);
                writeDate(writer, "start", pi.getStart());
                writeDate(writer, "end", pi.getEnd());
                writer.writeString("rootProcessInstanceId", pi.getRootProcessInstanceId());
                writer.writeString("rootProcessId", pi.getRootProcessId());
                writer.writeString("parentProcessInstanceId", pi.getParentProcessInstanceId());
                writeDate(writer, "lastUpdate", pi.getLastUpdate());
                // A null variables tree is passed on as a null string, not as the text null.
                writeJson(writer, "variables", pi.getVariables());
                writer.writeCollection("nodes", pi.getNodes(), NodeInstance.class);
                writer.writeCollection("milestones", pi.getMilestones(), Milestone.class);
                // Needs the ProcessInstanceError marshaller in the same context, or the nested
                // error cannot be written.
                writer.writeObject("error", pi.getError(), ProcessInstanceError.class);
                writer.writeCollection("addons", pi.getAddons(), String.class);
            }
        };
    }

    @Produces
    MessageMarshaller nodeInstanceMarshaller() {
        // Used for each entry of a process instance's nodes. enter and exit are its only dates,
        // and everything else is a plain string.
        return new ModelMarshaller<>(mapper, NodeInstance.class) {
            @Override
            public NodeInstance readFrom(ProtoStreamReader reader) throws IOException {
                // A node read back has enter and exit at offset UTC, like every date here.
                NodeInstance node = new NodeInstance();
                node.setId(reader.readString("id"));
                node.setName(reader.readString("name"));
                node.setNodeId(reader.readString("nodeId"));
                node.setType(reader.readString("type"));
                node.setEnter(readDate(reader, "enter"));
                node.setExit(readDate(reader, "exit"));
                node.setDefinitionId(reader.readString("definitionId"));
                return node;
            }

            @Override
            public void writeTo(ProtoStreamWriter writer, NodeInstance node) throws IOException {
                writer.writeString("id", node.getId());
                writer.writeString("name", node.getName());
                writer.writeString("nodeId", node.getNodeId());
                writer.writeString("type", node.getType());
                writeDate(writer, "enter", node.getEnter());
                writeDate(writer, "exit", node.getExit());
                writer.writeString("definitionId", node.getDefinitionId());
            }
        };
    }

    @Produces
    MessageMarshaller milestoneMarshaller() {
        // Used for each entry of a process instance's milestones: three strings, with status kept
        // as free text.
        return new ModelMarshaller<>(mapper, Milestone.class) {
            @Override
            public Milestone readFrom(ProtoStreamReader reader) throws IOException {
                Milestone milestone = new Milestone();
                milestone.setId(reader.readString("id"));
                milestone.setName(reader.readString("name"));
                milestone.setStatus(reader.readString("status"));
                return milestone;
            }

            @Override
            public void writeTo(ProtoStreamWriter writer, Milestone milestone) throws IOException {
                writer.writeString("id", milestone.getId());
                writer.writeString("name", milestone.getName());
                writer.writeString("status", milestone.getStatus());
            }
        };
    }

    @Produces
    MessageMarshaller processInstanceErrorMarshaller() {
        // Marshals the one error that a process instance may carry: the failing node definition id
        // and the message.
        return new ModelMarshaller<>(mapper, ProcessInstanceError.class) {
            @Override
            public ProcessInstanceError readFrom(ProtoStreamReader reader) throws IOException {
                ProcessInstanceError error = new ProcessInstanceError();
                error.setNodeDefinitionId(reader.readString("nodeDefinitionId"));
                error.setMessage(reader.readString("message"));
                return error;
            }

            @Override
            public void writeTo(ProtoStreamWriter writer, ProcessInstanceError error) throws IOException {
                writer.writeString("nodeDefinitionId", error.getNodeDefinitionId());
                writer.writeString("message", error.getMessage());
            }
        };
    }

    @Produces
    MessageMarshaller userTaskInstanceMarshaller() {
        // A standalone message with no nested types. Priority and state are strings here, and
        // dates and JSON go through the shared helpers.
        return new ModelMarshaller<>(mapper, UserTaskInstance.class) {
            @Override
            public UserTaskInstance readFrom(ProtoStreamReader reader) throws IOException {
                UserTaskInstance ut = new UserTaskInstance();
                ut.setId(reader.readString("id"));
                ut.setDescription(reader.readString("description"));
                ut.setName(reader.readString("name"));
                ut.setPriority(reader.readString("priority"));
                ut.setProcessInstanceId(reader.readString("processInstanceId"));
                ut.setState(reader.readString("state"));
                ut.setActualOwner(reader.readString("actualOwner"));
                // The five group and user sets come back as HashSets, so their order is not kept.
                ut.setAdminGroups(readSet(reader, "adminGroups"));
                ut.setAdminUsers(readSet(reader, "adminUsers"));
                // completed, started and lastUpdate are converted to epoch milliseconds and read
                // back at offset UTC.
                ut.setCompleted(readDate(reader, "completed"));
                ut.setStarted(readDate(reader, "started"));
                ut.setExcludedUsers(readSet(reader, "excludedUsers"));
                ut.setPotentialGroups(readSet(reader, "potentialGroups"));
                ut.setPotentialUsers(readSet(reader, "potentialUsers"));
                ut.setReferenceName(reader.readString("referenceName"));
                ut.setLastUpdate(readDate(reader, "lastUpdate"));
                // Inputs and outputs are each stored as JSON text and parsed back into trees.
                ut.setInputs(readJson(reader, "inputs"));
                ut.setOutputs(readJson(reader, "outputs"));
                ut.setProcessId(reader.readString("processId"));
                ut.setRootProcessId(reader.readString("rootProcessId"));
                ut.setRootProcessInstanceId(reader.readString("rootProcessInstanceId"));
                ut.setEndpoint(reader.readString("endpoint"));
                return ut;
            }

            @Override
            public void writeTo(ProtoStreamWriter writer, UserTaskInstance ut) throws IOException {
                writer.writeString("id", ut.getId());
                writer.writeString("description", ut.getDescription());
                writer.writeString("name", ut.getName());
                writer.writeString("priority", ut.getPriority());
                writer.writeString("processInstanceId", ut.getProcessInstanceId());
                writer.writeString("state", ut.getState());
                writer.writeString("actualOwner", ut.getActualOwner());
                writer.writeCollection("adminGroups", ut.getAdminGroups(), String.class);
                writer.writeCollection("adminUsers", ut.getAdminUsers(), String.class);
                writeDate(writer, "completed", ut.getCompleted());
                writeDate(writer, "started", ut.getStarted());
                writer.writeCollection("excludedUsers", ut.getExcludedUsers(), String.class);
                writer.writeCollection("potentialGroups", ut.getPotentialGroups(), String.class);
                writer.writeCollection("potentialUsers", ut.getPotentialUsers(), String.class);
                writer.writeString("referenceName", ut.getReferenceName());
                writeDate(writer, "lastUpdate", ut.getLastUpdate());
                writeJson(writer, "inputs", ut.getInputs());
                writeJson(writer, "outputs", ut.getOutputs());
                writer.writeString("processId", ut.getProcessId());
                writer.writeString("rootProcessId", ut.getRootProcessId());
                writer.writeString("rootProcessInstanceId", ut.getRootProcessInstanceId());
                writer.writeString("endpoint", ut.getEndpoint());
            }
        };
    }

    @Produces
    MessageMarshaller jobMarshaller() {
        // A standalone message. Its numbers pass as boxed values, and repeatInterval is the only
        // one read and written as a long rather than as an int.
        return new ModelMarshaller<>(mapper, Job.class) {
            @Override
            public Job readFrom(ProtoStreamReader reader) throws IOException {
                Job job = new Job();
                job.setId(reader.readString("id"));
                job.setProcessId(reader.readString("processId"));
                job.setProcessInstanceId(reader.readString("processInstanceId"));
                job.setNodeInstanceId(reader.readString("nodeInstanceId"));
                job.setRootProcessInstanceId(reader.readString("rootProcessInstanceId"));
                job.setRootProcessId(reader.readString("rootProcessId"));
                job.setStatus(reader.readString("status"));
                // expirationTime and lastUpdate are the only dates, and both return at offset UTC.
                job.setExpirationTime(readDate(reader, "expirationTime"));
                job.setPriority(reader.readInt("priority"));
                job.setCallbackEndpoint(reader.readString("callbackEndpoint"));
                // A plain long copied through as is, not treated as a date, so no zone conversion
                // applies.
                job.setRepeatInterval(reader.readLong("repeatInterval"));
                job.setRepeatLimit(reader.readInt("repeatLimit"));
                job.setScheduledId(reader.readString("scheduledId"));
                job.setRetries(reader.readInt("retries"));
                job.setLastUpdate(readDate(reader, "lastUpdate"));
                job.setExecutionCounter(reader.readInt("executionCounter"));
                job.setEndpoint(reader.readString("endpoint"));
                return job;
            }

            @Override
            public void writeTo(ProtoStreamWriter writer, Job job) throws IOException {
                writer.writeString("id", job.getId());
                writer.writeString("processId", job.getProcessId());
                writer.writeString("processInstanceId", job.getProcessInstanceId());
                writer.writeString("nodeInstanceId", job.getNodeInstanceId());
                writer.writeString("rootProcessInstanceId", job.getRootProcessInstanceId());
                writer.writeString("rootProcessId", job.getRootProcessId());
                writer.writeString("status", job.getStatus());
                writeDate(writer, "expirationTime", job.getExpirationTime());
                // priority, repeatLimit, retries and executionCounter are boxed Integers, passed
                // to writeInt exactly as the bean holds them.
                writer.writeInt("priority", job.getPriority());
                writer.writeString("callbackEndpoint", job.getCallbackEndpoint());
                writer.writeLong("repeatInterval", job.getRepeatInterval());
                writer.writeInt("repeatLimit", job.getRepeatLimit());
                writer.writeString("scheduledId", job.getScheduledId());
                writer.writeInt("retries", job.getRetries());
                writeDate(writer, "lastUpdate", job.getLastUpdate());
                writer.writeInt("executionCounter", job.getExecutionCounter());
                writer.writeString("endpoint", job.getEndpoint());
            }
        };
    }
}
