// Stand-in for Infinispan Server 11.0.3: starts the real Hot Rod server (served infinispan-server-hotrod and
// infinispan-remote-query-server) on a non-clustered cache manager, with caches creatable remotely.
// Usage: InfinispanServer [host] [port] [state folder]
import org.infinispan.configuration.global.GlobalConfigurationBuilder;
import org.infinispan.globalstate.ConfigurationStorage;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.server.core.admin.embeddedserver.EmbeddedServerAdminOperationHandler;
import org.infinispan.server.hotrod.HotRodServer;
import org.infinispan.server.hotrod.configuration.HotRodServerConfigurationBuilder;

public class InfinispanServer {

    public static void main(String[] args) {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 11222;
        String state = args.length > 2 ? args[2] : "target/state";
        GlobalConfigurationBuilder global = new GlobalConfigurationBuilder().nonClusteredDefault();
        global.globalState().enable().persistentLocation(state).sharedPersistentLocation(state)
                .configurationStorage(ConfigurationStorage.OVERLAY);
        DefaultCacheManager cacheManager = new DefaultCacheManager(global.build());
        HotRodServerConfigurationBuilder server = new HotRodServerConfigurationBuilder().host(host).port(port)
                .adminOperationsHandler(new EmbeddedServerAdminOperationHandler());
        // Only a Hot Rod endpoint starts here; Infinispan Server itself also serves its REST API
        // and web console on the same port.
        new HotRodServer().start(server.build(), cacheManager);
        System.out.println("Infinispan Hot Rod server listening on " + host + ":" + port);
    }
}
