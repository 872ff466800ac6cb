package org.privofen.bioimport.sbml;

import org.exolab.castor.xml.Unmarshaller;

/**
 * Binds the SBML level 2 root element sbml and its model child.
 */
public class Sbml extends SBase implements java.io.Serializable {
    private Model _model;

    public Sbml() {
        super();
    }


    public Model getModel() {
        return this._model;
    }

    public void setModel(Model model) {
        this._model = model;
    }

    /**
     * The classes bind only part of SBML (species ids, annotations, the lists holding them), so
     * every other element (notes, listOfCompartments, kineticLaw, ...) is skipped with its content
     * instead of failing the whole read; unknown attributes are skipped by default.
     */
    public static Object unmarshal(java.io.Reader reader) throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        Unmarshaller unmarshaller = new Unmarshaller(Sbml.class);
        unmarshaller.setIgnoreExtraElements(true);
        return (Sbml) unmarshaller.unmarshal(reader);
    }
}
