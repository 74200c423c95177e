/*
 * On each DomainModelRegisteredEvent, collects the root and additional message descriptors into a
 * map keyed by full type name. It then renders SDL text and hands it, with the root's simple name,
 * to the schema manager. Java scalar types map through a fixed table, and non-scalar types with no
 * descriptor become JSON.
 */
package org.kie.kogito.index.graphql;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import org.kie.kogito.persistence.api.proto.AttributeDescriptor;
import org.kie.kogito.persistence.api.proto.DomainDescriptor;
import org.kie.kogito.persistence.api.proto.DomainModelRegisteredEvent;

/**
 * Turns a registered domain model into GraphQL SDL: its object types, a `<Root>Argument` where type (single
 * scalar attributes, and those of single nested types), a `<Root>OrderBy` type, a query named after the root type
 * and the `<Root>Added` / `<Root>Updated` subscriptions.
 */
@ApplicationScoped
public class GraphQLProtoSchemaMapper {

    /**
     * Messages under this prefix are never emitted as types here and never get nested argument
     * inputs, yet outputType still refers to them by simple name.
     */
    private static final String INDEX_MODEL = "org.kie.kogito.index.model.";
    // attribute type name -> GraphQL type, where argument type
    private static final Map<String, String[]> SCALARS = Map.of(
            "java.lang.String", new String[] { "String", "StringArgument" },
            "java.lang.Integer", new String[] { "Int", "NumericArgument" },
            "java.lang.Long", new String[] { "Long", "LongArgument" },
            "java.lang.Boolean", new String[] { "Boolean", "BooleanArgument" },
            "java.lang.Double", new String[] { "Float", "FloatArgument" },
            "java.lang.Float", new String[] { "Float", "FloatArgument" },
            "java.util.Date", new String[] { "DateTime", "DateArgument" });

    @Inject
    GraphQLSchemaManager manager;

    /**
     * This simple name must match the one toSdl derives, because the manager names the query field
     * and the Added/Updated fetchers after it.
     */
    public void onDomainModelRegisteredEvent(@Observes DomainModelRegisteredEvent event) {
        String root = simpleName(event.getDomainDescriptor().getTypeName());
        manager.registerDomainModel(event.getProcessId(), root, toSdl(event));
    }

    static String toSdl(DomainModelRegisteredEvent event) {
        Map<String, DomainDescriptor> messages = new HashMap<>();
        if (event.getAdditionalTypes() != null) {
            event.getAdditionalTypes().forEach(type -> messages.put(type.getTypeName(), type));
        }
        DomainDescriptor rootType = event.getDomainDescriptor();
        // The root is put last, so it replaces any additional type with the same full name.
        messages.put(rootType.getTypeName(), rootType);
        String root = simpleName(rootType.getTypeName());

        StringBuilder sdl = new StringBuilder();
        Set<String> nested = new LinkedHashSet<>();
        messages.values().stream().filter(type -> !type.getTypeName().startsWith(INDEX_MODEL)).forEach(type -> {
            sdl.append("type ").append(simpleName(type.getTypeName())).append(" {\n");
            type.getAttributes().forEach(a -> sdl.append("  ").append(a.getName()).append(": ").append(outputType(a, messages)).append('\n'));
            sdl.append("}\n");
        });

        // Both and and or take lists of the same Argument type, so conditions nest to any depth,
        // e.g. or: [{name: {equal: "a"}}, {name: {equal: "b"}}].
        StringBuilder where = new StringBuilder("  and: [" + root + "Argument!]\n  or: [" + root + "Argument!]\n");
        StringBuilder orderBy = new StringBuilder();
        for (AttributeDescriptor attribute : rootType.getAttributes()) {
            DomainDescriptor message = messages.get(attribute.getTypeName());
            // Repeated attributes get no where or orderBy entry, though they still appear on the
            // output type as lists.
            if (attribute.isRepeated()) {
                continue;
            }
            if (SCALARS.containsKey(attribute.getTypeName())) {
                where.append("  ").append(attribute.getName()).append(": ").append(SCALARS.get(attribute.getTypeName())[1]).append('\n');
                orderBy.append("  ").append(attribute.getName()).append(": OrderBy\n");
            } else if (message != null && !message.getTypeName().startsWith(INDEX_MODEL)
                    && message.getAttributes().stream().anyMatch(GraphQLProtoSchemaMapper::isScalar)) {
                // A nested message qualifies only when it is not an index model type and has at
                // least one single scalar attribute; otherwise its Argument input would have no
                // fields, which SDL rejects.
                String name = simpleName(message.getTypeName());
                where.append("  ").append(attribute.getName()).append(": ").append(name).append("Argument\n");
                orderBy.append("  ").append(attribute.getName()).append(": ").append(name).append("OrderBy\n");
                // nested holds simple names, so two attributes of the same message type share one
                // pair of inputs; for example, from and to of type Address emit AddressArgument
                // and AddressOrderBy once.
                if (nested.add(name)) {
                    sdl.append(scalarInputs(name + "Argument", message, true)).append(scalarInputs(name + "OrderBy", message, false));
                }
            }
        }
        sdl.append("input ").append(root).append("Argument {\n").append(where).append("}\n");
        // With no single scalar or qualifying nested attribute, no OrderBy input is emitted and
        // the query drops its orderBy argument. The Argument input always has and/or, so it is
        // never empty.
        if (orderBy.length() > 0) {
            sdl.append("input ").append(root).append("OrderBy {\n").append(orderBy).append("}\n");
        }
        // For root Travels this emits Travels(where: TravelsArgument, orderBy: TravelsOrderBy,
        // pagination: Pagination): [Travels].
        sdl.append("extend type Query {\n  ").append(root).append("(where: ").append(root).append("Argument, ")
                .append(orderBy.length() > 0 ? "orderBy: " + root + "OrderBy, " : "")
                .append("pagination: Pagination): [").append(root).append("]\n}\n");
        sdl.append("extend type Subscription {\n  ").append(root).append("Added: ").append(root).append("!\n  ")
                .append(root).append("Updated: ").append(root).append("!\n}\n");
        return sdl.toString();
    }

    /** An input type over the scalar attributes of a message: their where arguments, or their OrderBy. */
    private static String scalarInputs(String name, DomainDescriptor message, boolean where) {
        StringBuilder sdl = new StringBuilder("input ").append(name).append(" {\n");
        message.getAttributes().stream().filter(GraphQLProtoSchemaMapper::isScalar).forEach(a -> sdl.append("  ")
                .append(a.getName()).append(": ").append(where ? SCALARS.get(a.getTypeName())[1] : "OrderBy").append('\n'));
        return sdl.append("}\n").toString();
    }

    private static boolean isScalar(AttributeDescriptor attribute) {
        return !attribute.isRepeated() && SCALARS.containsKey(attribute.getTypeName());
    }

    private static String outputType(AttributeDescriptor attribute, Map<String, DomainDescriptor> messages) {
        String type = attribute.getTypeName();
        if (SCALARS.containsKey(type)) {
            type = SCALARS.get(type)[0];
        } else {
            // A message known from the event, or an index model type, keeps its simple name; any
            // other non-scalar type name falls back to the JSON scalar.
            type = messages.containsKey(type) || type.startsWith(INDEX_MODEL) ? simpleName(type) : "JSON";
        }
        return attribute.isRepeated() ? "[" + type + "]" : type;
    }

    private static String simpleName(String typeName) {
        // With no dot, lastIndexOf gives -1 and the whole name is kept.
        return typeName.substring(typeName.lastIndexOf('.') + 1);
    }
}
