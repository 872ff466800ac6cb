package org.privofen.bioimport.geneways;

import org.exolab.castor.xml.Unmarshaller;

/**
 * Binds the Geneways substance annotation element: its id and name attributes.
 */
public class Substance implements java.io.Serializable {
    private String _id;
    private String _name;

    public Substance() {
        super();
    }


    public String getId() {
        return this._id;
    }

    public String getName() {
        return this._name;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setName(String name) {
        this._name = name;
    }

    /**
     * Castor does not check the root element's name; an unbound child element (such as the
     * substance inside an annotation wrapper) throws MarshalException.
     */
    public static Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        return (Substance) Unmarshaller.unmarshal(Substance.class, reader);
    }
}
