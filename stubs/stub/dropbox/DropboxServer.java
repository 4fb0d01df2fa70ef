/*
 * A loopback HTTP server that imitates the Dropbox API v2 routes over the files of a local folder.
 * handle answers oauth2/token without a bearer token. For every other request it checks the token
 * against the issued and expired sets, reads the argument from the Dropbox-API-Arg header or the
 * JSON body, and runs the route under the server's lock. An ApiError becomes a 409 reply with its
 * error_summary. Writes, folder creations and deletions append to a journal, and a list_folder
 * cursor stores the journal length, so list_folder/continue reports only entries recorded after
 * it. Revs, ids and upload sessions live only in memory, so they start over with each server.
 */
package stub.dropbox;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Dropbox API servers (the api and content hosts of API v2 and oauth2/token): a
 * loopback HTTP server keeping the account's files in a local folder. It answers the routes the
 * app calls with the JSON the Dropbox SDK reads: file metadata with revs and the real content_hash,
 * list_folder cursors that report later changes (deletions too), upload sessions, route errors
 * (path/not_found, path/conflict, incorrect_offset...) and token refresh. One account; tokens
 * are ACCESS_TOKEN and those issued by oauth2/token.
 * <p>
 * Start alone (JDK only): {@code java stubs/stub/dropbox/DropboxServer.java [port] [folder]},
 * then run the app with {@code -Ddropbox.api.base=http://127.0.0.1:<port>}.
 */
public final class DropboxServer implements AutoCloseable {
    public static final String ACCESS_TOKEN = "stub-access-token";
    public static final String REFRESH_TOKEN = "stub-refresh-token";
    /** The authorization code that oauth2/token exchanges for tokens (the sign-in's result). */
    public static final String AUTH_CODE = "stub-auth-code";
    /** The account id: Dropbox ids are exactly 40 characters. */
    public static final String ACCOUNT_ID = "dbid:AAB" + "0".repeat(32);
    public static final long QUOTA = 2L << 30;
    private static final int BLOCK = 4 << 20;

    private final File root;
    private final HttpServer http;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> expired = ConcurrentHashMap.newKeySet();
    private final Map<String, String> revs = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();
    private final Map<String, File> sessions = new HashMap<>();
    /** Changed paths in order, {pathLower, pathDisplay}; a cursor holds the index it has seen. */
    private final List<String[]> journal = new ArrayList<>();
    private long counter;

    /** Serves the files of {@code root} on 127.0.0.1:{@code port} (0 picks a free port). */
    public DropboxServer(File root, int port) throws IOException {
        this.root = root;
        root.mkdirs();
        tokens.add(ACCESS_TOKEN);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "dropbox-stub");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The value for the system property dropbox.api.base, e.g. http://127.0.0.1:8765. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public File root() {
        return root;
    }

    /** Makes the server answer this token with expired_access_token from now on. */
    public void expireToken(String token) {
        expired.add(token);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "build/dropbox-stub");
        DropboxServer server = new DropboxServer(dir, port);
        System.out.println("Dropbox stub serving " + dir.getAbsolutePath() + " at " + server.baseUrl()
                + " (token " + ACCESS_TOKEN + ")");
    }

    /** A route error: HTTP 409 with this error value. */
    private static final class ApiError extends Exception {
        final Object error;

        ApiError(Object error) {
            super(null, null, false, false);
            this.error = error;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (route.equals("/oauth2/token")) {
                token(ex, new String(body, StandardCharsets.UTF_8));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
            if (expired.contains(token) || !tokens.contains(token)) {
                String tag = expired.contains(token) ? "expired_access_token" : "invalid_access_token";
                send(ex, 401, map("error_summary", tag + "/", "error", map(".tag", tag)), null);
                return;
            }
            String argHeader = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
            Object arg = Json.parse(argHeader != null ? argHeader : new String(body, StandardCharsets.UTF_8));
            Map<String, Object> a = arg instanceof Map ? cast(arg) : new HashMap<>();
            if (route.equals("/2/files/download")) {
                File f;
                synchronized (this) {
                    f = existing(str(a, "path"), "path");
                    if (f.isDirectory()) {
                        throw new ApiError(lookup("path", "not_file"));
                    }
                    // Real Dropbox downloads the older revision named by rev; this stub only
                    // serves the current one and answers any other rev with path/not_found.
                    if (a.get("rev") != null && !a.get("rev").equals(rev(f))) {
                        throw new ApiError(lookup("path", "not_found"));
                    }
                    ex.getResponseHeaders().add("Dropbox-API-Result", Json.write(meta(f), true));
                }
                send(ex, 200, null, Files.readAllBytes(f.toPath()));
                return;
            }
            Object result;
            synchronized (this) {
                result = route(route, a, body);
            }
            send(ex, 200, result, null);
        } catch (ApiError e) {
            send(ex, 409, map("error_summary", summary(e.error), "error", e.error), null);
        } catch (RuntimeException | IOException e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, text.length);
            ex.getResponseBody().write(text);
            ex.close();
        }
    }

    private Object route(String route, Map<String, Object> a, byte[] body) throws IOException, ApiError {
        switch (route) {
            case "/2/files/list_folder": {
                String path = str(a, "path");
                File dir = path.isEmpty() ? root : existing(path, "path");
                if (!dir.isDirectory()) {
                    throw new ApiError(lookup("path", "not_folder"));
                }
                List<Object> entries = new ArrayList<>();
                list(dir, Boolean.TRUE.equals(a.get("recursive")), entries);
                // Every listing comes back in one page with has_more false, and
                // list_folder/continue does the same; real Dropbox can split large listings across
                // several pages.
                return map("entries", entries, "cursor", cursor(lower(dir), a.get("recursive")),
                        "has_more", false);
            }
            case "/2/files/list_folder/continue":
                return changes(str(a, "cursor"));
            case "/2/files/get_metadata":
                return meta(existing(str(a, "path"), "path"));
            case "/2/files/create_folder_v2": {
                File dir = resolve(str(a, "path"), true);
                if (dir.exists()) {
                    throw new ApiError(map(".tag", "path", "path", conflict(dir)));
                }
                made(dir);
                return map("metadata", meta(dir));
            }
            case "/2/files/delete_v2": {
                File f = existing(str(a, "path"), "path_lookup");
                Map<String, Object> m = meta(f);
                delete(f);
                journal.add(new String[]{lower(f), display(f)});
                return map("metadata", m);
            }
            case "/2/files/copy_v2": {
                File from = existing(str(a, "from_path"), "from_lookup");
                File to = resolve(str(a, "to_path"), true);
                if (to.exists()) {
                    throw new ApiError(map(".tag", "to", "to", conflict(to)));
                }
                made(to.getParentFile());
                // Files.copy copies a folder without its contents, so copying a folder here gives
                // an empty folder, whereas real Dropbox copies the whole tree.
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
                return map("metadata", written(to));
            }
            case "/2/files/upload":
                return commit(a, body, null);
            case "/2/files/upload_session/start": {
                String id = UUID.randomUUID().toString().replace("-", "");
                File data = File.createTempFile("session", ".part");
                data.deleteOnExit();
                Files.write(data.toPath(), body);
                sessions.put(id, data);
                return map("session_id", id);
            }
            case "/2/files/upload_session/append_v2": {
                File data = session(cast(a.get("cursor")), null);
                append(data, body);
                return null;
            }
            case "/2/files/upload_session/finish": {
                Map<String, Object> cursor = cast(a.get("cursor"));
                File data = session(cursor, "lookup_failed");
                append(data, body);
                Object result = commit(cast(a.get("commit")), Files.readAllBytes(data.toPath()), "path");
                sessions.remove(str(cursor, "session_id"));
                data.delete();
                return result;
            }
            case "/2/users/get_current_account":
                return map("account_id", ACCOUNT_ID,
                        "name", map("given_name", "Stub", "surname", "User", "familiar_name", "Stub",
                                "display_name", "Stub User", "abbreviated_name", "SU"),
                        "email", "stub.user@example.com", "email_verified", true, "disabled", false,
                        "locale", "en", "referral_link", "http://127.0.0.1/referral", "is_paired", false,
                        "account_type", map(".tag", "basic"),
                        "root_info", map(".tag", "user", "root_namespace_id", "1", "home_namespace_id", "1"));
            case "/2/users/get_space_usage":
                // The allocation is the fixed QUOTA of 2 GiB (2L << 30). Uploads are never refused
                // for lack of space, unlike real Dropbox, which answers with an insufficient_space
                // error.
                return map("used", used(root), "allocation", map(".tag", "individual", "allocated", QUOTA));
            default:
                throw new IOException("Unknown route " + route);
        }
    }

    /** oauth2/token: a refresh-token or authorization-code grant gives a new access token. */
    private void token(HttpExchange ex, String form) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String grant = p.getOrDefault("grant_type", "");
        // Only grant_type and the refresh token or code are checked. The client_id, client_secret
        // and PKCE code_verifier that real Dropbox verifies are ignored.
        boolean ok = grant.equals("refresh_token") ? REFRESH_TOKEN.equals(p.get("refresh_token"))
                : grant.equals("authorization_code") && AUTH_CODE.equals(p.get("code"));
        if (!ok) {
            send(ex, 400, map("error", "invalid_grant", "error_description", "unknown " + grant), null);
            return;
        }
        String token = "stub-token-" + (++counter);
        tokens.add(token);
        // expires_in is reported but never enforced: a token stops working here only after
        // expireToken, whereas real Dropbox rejects access tokens once they expire.
        Map<String, Object> result = map("access_token", token, "expires_in", 14400, "token_type", "bearer");
        if (grant.equals("authorization_code")) {
            result.putAll(map("refresh_token", REFRESH_TOKEN, "uid", "1", "account_id", ACCOUNT_ID, "scope", ""));
        }
        send(ex, 200, result, null);
    }

    /** Writes an upload to its path (mode add or overwrite); errorTag wraps a WriteError. */
    private Object commit(Map<String, Object> info, byte[] data, String errorTag) throws IOException, ApiError {
        File f = resolve(str(info, "path"), true);
        Object mode = info.get("mode");
        String tag = mode instanceof Map ? str(cast(mode), ".tag") : String.valueOf(mode);
        if (f.exists()) {
            boolean same = f.isFile() && hash(f).equals(hash(data));
            // Only mode add can conflict. update is treated like overwrite without comparing its
            // rev, and autorename is ignored, while real Dropbox rejects an update whose rev
            // differs and renames on conflict when autorename is set.
            if (f.isDirectory() || (tag.equals("add") && !same)) {
                throw new ApiError(errorTag != null ? map(".tag", errorTag, errorTag, conflict(f))
                        : map(".tag", "path", "reason", conflict(f), "upload_session_id", ""));
            }
            if (same) {
                return meta(f);
            }
        }
        made(f.getParentFile());
        Files.write(f.toPath(), data);
        Object modified = info.get("client_modified");
        f.setLastModified(modified != null ? Instant.parse((String) modified).toEpochMilli()
                : System.currentTimeMillis() / 1000 * 1000);
        return written(f);
    }

    private File session(Map<String, Object> cursor, String wrap) throws ApiError {
        File data = sessions.get(str(cursor, "session_id"));
        Object error = null;
        if (data == null) {
            error = map(".tag", "not_found");
        } else if (((Number) cursor.get("offset")).longValue() != data.length()) {
            error = map(".tag", "incorrect_offset", "correct_offset", data.length());
        }
        if (error != null) {
            throw new ApiError(wrap == null ? error : map(".tag", wrap, wrap, error));
        }
        return data;
    }

    private static void append(File data, byte[] body) throws IOException {
        try (OutputStream out = new FileOutputStream(data, true)) {
            out.write(body);
        }
    }

    /** list_folder/continue: the entries changed under the cursor's folder since the cursor. */
    private Object changes(String cursor) throws ApiError {
        String[] c;
        try {
            c = new String(Base64.getUrlDecoder().decode(cursor), StandardCharsets.UTF_8).split("\\|", 3);
            Integer.parseInt(c[0]);
        } catch (RuntimeException e) {
            throw new ApiError(map(".tag", "reset"));
        }
        boolean recursive = Boolean.parseBoolean(c[1]);
        Map<String, Object> changed = new LinkedHashMap<>();
        for (String[] entry : journal.subList(Math.min(Integer.parseInt(c[0]), journal.size()), journal.size())) {
            String parent = entry[0].substring(0, entry[0].lastIndexOf('/'));
            if (recursive ? entry[0].startsWith(c[2] + "/") : parent.equals(c[2])) {
                File f = resolve(entry[1], false);
                changed.remove(entry[0]);
                changed.put(entry[0], f != null ? meta(f) : map(".tag", "deleted",
                        "name", entry[1].substring(entry[1].lastIndexOf('/') + 1),
                        "path_lower", entry[0], "path_display", entry[1]));
            }
        }
        return map("entries", new ArrayList<>(changed.values()), "cursor", cursor(c[2], recursive), "has_more", false);
    }

    private String cursor(String pathLower, Object recursive) {
        String raw = journal.size() + "|" + Boolean.TRUE.equals(recursive) + "|" + pathLower;
        return Base64.getUrlEncoder().encodeToString(raw.getBytes(StandardCharsets.UTF_8));
    }

    private void list(File dir, boolean recursive, List<Object> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            out.add(meta(child));
            if (recursive && child.isDirectory()) {
                list(child, true, out);
            }
        }
    }

    /** Creates the folder and its missing parents, recording each as changed. */
    private void made(File dir) {
        if (dir.equals(root) || dir.isDirectory()) {
            return;
        }
        made(dir.getParentFile());
        dir.mkdir();
        journal.add(new String[]{lower(dir), display(dir)});
    }

    /** Records a new file version: a new rev and a journal entry. */
    private Map<String, Object> written(File f) {
        revs.put(lower(f), String.format("%09x", ++counter));
        journal.add(new String[]{lower(f), display(f)});
        return meta(f);
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    /**
     * The file of a Dropbox path, matching names case-insensitively as Dropbox does. Null when
     * missing, unless forWrite (then the last name is kept as given for a new entry).
     */
    private File resolve(String path, boolean forWrite) {
        File f = root;
        String[] names = path.split("/");
        for (int i = 0; i < names.length; i++) {
            if (names[i].isEmpty()) {
                continue;
            }
            File next = new File(f, names[i]);
            File[] children = f.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.getName().equalsIgnoreCase(names[i])) {
                        next = child;
                    }
                }
            }
            if (!next.exists() && !forWrite) {
                return null;
            }
            f = next;
        }
        return f;
    }

    /** The existing file of a path; otherwise a LookupError not_found under the given tag. */
    private File existing(String path, String tag) throws ApiError {
        if (!path.startsWith("/")) {
            throw new ApiError(lookup(tag, "malformed_path"));
        }
        File f = resolve(path, false);
        if (f == null || f.equals(root)) {
            throw new ApiError(lookup(tag, "not_found"));
        }
        return f;
    }

    private Map<String, Object> meta(File f) {
        String display = display(f);
        Map<String, Object> m = map(".tag", f.isDirectory() ? "folder" : "file", "name", f.getName(),
                "id", ids.computeIfAbsent(lower(f), k -> "id:stub" + (++counter)),
                "path_lower", lower(f), "path_display", display);
        if (f.isFile()) {
            // server_modified is set to the same instant as client_modified, taken from the file's
            // modification time; real Dropbox reports its own receive time there.
            String modified = Instant.ofEpochSecond(f.lastModified() / 1000).toString();
            m.putAll(map("client_modified", modified, "server_modified", modified, "rev", rev(f),
                    "size", f.length(), "is_downloadable", true, "content_hash", hash(f)));
        }
        return m;
    }

    private String rev(File f) {
        return revs.computeIfAbsent(lower(f), k -> String.format("%09x", ++counter));
    }

    private String display(File f) {
        return f.equals(root) ? "" : display(f.getParentFile()) + "/" + f.getName();
    }

    private String lower(File f) {
        return display(f).toLowerCase(Locale.ROOT);
    }

    private static long used(File f) {
        File[] children = f.listFiles();
        long sum = f.isFile() ? f.length() : 0;
        for (File child : children != null ? children : new File[0]) {
            sum += used(child);
        }
        return sum;
    }

    private static Map<String, Object> lookup(String tag, String reason) {
        return map(".tag", tag, tag, map(".tag", reason));
    }

    private static Map<String, Object> conflict(File existing) {
        return map(".tag", "conflict", "conflict", map(".tag", existing.isDirectory() ? "folder" : "file"));
    }

    /** Dropbox's error_summary: the tags of the error value joined with "/". */
    private static String summary(Object error) {
        StringBuilder sb = new StringBuilder();
        while (error instanceof Map) {
            Map<String, Object> m = cast(error);
            Object tag = m.get(".tag");
            sb.append(tag).append('/');
            error = m.get(String.valueOf(tag));
        }
        return sb.toString();
    }

    /** Dropbox's content_hash: SHA-256 over the SHA-256 of each 4 MiB block. */
    static String hash(File f) {
        try {
            return hash(Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hash(byte[] data) {
        try {
            MessageDigest all = MessageDigest.getInstance("SHA-256");
            for (int off = 0; off < data.length; off += BLOCK) {
                MessageDigest block = MessageDigest.getInstance("SHA-256");
                block.update(data, off, Math.min(BLOCK, data.length - off));
                all.update(block.digest());
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : all.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, Object json, byte[] bytes) throws IOException {
        byte[] out = bytes != null ? bytes : Json.write(json, false).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", bytes != null ? "application/octet-stream" : "application/json");
        ex.getResponseHeaders().add("X-Dropbox-Request-Id", Long.toHexString(System.nanoTime()));
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v != null ? v.toString() : "";
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new HashMap<>();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A minimal JSON reader and writer (maps, lists, strings, numbers, booleans, null). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json p = new Json(text.trim());
            return p.s.isEmpty() ? null : p.value();
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String key = (String) value();
                    skip();
                    i++; // ':'
                    m.put(key, value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') {
                        i++;
                    }
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else {
                            ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        /** The JSON text of a value; asciiOnly escapes every non-ASCII char (for HTTP headers). */
        static String write(Object v, boolean asciiOnly) {
            StringBuilder sb = new StringBuilder();
            write(v, asciiOnly, sb);
            return sb.toString();
        }

        private static void write(Object v, boolean ascii, StringBuilder sb) {
            if (v instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    sb.append(sep);
                    write(e.getKey(), ascii, sb);
                    sb.append(':');
                    write(e.getValue(), ascii, sb);
                    sep = ",";
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    sb.append(sep);
                    write(o, ascii, sb);
                    sep = ",";
                }
                sb.append(']');
            } else if (v instanceof String) {
                sb.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20 || (ascii && c > 0x7e)) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(v);
            }
        }
    }
}
