package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app's own servers, which can't be had here: one HTTP server on 127.0.0.1
 * answering the new JSON API (form POST under ".../Api/Controller/method"), the SOAP methods
 * (by the method element's name) and plain HTTP paths, each on the in-memory {@link Store}.
 * Each area registers its endpoints in {@link #register}. The port comes from the system property
 * zhhx.standin.port, which Maven reserves; the server addresses the app reads are system
 * properties that surefire points here (pom.xml).
 */
public class Backend {

    /** A JSON API method: form fields in, the reply object out. */
    public interface Json {
        Map<String, Object> call(Map<String, String> p);
    }

    /** A SOAP method: the request's parameters in, the result element's content out. */
    public interface Soap {
        String call(Map<String, String> p);
    }

    private static Backend instance;

    public final Store store;
    private final HttpServer server;
    private final Map<String, Json> json = new HashMap<String, Json>();
    private final Map<String, Soap> soap = new HashMap<String, Soap>();
    private final Map<String, HttpHandler> plain = new LinkedHashMap<String, HttpHandler>();

    /** The running backend of this class loader, started on first use. */
    public static synchronized Backend get() {
        if (instance == null) {
            try {
                instance = new Backend(Integer.parseInt(System.getProperty("zhhx.standin.port", "0")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    private Backend(int port) throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                dispatch(ex);
            }
        });
        register();
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void json(String api, Json endpoint) {
        json.put(api, endpoint);
    }

    public void soap(String method, Soap endpoint) {
        soap.put(method, endpoint);
    }

    public void plain(String pathPrefix, HttpHandler handler) {
        plain.put(pathPrefix, handler);
    }

    /** Each area's endpoints. */
    private void register() {
        AccountApi.register(this);
        PoliceServices.register(this);
        NewsApi.register(this);
        CoreServices.register(this);
        TripApi.register(this);
        OldCoreApi.register(this);
        OldBusApi.register(this);
        OldPortApi.register(this);
        TalvirioServices.register(this);
        RouteApi.register(this);
        BusApi.register(this);
        HomeApi.register(this);
    }

    /** The JSON API's reply envelope. */
    public static Map<String, Object> reply(boolean ok, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("status", ok);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String target = query == null ? path : path + "?" + query;
        try {
            int api = target.indexOf("/Api/");
            String text = new String(body, StandardCharsets.UTF_8);
            if (text.contains("Envelope")) {
                answerSoap(ex, text);
            } else if (api >= 0) {
                String name = target.substring(api + 5);
                int amp = name.indexOf('&');
                Map<String, String> p = form(amp < 0 ? null : name.substring(amp + 1));
                p.putAll(form(text));
                Json endpoint = json.get(amp < 0 ? name : name.substring(0, amp));
                if (endpoint == null) {
                    send(ex, 404, "text/plain", "no such method");
                } else {
                    send(ex, 200, "application/json;charset=utf-8",
                            com.alibaba.fastjson.JSON.toJSONString(endpoint.call(p)));
                }
            } else {
                ex.setStreams(new ByteArrayInputStream(body), null); // the body again for the handler
                for (Map.Entry<String, HttpHandler> e : plain.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        e.getValue().handle(ex);
                        return;
                    }
                }
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void answerSoap(HttpExchange ex, String text) throws IOException {
        Element method;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(
                    new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            Element bodyEl = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
            method = firstElement(bodyEl);
        } catch (Exception e) {
            send(ex, 400, "text/plain", "bad envelope");
            return;
        }
        String name = method.getLocalName();
        Soap endpoint = soap.get(name);
        if (endpoint == null) {
            send(ex, 500, "text/xml;charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode>"
                    + "<faultstring>no such method " + name + "</faultstring></soap:Fault>"));
            return;
        }
        Map<String, String> p = new LinkedHashMap<String, String>();
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                p.put(n.getLocalName(), n.getTextContent());
            }
        }
        String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
        send(ex, 200, "text/xml;charset=utf-8", envelope("<" + name + "Response xmlns=\"" + ns + "\"><"
                + name + "Result>" + endpoint.call(p) + "</" + name + "Result></" + name + "Response>"));
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + content
                + "</soap:Body></soap:Envelope>";
    }

    /** Text escaped for an XML element's content. */
    public static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty body");
    }

    static Map<String, String> form(String s) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return p;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return p;
    }

    public static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
