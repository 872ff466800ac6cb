/*
 * Holds one entity's summary as a bean with four properties, any of which may be null. Static Axis
 * metadata maps each property to an unqualified XML element, so the bean serializer and
 * deserializer can convert the bean. The metadata is filled once in a static block; getTypeDesc,
 * getSerializer and getDeserializer all hand out or wrap that one shared TypeDesc.
 */
package org.privofen.axis.navigator.ws;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * What the navigator service tells of one entity (urn:navigator PrivoFenEntitySummary): its spid,
 * name, type ("Model", "Pathway", "Reaction", "Enzymatic Reaction", "Chemical") and the spids it
 * connects to. A spid left null means the entity was not found.
 */
public class PrivoFenEntitySummary implements java.io.Serializable {

    private String spid;

    private String name;

    private String type;

    private String[] connectsTo;

    public PrivoFenEntitySummary() {
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getConnectsTo() {
        // Returns the stored array itself, not a copy, so a caller that changes its items also
        // changes this summary.
        return connectsTo;
    }

    public void setConnectsTo(String[] connectsTo) {
        this.connectsTo = connectsTo;
    }

    // Type metadata
    private static TypeDesc typeDesc = new TypeDesc(PrivoFenEntitySummary.class, true);

    static {
        // Static initializers run in textual order, so this block must follow the typeDesc
        // declaration. connectsTo is typed as urn:navigator ArrayOf_xsd_string, the same QName
        // that the navigator stub maps to String[].
        typeDesc.setXmlType(new QName("urn:navigator", "PrivoFenEntitySummary"));
        typeDesc.addFieldDesc(element("spid", new QName("http://www.w3.org/2001/XMLSchema", "string")));
        typeDesc.addFieldDesc(element("name", new QName("http://www.w3.org/2001/XMLSchema", "string")));
        typeDesc.addFieldDesc(element("type", new QName("http://www.w3.org/2001/XMLSchema", "string")));
        typeDesc.addFieldDesc(element("connectsTo", new QName("urn:navigator", "ArrayOf_xsd_string")));
    }

    /**
     * Every element built here is nillable, so any of the four properties may arrive as nil and
     * stay null.
     */
    private static ElementDesc element(String name, QName xmlType) {
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName(name);
        elemField.setXmlName(new QName("", name));
        elemField.setXmlType(xmlType);
        elemField.setNillable(true);
        return elemField;
    }

    /**
     * Return type metadata object
     */
    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static Serializer getSerializer(String mechType, Class _javaType, QName _xmlType) {
        // mechType is ignored; each call makes a new BeanSerializer over the shared metadata.
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
