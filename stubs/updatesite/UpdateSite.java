/*
 * STAND-IN for the update site that publishes the LTS rule artefacts, which cannot be had here.
 * Start: java stubs/updatesite/UpdateSite.java [port] [siteDir]
 *        (default 5680 and stubs/updatesite/site; listens on localhost only)
 * GET /feed.xml builds an Atom feed from siteDir: one entry for each version folder
 * services/<service>/<form>/<year>/<version> (its install.properties, if any, becomes the entry's
 * content: archive entry name = install folder) and one Notification entry for each line of
 * notifications.properties (title = address).
 * GET /zip/<service>/<form>/<year>/<version>.zip zips that version folder when asked.
 * Query strings, such as the ?VendorID= that the Update Manager adds, are ignored.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UpdateSite {

    private static final String INSTALL_PATHS = "install.properties";

    private static File site;
    private static String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5680;
        site = new File(args.length > 1 ? args[1] : "stubs/updatesite/site").getAbsoluteFile();
        if (!new File(site, "services").isDirectory()) {
            System.err.println("No services folder in " + site);
            System.exit(1);
        }
        base = "http://localhost:" + port;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", UpdateSite::handle);
        server.start();
        System.out.println("Update site stand-in listening on " + base + "/feed.xml, serving " + site);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        try {
            if (path.equals("/feed.xml")) {
                body = feed().getBytes(StandardCharsets.UTF_8);
                type = "application/atom+xml; charset=UTF-8";
            } else if (path.startsWith("/zip/") && path.endsWith(".zip") && !path.contains("..")) {
                File version = new File(site, "services/" + path.substring(5, path.length() - 4));
                if (!version.isDirectory()) {
                    throw new IOException("no version " + path);
                }
                body = zip(version);
                type = "application/zip";
            } else {
                throw new IOException("not found: " + path);
            }
        } catch (IOException e) {
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String feed() throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append("<feed xmlns=\"http://www.w3.org/2005/Atom\">\n");
        sb.append("  <title>LTS rule artefacts</title>\n  <id>").append(base).append("/feed.xml</id>\n");
        sb.append("  <updated>").append(Instant.now()).append("</updated>\n");
        for (String term : versions()) {
            File folder = new File(site, "services/" + term);
            String content = null;
            File installPaths = new File(folder, INSTALL_PATHS);
            if (installPaths.isFile()) {
                content = new String(Files.readAllBytes(installPaths.toPath()), StandardCharsets.UTF_8);
            }
            entry(sb, term.replace('/', ' '), term, "enclosure", "application/zip",
                  base + "/zip/" + term + ".zip", Instant.ofEpochMilli(folder.lastModified()), content);
        }
        File notices = new File(site, "notifications.properties");
        if (notices.isFile()) {
            Properties notifications = new Properties();
            try (InputStreamReader in = new InputStreamReader(new FileInputStream(notices), StandardCharsets.UTF_8)) {
                notifications.load(in);
            }
            List<String> titles = new ArrayList<>(notifications.stringPropertyNames());
            Collections.sort(titles);
            for (String title : titles) {
                entry(sb, title, "Notification", "alternate", "text/html", notifications.getProperty(title),
                      Instant.ofEpochMilli(notices.lastModified()), null);
            }
        }
        return sb.append("</feed>\n").toString();
    }

    /** service/form/year/version of every folder four levels below services/. */
    private static List<String> versions() {
        List<String> terms = new ArrayList<>();
        collect(new File(site, "services"), "", 0, terms);
        Collections.sort(terms);
        return terms;
    }

    private static void collect(File dir, String prefix, int depth, List<String> terms) {
        File[] children = dir.listFiles(File::isDirectory);
        if (children == null) {
            return;
        }
        for (File child : children) {
            String term = prefix + child.getName();
            if (depth == 3) {
                terms.add(term);
            } else {
                collect(child, term + "/", depth + 1, terms);
            }
        }
    }

    private static void entry(StringBuilder sb, String title, String term, String rel, String type, String href,
                              Instant updated, String content) {
        sb.append("  <entry>\n");
        sb.append("    <title>").append(escape(title)).append("</title>\n");
        sb.append("    <category term=\"").append(escape(term)).append("\"/>\n");
        sb.append("    <link rel=\"").append(rel).append("\" type=\"").append(type).append("\" href=\"")
          .append(escape(href)).append("\"/>\n");
        sb.append("    <id>urn:updatesite:").append(escape(term.equals("Notification") ? title : term)).append("</id>\n");
        sb.append("    <updated>").append(updated).append("</updated>\n");
        if (content != null) {
            sb.append("    <content type=\"text\">").append(escape(content)).append("</content>\n");
        }
        sb.append("  </entry>\n");
    }

    /** The version folder's files, folders first, named relative to it; install.properties stays out. */
    private static byte[] zip(File version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            add(zip, version, "");
        }
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        java.util.Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                zip.putNextEntry(new ZipEntry(name + "/"));
                zip.closeEntry();
                add(zip, child, name + "/");
            } else if (!(prefix.isEmpty() && child.getName().equals(INSTALL_PATHS))) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
