// Stand-in for the HWR timetable site (moodle.hwr-berlin.de) and the app's backend server
// (v1.campus-schedule.example): a small HTTP server on the loopback address that the app reaches
// as its HTTP proxy, and a CONNECT tunnel (its HTTPS proxy) to an HTTPS server for the backend with a
// certificate made at run time. For tests and the README's start only; main code never uses it.
package de.cybevo.hwr.timetabel.standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves, by host and path of the proxy request:
 * <ul>
 * <li>http://moodle.hwr-berlin.de/fb2-stundenplan/stundenplan.php - the course page with the
 * faculties and the course lists, from faculties.txt;</li>
 * <li>http://moodle.hwr-berlin.de/fb2-stundenplan/download.php?doctype=.ics&amp;url=./fb2-stundenplaene/FACULTY/COURSE.ics
 * - the course's iCalendar built from its weekly plan (plan_COURSE.txt or setPlan), with events
 * from 7 days ago to 8 weeks ahead; 404 for a course that is not listed;</li>
 * <li>https://v1.campus-schedule.example/status?user=N and /subscribe?user=..&amp;faculty=..&amp;course=..&amp;number=..
 * - the backend's registration, through the tunnel (getTunnelPort) whose certificate trustStore() holds.</li>
 * </ul>
 * Every request line is recorded (getRequests).
 */
public class SiteServer {

    public static final String SITE_HOST = "moodle.hwr-berlin.de";
    public static final String BACKEND_HOST = "v1.campus-schedule.example";

    private static final String[] WEEKDAYS = {"SO", "MO", "DI", "MI", "DO", "FR", "SA"};
    private static final int DAYS_BACK = 7;
    private static final int DAYS_AHEAD = 8 * 7;

    /** The password of the key and trust stores. */
    public static final String STORE_PASSWORD = "changeit";

    private final HttpServer server;
    private final HttpsServer httpsServer;
    private final ServerSocket tunnel;
    /** Faculty -> its courses, in the order of faculties.txt. */
    private final Map<String, List<String>> faculties = new LinkedHashMap<String, List<String>>();
    /** Course -> its weekly plan text. */
    private final Map<String, String> plans = Collections.synchronizedMap(new HashMap<String, String>());
    /** Course -> a calendar text served as it is instead of the plan's. */
    private final Map<String, String> calendars = Collections.synchronizedMap(new HashMap<String, String>());
    /** A page served as it is instead of the course page, or null. */
    private volatile String coursePageText;
    private final Set<String> registeredUsers = Collections.synchronizedSet(new HashSet<String>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Loads the data files from the class path and starts serving on the loopback address.
     *
     * @param port the port, or 0 for any free one
     */
    public SiteServer(int port) throws IOException {
        for (String line : readLines(read("faculties.txt"))) {
            int colon = line.indexOf(':');
            List<String> courses = new ArrayList<String>();
            for (String course : line.substring(colon + 1).split(",")) {
                courses.add(course.trim());
                plans.put(course.trim(), read("plan_" + course.trim() + ".txt"));
            }
            faculties.put(line.substring(0, colon).trim(), courses);
        }

        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } finally {
                    exchange.close();
                }
            }
        };
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", handler);
        server.start();
        httpsServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        httpsServer.createContext("/", handler);
        httpsServer.start();
        tunnel = new ServerSocket(0, 50, loopback);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptTunnels();
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The port of the HTTPS proxy: it answers CONNECT and pipes the bytes to the HTTPS server. */
    public int getTunnelPort() {
        return tunnel.getLocalPort();
    }

    /**
     * A PKCS12 store (STORE_PASSWORD) with only the certificate of the HTTPS server, whose key pair
     * for BACKEND_HOST keytool makes once per JVM in a temporary directory.
     */
    public static File trustStore() throws IOException {
        String made = System.getProperty("site.trustStore");
        if (made != null) {
            return new File(made);
        }
        File dir = Files.createTempDirectory("site-tls").toFile();
        File keys = new File(dir, "keys.p12");
        File trust = new File(dir, "trust.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + BACKEND_HOST, "-ext", "san=dns:" + BACKEND_HOST, "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .inheritIO().start();
        try {
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed with exit code " + keytool.exitValue());
            }
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry(BACKEND_HOST, load(keys).getCertificate("site"));
            FileOutputStream out = new FileOutputStream(trust);
            try {
                trusted.store(out, STORE_PASSWORD.toCharArray());
            } finally {
                out.close();
            }
        } catch (Exception e) {
            throw new IOException("no key pair for the HTTPS server", e);
        }
        for (File file : new File[] {dir, keys, trust}) {
            file.deleteOnExit();
        }
        System.setProperty("site.trustStore", trust.getPath());
        return trust;
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(file);
        try {
            store.load(in, STORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        return store;
    }

    /** The HTTPS server's TLS context with the key pair beside trustStore(). */
    private static SSLContext serverContext() throws IOException {
        try {
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(load(new File(trustStore().getParentFile(), "keys.p12")), STORE_PASSWORD.toCharArray());
            // its own trust managers: none would make (and keep) Conscrypt's default one, the app's,
            // before startSite sets the trust store
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(load(trustStore()));
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (Exception e) {
            throw new IOException("no TLS context for the HTTPS server", e);
        }
    }

    /** Answers each CONNECT with 200 and then pipes the connection to the HTTPS server both ways. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                // the request line and headers end with an empty line
                for (int b, ends = 0; ends < 4 && (b = in.read()) != -1; ) {
                    ends = b == '\r' || b == '\n' ? ends + 1 : 0;
                }
                // The CONNECT line is never parsed. Every connection, whatever host and port it
                // names, gets 200 and is piped to this server's own HTTPS port. A standard HTTP
                // proxy would instead open the tunnel to the host and port named in the CONNECT
                // request.
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
                Socket https = new Socket(InetAddress.getLoopbackAddress(), httpsServer.getAddress().getPort());
                pipe(in, https, client);
                pipe(https.getInputStream(), client, https);
            } catch (IOException e) {
                // the tunnel was closed by stop(), or one connection failed
            }
        }
    }

    /** Copies in to to's output on a thread of its own; closes both sockets at the end. */
    private static void pipe(final InputStream in, final Socket to, final Socket from) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    OutputStream out = to.getOutputStream();
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // a side closed
                }
                try {
                    to.close();
                    from.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Replaces a course's weekly plan; the next download of its iCalendar uses it.
     */
    public void setPlan(String course, String planText) {
        plans.put(course, planText);
    }

    /**
     * Serves this text as the course's iCalendar as it is (a byte order mark or a broken event
     * too) instead of the one built from its plan.
     */
    public void setCalendar(String course, String calendarText) {
        calendars.put(course, calendarText);
    }

    /**
     * Serves this text as the course page as it is (null: the page of faculties.txt again).
     */
    public void setCoursePage(String html) {
        coursePageText = html;
    }

    /**
     * The faculties with their courses, as the course page lists them.
     */
    public Map<String, List<String>> getFaculties() {
        return faculties;
    }

    /**
     * Every request received so far, as "METHOD http://host/path?query" (https:// over the tunnel).
     */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    public void stop() {
        server.stop(0);
        httpsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // A proxy request carries the absolute URL; a direct one has only the Host header.
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        }
        String target = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + host + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        requests.add(exchange.getRequestMethod() + " " + target);

        Map<String, String> query = parseQuery(uri.getRawQuery());
        String path = uri.getRawPath();
        if (SITE_HOST.equals(host) && "/fb2-stundenplan/stundenplan.php".equals(path)) {
            send(exchange, 200, "text/html; charset=UTF-8", coursePageText != null ? coursePageText : coursePage());
        } else if (SITE_HOST.equals(host) && "/fb2-stundenplan/download.php".equals(path)) {
            String calendar = calendar(query.get("url"));
            if (calendar == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not Found");
            } else {
                send(exchange, 200, "text/calendar; charset=UTF-8", calendar);
            }
        } else if (BACKEND_HOST.equals(host) && "/status".equals(path)) {
            send(exchange, 200, "application/json",
                    "{\"registered\": " + registeredUsers.contains(query.get("user")) + "}");
        } else if (BACKEND_HOST.equals(host) && "/subscribe".equals(path)) {
            registeredUsers.add(query.get("user"));
            send(exchange, 200, "application/json", "{\"result\":\"OK\"}");
        } else {
            send(exchange, 404, "text/plain; charset=UTF-8", "Not Found");
        }
    }

    /**
     * The course page: a form with one option per faculty and, as the last script, the course
     * lists in the shape the app's course list reads.
     */
    private String coursePage() {
        StringBuilder options = new StringBuilder();
        StringBuilder kurse = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, List<String>> faculty : faculties.entrySet()) {
            options.append("<option value=\"").append(index++).append("\">")
                    .append(faculty.getKey()).append("</option>\n");
            if (kurse.length() > 0) {
                kurse.append(",");
            }
            kurse.append("[[");
            for (int i = 0; i < faculty.getValue().size(); i++) {
                kurse.append(i > 0 ? "," : "").append("\"").append(faculty.getValue().get(i)).append(".html\"");
            }
            kurse.append("]]");
        }
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n<title>Stundenpläne FB 2</title>\n"
                + "</head>\n<body>\n<form action=\"stundenplan.php\" method=\"get\">\n"
                + "<select name=\"fachrichtung\">\n<option value=\"\">Fachrichtung wählen</option>\n" + options
                + "</select>\n<select name=\"kurs\">\n<option value=\"\">Kurs wählen</option>\n</select>\n"
                + "</form>\n<script type=\"text/javascript\">\nvar kurse =" + kurse + ";\n</script>\n"
                + "</body>\n</html>\n";
    }

    /**
     * The iCalendar of "./fb2-stundenplaene/FACULTY/COURSE.ics" (segments URL-encoded), or null
     * when the faculty does not list that course.
     */
    private String calendar(String url) throws IOException {
        if (url == null) {
            return null;
        }
        String[] segments = url.split("/");
        if (segments.length != 4 || !segments[3].endsWith(".ics")) {
            return null;
        }
        String faculty = URLDecoder.decode(segments[2], "UTF-8");
        String course = URLDecoder.decode(segments[3].substring(0, segments[3].length() - 4), "UTF-8");
        List<String> courses = faculties.get(faculty);
        if (courses == null || !courses.contains(course)) {
            return null;
        }
        if (calendars.containsKey(course)) {
            return calendars.get(course);
        }

        List<String[]> slots = new ArrayList<String[]>();
        for (String line : readLines(plans.get(course))) {
            // day, start, end, room, then "subject | lecturer | type [| remark]"
            String[] head = line.split("\\s+", 5);
            List<String> slot = new ArrayList<String>(Arrays.asList(head).subList(0, 4));
            for (String part : head[4].split("\\|")) {
                slot.add(part.trim());
            }
            slots.add(slot.toArray(new String[slot.size()]));
        }

        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.GERMANY);
        StringBuilder ics = new StringBuilder();
        appendLine(ics, "BEGIN:VCALENDAR");
        appendLine(ics, "VERSION:2.0");
        appendLine(ics, "PRODID:-//HWR Berlin//Stundenplan FB2//DE");
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -DAYS_BACK);
        for (int d = -DAYS_BACK; d <= DAYS_AHEAD; d++) {
            String weekday = WEEKDAYS[date.get(Calendar.DAY_OF_WEEK) - 1];
            String dateString = day.format(date.getTime());
            for (int i = 0; i < slots.size(); i++) {
                String[] slot = slots.get(i);
                if (!slot[0].equalsIgnoreCase(weekday)) {
                    continue;
                }
                String description = "Veranstaltung: " + slot[4] + "\nDozent: " + slot[5] + "\nArt: " + slot[6]
                        + (slot.length > 7 ? "\nAnmerkung: " + slot[7] : "");
                appendLine(ics, "BEGIN:VEVENT");
                appendLine(ics, "UID:" + course + "-" + dateString + "-" + i + "@" + SITE_HOST);
                appendLine(ics, "DTSTART:" + dateString + "T" + slot[1].replace(":", "") + "00");
                appendLine(ics, "DTEND:" + dateString + "T" + slot[2].replace(":", "") + "00");
                appendLine(ics, "SUMMARY:" + escape(slot[4]));
                appendLine(ics, "LOCATION:" + escape(slot[3]));
                appendLine(ics, "DESCRIPTION:" + escape(description));
                appendLine(ics, "END:VEVENT");
            }
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        appendLine(ics, "END:VCALENDAR");
        return ics.toString();
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }

    /**
     * Appends a content line folded after 75 octets.
     */
    private static void appendLine(StringBuilder ics, String line) throws IOException {
        int octets = 0;
        for (int i = 0; i < line.length(); i++) {
            int size = String.valueOf(line.charAt(i)).getBytes("UTF-8").length;
            if (octets + size > 75) {
                ics.append("\r\n ");
                octets = 1;
            }
            ics.append(line.charAt(i));
            octets += size;
        }
        ics.append("\r\n");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    // "url" keeps its encoded path segments; calendar() decodes them one by one
                    String name = pair.substring(0, eq);
                    String value = pair.substring(eq + 1);
                    query.put(name, "url".equals(name) ? value : URLDecoder.decode(value, "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(String resource) throws IOException {
        InputStream in = SiteServer.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("missing data file " + resource);
        }
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return text.toString();
    }

    /**
     * The lines of a data text without blank lines and "#" comments.
     */
    private static List<String> readLines(String text) {
        List<String> lines = new ArrayList<String>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    /**
     * Starts the stand-in on args[0] (default 8089) and prints its port.
     */
    public static void main(String[] args) throws IOException {
        SiteServer siteServer = new SiteServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Site stand-in listening on port " + siteServer.getPort());
    }
}
