/*
 * Tells Castor how to read a listOfSpecies element of the SBML level 2 namespace into a
 * ListOfSpecies. Each species child becomes a new Species, which is filled in and then added
 * through addSpecies. The SBaseDescriptor constructor runs first and registers the annotation
 * field and the sequence compositor, then this constructor adds the species field. Fields with the
 * same names as SBaseDescriptor's private ones hide them, so the getters below report
 * listOfSpecies and this class's namespace.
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
 * Castor metadata that maps ListOfSpecies to the listOfSpecies element (SBML level 2).
 */
public class ListOfSpeciesDescriptor extends SBaseDescriptor {
    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;

    public ListOfSpeciesDescriptor() {
        // Registers the inherited annotation field ahead of the species field and sets the
        // sequence compositor.
        super();
        // The annotation field comes from the SBaseDescriptor constructor; SBase is also named
        // as the type this one extends.
        setExtendsWithoutFlatten(new SBaseDescriptor());
        // Sets this class's own nsURI; SBaseDescriptor keeps a separate private copy.
        nsURI = "http://www.sbml.org/sbml/level2";
        xmlName = "listOfSpecies";
        XMLFieldDescriptorImpl desc           = null;
        XMLFieldHandler        handler        = null;
        FieldValidator         fieldValidator = null;

        //-- _speciesList
        desc = new XMLFieldDescriptorImpl(Species.class, "_speciesList", "species", NodeType.Element);
        // getValue hands Castor a copied array; setValue runs once per species child and appends,
        // so document order becomes list order.
        handler = (new XMLFieldHandler() {
            public Object getValue( Object object ) throws IllegalStateException
            {
                ListOfSpecies target = (ListOfSpecies) object;
                return target.getSpecies();
            }
            public void setValue( Object object, Object value) throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ListOfSpecies target = (ListOfSpecies) object;
                    // A child value that is not a Species causes a ClassCastException, which is
                    // rethrown as IllegalStateException.
                    target.addSpecies( (Species) value);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Gives Castor an empty Species for each species child. Castor fills it in before
            // setValue appends it.
            public Object newInstance( Object parent ) {
                return new Species();
            }
        } );
        desc.setHandler(handler);
        // Only species children in the SBML level 2 namespace are bound to this field.
        desc.setNameSpaceURI("http://www.sbml.org/sbml/level2");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        //-- validation code for: _speciesList
        fieldValidator = new FieldValidator();
        // No occurrence limits are set here, so an empty listOfSpecies is accepted.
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
     * Uses SBaseDescriptor's identity when this class has none set; identity is never assigned in
     * this class.
     */
    public FieldDescriptor getIdentity()
    {
        return (identity == null) ? super.getIdentity() : identity;
    }

    public Class getJavaClass()
    {
        return ListOfSpecies.class;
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
