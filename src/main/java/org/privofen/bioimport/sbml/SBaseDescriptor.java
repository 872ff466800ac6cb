/*
 * Gives Castor the field that every SBML level 2 element class shares: an optional annotation
 * child mapped to SBase's annotation property. Each subclass descriptor runs this constructor
 * through super(), so the annotation field and the sequence compositor are set before that
 * subclass adds its own fields. Each subclass also passes a separate SBaseDescriptor as its
 * supertype. The getters report the SBase class, the name "SBase" and the level 2 namespace.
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
 * Castor metadata for SBase: the annotation child shared by all SBML level 2 elements.
 */
public class SBaseDescriptor extends XMLClassDescriptorImpl {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public SBaseDescriptor() {
        super();
        nsURI = "http://www.sbml.org/sbml/level2";
        // SBase is abstract, so no element is read into it directly; the subclass descriptors set
        // the real element names.
        xmlName = "SBase";
        // Child fields are treated as an ordered sequence, and subclass descriptors get this
        // setting through super().
        setCompositorAsSequence();
        XMLFieldDescriptorImpl desc           = null;
        XMLFieldHandler        handler        = null;
        FieldValidator         fieldValidator = null;

        //-- _annotation
        desc = new XMLFieldDescriptorImpl(Annotation.class, "_annotation", "annotation", NodeType.Element);
        // Casts to SBase, so the same handler works for Sbml, Model, both lists and Reaction.
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                SBase target = (SBase) object;
                return target.getAnnotation();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    SBase target = (SBase) object;
                    target.setAnnotation( (Annotation) value);
                } catch (Exception ex) {
                    // A value that is not an Annotation ends up here and is rethrown as
                    // IllegalStateException.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // An empty Annotation for Castor to fill with the children of the annotation
                // element.
                return new Annotation();
            }
        } );
        desc.setHandler(handler);
        // Only an annotation child in the SBML level 2 namespace is bound.
        desc.setNameSpaceURI("http://www.sbml.org/sbml/level2");
        // At most one annotation per element; setValue replaces any annotation stored earlier.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _annotation
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
    }

    public AccessMode getAccessMode()
    {
        return null;
    }

    /**
     * Returns null because no supertype is described for SBase.
     */
    public ClassDescriptor getExtends()
    {
        return null;
    }

    /**
     * identity is not assigned in this class, so this returns null.
     */
    public FieldDescriptor getIdentity()
    {
        return identity;
    }

    public Class getJavaClass()
    {
        return SBase.class;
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
