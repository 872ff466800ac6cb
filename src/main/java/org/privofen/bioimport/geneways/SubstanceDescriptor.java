/*
 * Tells Castor how to read and write a Substance as a substance element with id and name
 * attributes. The constructor builds one field descriptor per attribute, and each one gets a
 * handler that calls Substance's getter or setter. Each also gets a string validator that keeps
 * whitespace as written. The getters at the end report the element name and the class. The
 * namespace URI, prefix, identity, access mode and supertype all come back null.
 */
package org.privofen.bioimport.geneways;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

/**
 * Castor metadata that maps Substance to the substance element and its id and name attributes.
 */
public class SubstanceDescriptor extends XMLClassDescriptorImpl {
    /**
     * Not assigned in this class, so getNameSpacePrefix returns null.
     */
    private String nsPrefix;
    /**
     * Left null here, while the SBML descriptors set their level 2 URI.
     */
    private String nsURI;
    private String xmlName;
    /**
     * Stays null, so getIdentity reports no identity field.
     */
    private XMLFieldDescriptor identity;

    public SubstanceDescriptor() {
        super();
        xmlName = "substance";
        setCompositorAsSequence();
        XMLFieldDescriptorImpl desc           = null;
        XMLFieldHandler        handler        = null;
        FieldValidator         fieldValidator = null;

        // Both values are attributes: unprefixed attributes belong to no namespace, so they match
        // whatever namespace the annotation gives the substance element (a child element would
        // have to be bound to that namespace URI).

        //-- _id
        desc = new XMLFieldDescriptorImpl(String.class, "_id", "id", NodeType.Attribute);
        desc.setImmutable(true);
        // When XML is written, getValue reads getId. When XML is read, setValue passes the
        // attribute text to setId.
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                Substance target = (Substance) object;
                return target.getId();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                // A failed cast or a failing setId, such as a non-String value causing a
                // ClassCastException, is rethrown as IllegalStateException. Only the message from
                // ex.toString() is carried over.
                try {
                    Substance target = (Substance) object;
                    target.setId( (String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because no object is created here for a String attribute.
            public Object newInstance( Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Single-valued: setValue replaces the stored id instead of appending to it.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _id
        fieldValidator = new FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // With "preserve", leading, trailing and inner whitespace stay as written, so " A1"
            // and "A1" remain different ids.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        //-- _name
        desc = new XMLFieldDescriptorImpl(String.class, "_name", "name", NodeType.Attribute);
        desc.setImmutable(true);
        // Same pattern as the id handler, but bound to getName and setName.
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                Substance target = (Substance) object;
                return target.getName();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Substance target = (Substance) object;
                    target.setName( (String) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _name
        fieldValidator = new FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // Names keep their whitespace exactly as written in the attribute, the same as ids.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    }

    /**
     * Returns null, so no access mode is given for Substance.
     */
    public AccessMode getAccessMode()
    {
        return null;
    }

    public ClassDescriptor getExtends()
    {
        return null;
    }

    public FieldDescriptor getIdentity()
    {
        return identity;
    }

    public Class getJavaClass()
    {
        return Substance.class;
    }

    public String getNameSpacePrefix()
    {
        return nsPrefix;
    }

    public String getNameSpaceURI()
    {
        return nsURI;
    }

    /**
     * The descriptor acts as its own TypeValidator, and validation runs the field validators set
     * up in the constructor.
     */
    public TypeValidator getValidator()
    {
        return this;
    }

    /**
     * Returns "substance", the element name set in the constructor.
     */
    public String getXMLName()
    {
        return xmlName;
    }
}
