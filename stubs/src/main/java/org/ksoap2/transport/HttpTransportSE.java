// Replacement of ksoap2's HttpTransportSE, written from the project's calls: posts a SOAP 1.1
// envelope over HTTP and parses the reply with kxml2 into SoapObject / SoapPrimitive trees.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Sends envelope.bodyOut and sets envelope.bodyIn; a SOAP Fault is thrown as an IOException. */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = write((SoapObject) envelope.bodyOut, envelope.dotNet);
        // No connect or read timeout is set on this connection, unlike ksoap2's transport, which
        // applies a default one.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream out = conn.getOutputStream();
            out.write(request);
            out.close();
            int code = conn.getResponseCode();
            String type = conn.getContentType();
            // Faults come back with status 500 and an XML body; other errors carry no envelope.
            if (code >= 400 && (type == null || !type.contains("xml"))) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            try {
                envelope.bodyIn = read(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] write(SoapObject request, boolean dotNet) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        KXmlSerializer xs = new KXmlSerializer();
        xs.setOutput(buf, "UTF-8");
        xs.startDocument("UTF-8", null);
        xs.setPrefix("v", ENV);
        xs.startTag(ENV, "Envelope");
        xs.startTag(ENV, "Body");
        String ns = request.getNamespace();
        // .NET wants the parameters in the method's namespace; otherwise they are unqualified.
        xs.setPrefix(dotNet ? "" : "n0", ns);
        writeElement(xs, ns, request.getName(), request, dotNet ? ns : "");
        xs.endTag(ENV, "Body");
        xs.endTag(ENV, "Envelope");
        xs.endDocument();
        return buf.toByteArray();
    }

    private static void writeElement(KXmlSerializer xs, String ns, String name, Object value,
            String childNs) throws IOException {
        xs.startTag(ns, name);
        if (value instanceof SoapObject) {
            SoapObject obj = (SoapObject) value;
            for (int i = 0; i < obj.getPropertyCount(); i++) {
                PropertyInfo p = new PropertyInfo();
                obj.getPropertyInfo(i, p);
                writeElement(xs, childNs, p.getName(), obj.getProperty(i), childNs);
            }
        } else if (value != null) {
            xs.text(value.toString());
        }
        xs.endTag(ns, name);
    }

    /** The Body's first element as a SoapObject named after it, or null for an empty Body. */
    private static SoapObject read(InputStream in) throws IOException, XmlPullParserException {
        KXmlParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        while (!(p.next() == XmlPullParser.START_TAG && "Body".equals(p.getName()))) {
            if (p.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("no SOAP Body in reply");
            }
        }
        if (p.nextTag() == XmlPullParser.END_TAG) {
            return null;
        }
        SoapObject body = new SoapObject(p.getNamespace(), p.getName());
        readContent(p, body);
        if ("Fault".equals(body.getName()) && ENV.equals(body.getNamespace())) {
            throw new IOException(body.hasProperty("faultstring")
                    ? body.getPropertyAsString("faultstring") : body.toString());
        }
        return body;
    }

    /**
     * Reads the current element's content: child elements become properties of a SoapObject named
     * after the xsi:type (anyType when untyped), text becomes a SoapPrimitive.
     */
    private static Object readContent(XmlPullParser p, SoapObject obj)
            throws IOException, XmlPullParserException {
        boolean children = false;
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                children = true;
                String name = p.getName();
                obj.addProperty(name, readContent(p, typed(p)));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        return children || text.length() == 0 ? obj : new SoapPrimitive(text.toString());
    }

    private static SoapObject typed(XmlPullParser p) {
        String type = p.getAttributeValue(XSI, "type");
        if (type == null) {
            return new SoapObject(XSD, "anyType");
        }
        int colon = type.indexOf(':');
        return new SoapObject(colon < 0 ? null : p.getNamespace(type.substring(0, colon)),
                type.substring(colon + 1));
    }
}
