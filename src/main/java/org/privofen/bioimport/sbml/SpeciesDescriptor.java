/*
 * Maps Species objects to and from the species element of the SBML level 2 namespace for Castor's
 * XML binding. The constructor registers one field descriptor for the required id attribute. Its
 * handler reads and writes the id through the getter and setter of Species, and its validator
 * requires the id exactly once. The annotation field is inherited from SBaseDescriptor.
 */
package org.privofen.bioimport.sbml;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

/**
 * Castor metadata that maps Species to the species element and its id attribute (SBML level 2).
 */
public class SpeciesDescriptor extends SBaseDescriptor {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public SpeciesDescriptor() {
        super();
        // The annotation field comes from the SBaseDescriptor constructor; SBase is also named
        // as the type this one extends.
        setExtendsWithoutFlatten(new SBaseDescriptor());
        // An element binds here only when its namespace matches this URI; nsPrefix is assigned
        // nowhere, so getNameSpacePrefix returns null.
        nsURI = "http://www.sbml.org/sbml/level2";
        xmlName = "species";
        XMLFieldDescriptorImpl desc           = null;
        XMLFieldHandler        handler        = null;
        FieldValidator         fieldValidator = null;

        //-- _id
        desc = new XMLFieldDescriptorImpl(String.class, "_id", "id", NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                Species target = (Species) object;
                return target.getId();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Species target = (Species) object;
                    target.setId( (String) value);
                } catch (Exception ex) {
                    // A failure here, such as a value that is not a String or a target that is not
                    // a Species, is rethrown as IllegalStateException carrying the original
                    // exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // Returns null because the String is built from the attribute text and passed to
                // setValue, not made by this handler.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Together with minOccurs 1 below, a species element without an id fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _id
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // The value "preserve" keeps the id exactly as written, with no trimming or collapsing
            // of whitespace.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    }

    public AccessMode getAccessMode()
    {
        return null;
    }

    public ClassDescriptor getExtends()
    {
        return super.getExtends();
    }

    public FieldDescriptor getIdentity()
    {
        return (identity == null) ? super.getIdentity() : identity;
    }

    public Class getJavaClass()
    {
        return Species.class;
    }

    public String getNameSpacePrefix()
    {
        return nsPrefix;
    }

    public String getNameSpaceURI()
    {
        return nsURI;
    }

    public TypeValidator getValidator()
    {
        // The descriptor itself is the type validator, so validating a Species checks the field
        // validators registered in the constructor.
        return this;
    }

    public String getXMLName()
    {
        return xmlName;
    }
}
