/*
 * Carries a range record between the generator web service and Java as a plain bean with four
 * properties. Static Axis type metadata maps each property to an unqualified XML element. The
 * metadata is built once in a static block and reached through getTypeDesc, getSerializer and
 * getDeserializer, all of which share the same TypeDesc.
 */
package org.privofen.axis.generator.ws;

import javax.xml.namespace.QName;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.Deserializer;
import org.apache.axis.encoding.Serializer;
import org.apache.axis.encoding.ser.BeanDeserializer;
import org.apache.axis.encoding.ser.BeanSerializer;

/**
 * A range of spid numbers, begin to end inclusive, as the generator web service sends it
 * (urn:generator SpidRange). The caller copies it into a datamodel SpidRange.
 */
public class SpidRange implements java.io.Serializable {

    private int begin;

    private int end;

    private int type;

    private String description;

    public SpidRange() {
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // Type metadata
    private static TypeDesc typeDesc = new TypeDesc(SpidRange.class, true);

    static {
        // This block must stay after the typeDesc declaration, because static initializers run in
        // textual order and typeDesc would otherwise still be null here. The three int properties
        // are not nillable, since a primitive cannot hold null; only description may be sent as
        // nil.
        typeDesc.setXmlType(new QName("urn:generator", "SpidRange"));
        typeDesc.addFieldDesc(element("begin", "int", false));
        typeDesc.addFieldDesc(element("end", "int", false));
        typeDesc.addFieldDesc(element("type", "int", false));
        typeDesc.addFieldDesc(element("description", "string", true));
    }

    /**
     * Builds the element description for one property: the field name doubles as the unqualified
     * XML element name, and xsdType is a local name in the XML Schema namespace, for example "int"
     * for begin.
     */
    private static ElementDesc element(String name, String xsdType, boolean nillable) {
        ElementDesc elemField = new ElementDesc();
        elemField.setFieldName(name);
        elemField.setXmlName(new QName("", name));
        elemField.setXmlType(new QName("http://www.w3.org/2001/XMLSchema", xsdType));
        elemField.setNillable(nillable);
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
        // mechType is ignored; every call returns a new BeanSerializer over the one shared
        // typeDesc.
        return new BeanSerializer(_javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static Deserializer getDeserializer(String mechType, Class _javaType, QName _xmlType) {
        return new BeanDeserializer(_javaType, _xmlType, typeDesc);
    }
}
