/*
 * Reuses the whole list of ModifierSpeciesReference from its parent and adds no state. It repeats
 * the Castor entry points so that unmarshal creates a ListOfModifiers and the other calls pass
 * this object, whose runtime class selects the mapping used.
 */
package org.privofen.bioimport.sbml;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class ListOfModifiers extends org.privofen.bioimport.sbml.ListOfModifierSpeciesReferences implements java.io.Serializable {

    public ListOfModifiers() {
        super();
    }


    /**
     * Reports a validation failure as false instead of throwing.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler) throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Creates a ListOfModifiers rather than the parent type; callers cast the Object result.
     */
    public static Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (ListOfModifiers) Unmarshaller.unmarshal(ListOfModifiers.class, reader);
    }

    /**
     * Same check as the parent's, with Castor looking up the rules for this subclass.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        Validator validator = new Validator();
        validator.validate(this);
    }
    
}
