// Stand-in server for the app's outside HTTP services (Shopify Storefront, the Belvirex Parse server), on
// 127.0.0.1. Each service has its own handler; all answers are computed from the files of one data folder.
package co.belvirex.stubs.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer implements AutoCloseable {
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(HttpServer http, ExecutorService pool) { this.http = http; this.pool = pool; }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port, Path dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        StubServer server = new StubServer(http, pool);
        Catalogue catalogue = Catalogue.load(dataDir.resolve("catalogue.json"));
        StorefrontAccounts accounts = new StorefrontAccounts(catalogue, dataDir.resolve("customers.json"));
        http.createContext("/api/", new StorefrontHandler(catalogue, accounts));
        http.createContext("/parse/functions/auth_identifyUser", new IdentifyHandler(dataDir.resolve("parse/Apps.json"), accounts, server));
        http.createContext("/klaviyo/", new KlaviyoHandler(dataDir.resolve("klaviyo.json")));
        http.createContext("/parse/", new ParseHandler(dataDir.resolve("parse"), server));
        http.createContext("/algolia/", new AlgoliaHandler(dataDir));
        http.createContext("/yotpo/", new YotpoUGCHandler(dataDir));
        http.createContext("/parse/functions/integrations_recharge_", new RechargeHandler(dataDir.resolve("recharge.json")));
        http.createContext("/maps/api/place/", new GooglePlacesHandler(dataDir.resolve("places.json")));
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** Base URL, ending with "/". */
    public String getUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    /** Parse server URL for Parse.initialize / ConfigDataSource.parseServer, ending with "/". */
    public String getParseUrl() { return getUrl() + "parse/"; }

    /** Shop domain for the buy3 GraphClient (reached over http because it is 127.0.0.1). */
    public String getShopDomain() { return "127.0.0.1:" + getPort(); }

    @Override
    public void close() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Arguments: [port (0 = free port, default 0)] [data folder (default ./data)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "data").toAbsolutePath();
        StubServer server = start(port, data);
        System.out.println("Stand-in server on " + server.getUrl() + " (data " + data + ")");
        System.out.println("  Storefront: POST " + server.getUrl() + "api/<version>/graphql");
        System.out.println("  Parse:      " + server.getParseUrl() + "classes/<Class>[/<objectId>]");
        Thread.currentThread().join();
    }
}
