/*
 * STAND-IN for the Live Test Service (LTS) server, which cannot be had here.
 * It only checks that an uploaded file is well-formed XML; it runs no business rules.
 * Start: java stubs/lts/LtsServer.java [port]   (default 5665, listens on localhost only)
 * Serves POST /LTS/LTSServlet with a multipart/form-data body whose part "upload" holds the file,
 * and answers with a short XML report computed from that upload.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class LtsServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5665;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/LTS/LTSServlet", LtsServer::handle);
        server.start();
        System.out.println("LTS stand-in listening on http://localhost:" + port + "/LTS/LTSServlet");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String report;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                throw new IllegalArgumentException("only POST is served");
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) {
                throw new IllegalArgumentException("not a multipart/form-data request");
            }
            String boundary = contentType.substring(b + "boundary=".length()).replace("\"", "").trim();
            report = validate(exchange.getRequestBody().readAllBytes(), boundary);
        } catch (IllegalArgumentException e) {
            status = 400;
            report = "<ValidationReport><Error>" + escape(e.getMessage()) + "</Error></ValidationReport>\n";
        }
        byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + report).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Finds the part named "upload" and reports whether its bytes are well-formed XML. */
    private static String validate(byte[] request, String boundary) {
        String text = new String(request, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int part = text.indexOf(delimiter);
        while (part >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", part);
            int next = text.indexOf("\r\n" + delimiter, part + delimiter.length());
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = text.substring(part, headersEnd);
            if (headers.contains("name=\"upload\"")) {
                String fileName = attribute(headers, "filename");
                byte[] content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                return report(fileName, content);
            }
            part = next + 2;
        }
        throw new IllegalArgumentException("no part named upload");
    }

    private static String report(String fileName, byte[] content) {
        StringBuilder sb = new StringBuilder("<ValidationReport>\n");
        sb.append("  <FileName>").append(escape(fileName)).append("</FileName>\n");
        sb.append("  <Size>").append(content.length).append("</Size>\n");
        try (InputStream in = new ByteArrayInputStream(content)) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new DefaultHandler());
            sb.append("  <Valid>true</Valid>\n");
        } catch (SAXParseException e) {
            sb.append("  <Valid>false</Valid>\n");
            sb.append("  <Error line=\"").append(e.getLineNumber()).append("\" column=\"")
              .append(e.getColumnNumber()).append("\">").append(escape(e.getMessage())).append("</Error>\n");
        } catch (Exception e) {
            sb.append("  <Valid>false</Valid>\n");
            sb.append("  <Error>").append(escape(String.valueOf(e.getMessage()))).append("</Error>\n");
        }
        return sb.append("</ValidationReport>\n").toString();
    }

    private static String attribute(String headers, String name) {
        String key = name + "=\"";
        int start = headers.indexOf(key);
        if (start < 0) {
            return "";
        }
        start += key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
