// Replacement of ksoap2's SoapSerializationEnvelope, written from the project's calls: holds the
// request (bodyOut) and the parsed reply body (bodyIn) of a SOAP 1.1 call made by HttpTransportSE.
package org.ksoap2.serialization;

public class SoapSerializationEnvelope {
    /** Writes the request's parameters in the method's namespace, as .NET services expect. */
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 is written, whatever version is given. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The reply body's first property (the method's result), or null when it has none. */
    public Object getResponse() {
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }
}
