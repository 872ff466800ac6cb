/*
 * Tells Castor how to map an Annotation to the annotation element of the SBML level 2 namespace.
 * Every child of that element, whatever its name, ends up in Annotation's list. The constructor
 * registers a single multivalued field. Its handler appends each child through addAnyObject when
 * reading and returns the copied array from getAnyObject when writing. The getters report the
 * namespace URI, the element name and the class, with null prefix, identity, access mode and
 * supertype.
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
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

/**
 * Castor metadata that maps Annotation to the annotation element in the SBML level 2 namespace.
 */
public class AnnotationDescriptor extends XMLClassDescriptorImpl {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public AnnotationDescriptor() {
        super();
        // getNameSpaceURI returns this URI, and the element is identified by it together with the
        // name on the next line.
        nsURI = "http://www.sbml.org/sbml/level2";
        xmlName = "annotation";
        setCompositorAsSequence();
        XMLFieldDescriptorImpl desc           = null;
        XMLFieldHandler        handler        = null;
        FieldValidator         fieldValidator = null;

        //-- _anyObject
        // No XML name: setMatches("*") takes every child element, whatever its name and
        // namespace, and Castor hands it over as an AnyNode tree.
        desc = new XMLFieldDescriptorImpl(Object.class, "_anyObject", (String) null, NodeType.Element);
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                Annotation target = (Annotation) object;
                // Returns a fresh copy of the list as an array, so Castor writes the stored
                // children in the order they were added.
                return target.getAnyObject();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Annotation target = (Annotation) object;
                    // Called once per child element. The value is added without a cast because the
                    // field type is Object.
                    target.addAnyObject( value );
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because the matched children are built by Castor, not by this handler.
            public Object newInstance( Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setMatches("*");
        // Multivalued, so each matched child reaches setValue and is appended instead of replacing
        // the one before.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        //-- validation code for: _anyObject
        fieldValidator = new FieldValidator();
        // An empty FieldValidator, so no occurrence limits are set for the children here.
        desc.setValidator(fieldValidator);
    }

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
        return Annotation.class;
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
     * The descriptor acts as its own TypeValidator.
     */
    public TypeValidator getValidator()
    {
        return this;
    }

    public String getXMLName()
    {
        return xmlName;
    }
}
