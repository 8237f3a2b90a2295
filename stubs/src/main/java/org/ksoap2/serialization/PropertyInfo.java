// Replacement of ksoap2's PropertyInfo, written from the project's calls: one named property of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public String getName() {
        return name;
    }
}
