/*
 * ProtobufService calls startMonitoring at startup: it registers each .proto file of the folder in
 * path order and, when watching is on, starts a daemon thread that blocks on a WatchService. Each
 * create or modify event sends that file through register to ProtobufService again, and an
 * overflow triggers a full rescan. onStop closes the watch service at shutdown, which ends the
 * thread through ClosedWatchServiceException. The watchService field is shared by startup, the
 * watcher thread and shutdown.
 */
package org.kie.kogito.persistence.protobuf;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Optional;
import java.util.stream.Stream;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.inject.Inject;

import io.quarkus.runtime.ShutdownEvent;
import org.eclipse.microprofile.config.inject.ConfigProperty;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;
import static java.nio.file.StandardWatchEventKinds.OVERFLOW;

/** Reads the .proto files of kogito.protobuf.folder, and with kogito.protobuf.watch=true the ones created or changed later */
@ApplicationScoped
public class ProtobufMonitorService {

    private static final Logger LOGGER = LoggerFactory.getLogger(ProtobufMonitorService.class);

    @Inject
    @ConfigProperty(name = "kogito.protobuf.watch", defaultValue = "false")
    Boolean monitor;

    @Inject
    @ConfigProperty(name = "kogito.protobuf.folder")
    Optional<String> protoFiles;

    @Inject
    ProtobufService protobufService;

    /**
     * Set only when watching starts; otherwise null, which onStop checks.
     */
    private WatchService watchService;

    public void startMonitoring() {
        if (protoFiles.isEmpty()) {
            return;
        }
        Path folder = Path.of(protoFiles.get());
        // The stream holds an open directory handle that the try closes; a missing or unreadable
        // folder lands in the catch and also skips watching.
        try (Stream<Path> files = Files.list(folder)) {
            // Sorting by path gives a repeatable load order; each file is registered on its own.
            files.filter(ProtobufMonitorService::isProtoFile).sorted().forEach(this::register);
            if (Boolean.TRUE.equals(monitor)) {
                // The watch is registered after the first scan, so a file created between the two
                // is not seen until it changes again.
                watchService = folder.getFileSystem().newWatchService();
                folder.register(watchService, ENTRY_CREATE, ENTRY_MODIFY);
                Thread watcher = new Thread(() -> watch(folder), "kogito-protobuf-monitor");
                // Daemon, so the thread blocked in take does not keep the JVM alive.
                watcher.setDaemon(true);
                watcher.start();
                LOGGER.info("Watching {} for domain model files", folder);
            }
        } catch (IOException e) {
            LOGGER.error("Cannot read domain model folder {}", folder, e);
        }
    }

    public void onStop(@Observes ShutdownEvent event) {
        if (watchService != null) {
            try {
                watchService.close();
            } catch (IOException e) {
                LOGGER.warn("Closing the watch of the domain model folder failed", e);
            }
        }
    }

    private void watch(Path folder) {
        try {
            while (true) {
                // take blocks until events arrive; once the service is closed it throws
                // ClosedWatchServiceException, which ends the loop.
                WatchKey key = watchService.take();
                for (WatchEvent<?> event : key.pollEvents()) {
                    // an overflow names no file: the events it stands for are lost, so read the whole folder again
                    if (event.kind() == OVERFLOW) {
                        try (Stream<Path> files = Files.list(folder)) {
                            files.filter(ProtobufMonitorService::isProtoFile).sorted().forEach(this::register);
                        } catch (IOException e) {
                            LOGGER.error("Cannot read domain model folder {}", folder, e);
                        }
                        continue;
                    }
                    // The event context is the file name relative to the watched folder.
                    Path file = folder.resolve((Path) event.context());
                    // Creating and then writing a file can yield both events, so the same file may
                    // be registered more than once.
                    if (isProtoFile(file)) {
                        register(file);
                    }
                }
                // Without reset the key delivers no further events.
                key.reset();
            }
        } catch (InterruptedException | ClosedWatchServiceException e) {
            LOGGER.debug("Stopped watching {}", folder);
        }
    }

    /**
     * Each failure is logged and swallowed, so one bad file neither stops the startup scan nor
     * ends the watcher thread; a refused file logs only its reason.
     */
    private void register(Path file) {
        try {
            protobufService.registerProtoBufSchema(file.getFileName().toString(), Files.readString(file));
        } catch (ProtobufValidationException e) {
            LOGGER.error("Refused domain model file {}: {}", file, e.getMessage());
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to register domain model file {}", file, e);
        }
    }

    private static boolean isProtoFile(Path file) {
        // The name is checked first; isRegularFile excludes folders named like .proto files and,
        // on create events, paths already deleted.
        return file.getFileName().toString().endsWith(".proto") && Files.isRegularFile(file);
    }
}
