/*
 * Maps a Model to the model element of the SBML level 2 namespace for Castor. The SBaseDescriptor
 * constructor first registers the annotation field. Then two single-valued element fields are
 * added, one for listOfSpecies and one for listOfReactions. Each field's handler creates an empty
 * list object for Castor to fill and then stores it on the Model through its setter. The getters
 * report this class's own name and namespace, which hide SBaseDescriptor's fields of the same
 * names.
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
 * Castor metadata that maps Model to the model element in the SBML level 2 namespace.
 */
public class ModelDescriptor extends SBaseDescriptor {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public ModelDescriptor() {
        // Registers the inherited annotation field and the sequence compositor, so annotation
        // comes before the two list fields in field order.
        super();
        // The annotation field comes from the SBaseDescriptor constructor; SBase is also named
        // as the type this one extends.
        setExtendsWithoutFlatten(new SBaseDescriptor());
        // Sets this class's own nsURI, which getNameSpaceURI below returns.
        nsURI = "http://www.sbml.org/sbml/level2";
        xmlName = "model";
        XMLFieldDescriptorImpl desc           = null;
        XMLFieldHandler        handler        = null;
        FieldValidator         fieldValidator = null;

        //-- _listOfSpecies
        desc = new XMLFieldDescriptorImpl(ListOfSpecies.class, "_listOfSpecies", "listOfSpecies", NodeType.Element);
        // getValue returns the stored ListOfSpecies, or null if none was read. setValue stores the
        // list that Castor built.
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                Model target = (Model) object;
                return target.getListOfSpecies();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Model target = (Model) object;
                    // A value that is not a ListOfSpecies fails the cast and is rethrown as
                    // IllegalStateException.
                    target.setListOfSpecies( (ListOfSpecies) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // An empty ListOfSpecies for Castor to fill from the species children of the
            // listOfSpecies element.
            public Object newInstance( Object parent ) {
                return new ListOfSpecies();
            }
        } );
        desc.setHandler(handler);
        // Only a listOfSpecies child in the SBML level 2 namespace matches this field.
        desc.setNameSpaceURI("http://www.sbml.org/sbml/level2");
        // Single-valued: setValue overwrites whatever list was stored before.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _listOfSpecies
        fieldValidator = new FieldValidator();
        desc.setValidator(fieldValidator);

        //-- _listOfReactions
        desc = new XMLFieldDescriptorImpl(ListOfReactions.class, "_listOfReactions", "listOfReactions", NodeType.Element);
        // Same shape as the species handler, but bound to getListOfReactions and
        // setListOfReactions.
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                Model target = (Model) object;
                return target.getListOfReactions();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Model target = (Model) object;
                    target.setListOfReactions( (ListOfReactions) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public Object newInstance( Object parent ) {
                // An empty ListOfReactions for Castor to fill from the reaction children.
                return new ListOfReactions();
            }
        } );
        desc.setHandler(handler);
        // Only a listOfReactions child in the SBML level 2 namespace matches this field.
        desc.setNameSpaceURI("http://www.sbml.org/sbml/level2");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        //-- validation code for: _listOfReactions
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
        return Model.class;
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
     * The descriptor acts as its own TypeValidator, as SBaseDescriptor's does.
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
