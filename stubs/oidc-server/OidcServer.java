/*
 * Stand-in for the sign-in service (Keycloak in production). It is NOT Keycloak: it serves, with the
 * JDK only, the few OpenID Connect endpoints quarkus-oidc calls, under a Keycloak-like realm path
 * /auth/realms/kogito:
 *   /.well-known/openid-configuration, /protocol/openid-connect/certs (JWKS),
 *   /protocol/openid-connect/token (client_credentials, password, authorization_code, refresh_token),
 *   /protocol/openid-connect/auth (signs the test user in at once and redirects back with a code),
 *   /protocol/openid-connect/logout, /protocol/openid-connect/userinfo.
 * One fixed client (kogito-data-index / secret) and one fixed test user (alice / alice).
 * Tokens are RS256 JWTs signed with an RSA key generated at start; the issuer is the realm URL as
 * requested (Host header), as Keycloak does. Usage: java OidcServer [port] (default 8280, on 127.0.0.1).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OidcServer {

    static final String REALM = "/auth/realms/kogito";
    static final String OIDC = REALM + "/protocol/openid-connect";
    static final String CLIENT_ID = "kogito-data-index";
    static final String CLIENT_SECRET = "secret";
    static final String USER = "alice";
    static final String PASSWORD = "alice";
    static final String KID = "kogito-stand-in-key";
    static final int EXPIRES_IN = 300;

    static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();
    static KeyPair keys;
    // code -> nonce ("" when none); refresh and access token -> user name
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    static final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    static final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8280;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(REALM, OidcServer::handle);
        server.start();
        System.out.println("OIDC stand-in on http://127.0.0.1:" + port + REALM);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String issuer = "http://" + ex.getRequestHeaders().getFirst("Host") + REALM;
            switch (path.substring(REALM.length())) {
                case "/.well-known/openid-configuration":
                    json(ex, 200, "{\"issuer\":\"" + issuer + "\",\"authorization_endpoint\":\"" + issuer + "/protocol/openid-connect/auth\","
                            + "\"token_endpoint\":\"" + issuer + "/protocol/openid-connect/token\","
                            + "\"jwks_uri\":\"" + issuer + "/protocol/openid-connect/certs\","
                            + "\"userinfo_endpoint\":\"" + issuer + "/protocol/openid-connect/userinfo\","
                            + "\"end_session_endpoint\":\"" + issuer + "/protocol/openid-connect/logout\","
                            + "\"response_types_supported\":[\"code\"],\"subject_types_supported\":[\"public\"],"
                            + "\"id_token_signing_alg_values_supported\":[\"RS256\"],"
                            + "\"grant_types_supported\":[\"authorization_code\",\"client_credentials\",\"password\",\"refresh_token\"]}");
                    break;
                case "/protocol/openid-connect/certs":
                    RSAPublicKey key = (RSAPublicKey) keys.getPublic();
                    json(ex, 200, "{\"keys\":[{\"kid\":\"" + KID + "\",\"kty\":\"RSA\",\"alg\":\"RS256\",\"use\":\"sig\",\"n\":\""
                            + B64.encodeToString(unsigned(key.getModulus())) + "\",\"e\":\""
                            + B64.encodeToString(unsigned(key.getPublicExponent())) + "\"}]}");
                    break;
                case "/protocol/openid-connect/token":
                    token(ex, params, issuer);
                    break;
                case "/protocol/openid-connect/auth":
                    String redirect = params.get("redirect_uri");
                    // Any redirect_uri is accepted and no login page is shown, unlike Keycloak,
                    // which rejects redirect URIs not registered for the client.
                    if (!CLIENT_ID.equals(params.get("client_id")) || redirect == null) {
                        json(ex, 400, "{\"error\":\"invalid_request\"}");
                        break;
                    }
                    String code = UUID.randomUUID().toString();
                    // Codes here never expire, and the redirect_uri and any PKCE challenge are
                    // ignored at exchange; Keycloak checks both and keeps codes short-lived.
                    codes.put(code, params.getOrDefault("nonce", ""));
                    String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                            + (params.containsKey("state") ? "&state=" + enc(params.get("state")) : "");
                    redirect(ex, location);
                    break;
                case "/protocol/openid-connect/logout":
                    // Logout here only redirects or answers: no session ends and issued tokens
                    // stay usable, whereas Keycloak ends the user session.
                    if (params.containsKey("post_logout_redirect_uri")) {
                        redirect(ex, params.get("post_logout_redirect_uri"));
                    } else {
                        json(ex, 200, "{}");
                    }
                    break;
                case "/protocol/openid-connect/userinfo":
                    String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
                    // Expiry is not checked, so any access token issued since start is accepted;
                    // Keycloak rejects an expired one.
                    String user = auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
                    if (user == null) {
                        json(ex, 401, "{\"error\":\"invalid_token\"}");
                    } else {
                        json(ex, 200, "{\"sub\":\"" + user + "\",\"preferred_username\":\"" + user + "\"}");
                    }
                    break;
                default:
                    json(ex, 404, "{\"error\":\"not_found\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, "{\"error\":\"server_error\"}");
        } finally {
            ex.close();
        }
    }

    static void token(HttpExchange ex, Map<String, String> params, String issuer) throws Exception {
        String clientId = params.get("client_id");
        String secret = params.get("client_secret");
        String basic = ex.getRequestHeaders().getFirst("Authorization");
        if (basic != null && basic.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            clientId = URLDecoder.decode(pair[0], StandardCharsets.UTF_8);
            secret = pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : null;
        }
        if (!CLIENT_ID.equals(clientId) || !CLIENT_SECRET.equals(secret)) {
            json(ex, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        String grant = String.valueOf(params.get("grant_type"));
        String user = null;
        String nonce = "";
        if ("client_credentials".equals(grant)) {
            user = "service-account-" + CLIENT_ID;
        } else if ("password".equals(grant) && USER.equals(params.get("username")) && PASSWORD.equals(params.get("password"))) {
            user = USER;
        } else if ("authorization_code".equals(grant) && params.get("code") != null) {
            nonce = codes.remove(params.get("code"));
            user = nonce != null ? USER : null;
        } else if ("refresh_token".equals(grant) && params.get("refresh_token") != null) {
            // Refresh tokens here are opaque and single-use; Keycloak issues JWT refresh tokens
            // and, by default, accepts one again until it expires.
            user = refreshTokens.remove(params.get("refresh_token"));
        }
        // An unknown grant type also gives invalid_grant here; Keycloak answers
        // unsupported_grant_type.
        if (user == null) {
            json(ex, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        long now = System.currentTimeMillis() / 1000;
        String common = "\"iss\":\"" + issuer + "\",\"sub\":\"" + user + "\",\"preferred_username\":\"" + user
                + "\",\"aud\":\"" + CLIENT_ID + "\",\"azp\":\"" + CLIENT_ID + "\",\"iat\":" + now + ",\"exp\":" + (now + EXPIRES_IN)
                + ",\"jti\":\"" + UUID.randomUUID() + "\"";
        // The scope is always openid whatever was requested; Keycloak by default also grants
        // profile and email.
        String access = jwt("{" + common + ",\"typ\":\"Bearer\",\"scope\":\"openid\"}");
        String id = jwt("{" + common + ",\"typ\":\"ID\",\"auth_time\":" + now
                + (nonce.isEmpty() ? "" : ",\"nonce\":\"" + nonce.replace("\\", "\\\\").replace("\"", "\\\"") + "\"") + "}");
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        json(ex, 200, "{\"access_token\":\"" + access + "\",\"id_token\":\"" + id + "\",\"refresh_token\":\"" + refresh
                + "\",\"token_type\":\"Bearer\",\"expires_in\":" + EXPIRES_IN + ",\"scope\":\"openid\"}");
    }

    static String jwt(String claims) throws Exception {
        String content = B64.encodeToString(("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"" + KID + "\"}").getBytes(StandardCharsets.UTF_8))
                + "." + B64.encodeToString(claims.getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(content.getBytes(StandardCharsets.US_ASCII));
        return content + "." + B64.encodeToString(signature.sign());
    }

    static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? java.util.Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    static void json(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
