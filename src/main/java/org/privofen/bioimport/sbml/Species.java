package org.privofen.bioimport.sbml;

/**
 * Binds the SBML species element: its id attribute (and, through SBase, its annotation).
 */
public class Species extends SBase implements java.io.Serializable {
    private String _id;

    public Species() {
        super();
    }


    public String getId() {
        return this._id;
    }

    public void setId(String id) {
        this._id = id;
    }
}
