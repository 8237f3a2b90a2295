// Replacement of ksoap2's SoapPrimitive, written from the project's calls: a leaf element's text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String text;

    public SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
