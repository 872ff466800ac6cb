/*
 * Maps Sbml to the sbml root element of the SBML level 2 namespace for Castor. After the
 * annotation field inherited through super(), one single-valued model field is added. Its handler
 * creates an empty Model for Castor to fill from the model child and stores it with setModel. The
 * private fields hide SBaseDescriptor's fields of the same names, so the getters report sbml and
 * this class's namespace.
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

/**
 * Castor metadata that maps Sbml to the sbml root element in the SBML level 2 namespace.
 */
public class SbmlDescriptor extends SBaseDescriptor {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public SbmlDescriptor() {
        // Registers the annotation field and the sequence compositor from SBaseDescriptor before
        // the model field.
        super();
        // The annotation field comes from the SBaseDescriptor constructor; SBase is also named
        // as the type this one extends.
        setExtendsWithoutFlatten(new SBaseDescriptor());
        // Assigns this class's own nsURI, which getNameSpaceURI below returns.
        nsURI = "http://www.sbml.org/sbml/level2";
        xmlName = "sbml";
        XMLFieldDescriptorImpl desc           = null;
        XMLFieldHandler        handler        = null;
        FieldValidator         fieldValidator = null;

        //-- _model
        desc = new XMLFieldDescriptorImpl(Model.class, "_model", "model", NodeType.Element);
        // getValue returns the stored Model, or null when no model child was read. setValue stores
        // the Model that Castor built.
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                Sbml target = (Sbml) object;
                return target.getModel();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Sbml target = (Sbml) object;
                    // A value that is not a Model fails the cast and is rethrown as
                    // IllegalStateException.
                    target.setModel( (Model) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // An empty Model that Castor fills from the model child, including its lists and
                // annotation.
                return new Model();
            }
        } );
        desc.setHandler(handler);
        // Only a model child in the SBML level 2 namespace matches this field.
        desc.setNameSpaceURI("http://www.sbml.org/sbml/level2");
        // Single-valued: setValue overwrites any Model stored earlier.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _model
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);
    }

    public AccessMode getAccessMode()
    {
        return null;
    }

    /**
     * Delegates to SBaseDescriptor.getExtends.
     */
    public ClassDescriptor getExtends()
    {
        return super.getExtends();
    }

    /**
     * Uses SBaseDescriptor's identity because identity is not set in this class.
     */
    public FieldDescriptor getIdentity()
    {
        return (identity == null) ? super.getIdentity() : identity;
    }

    public Class getJavaClass()
    {
        return Sbml.class;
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
