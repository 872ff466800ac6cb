/*
 * Holds a model's listOfSpecies and listOfReactions children, along with the annotation inherited
 * from SBase. ModelDescriptor's handlers read and write them through these accessors.
 */
package org.privofen.bioimport.sbml;

/**
 * Binds the SBML model element: its listOfSpecies and listOfReactions children.
 */
public class Model extends SBase implements java.io.Serializable {
    /**
     * Null until a listOfSpecies child is read, so callers must handle null when the element is
     * absent.
     */
    private ListOfSpecies _listOfSpecies;
    private ListOfReactions _listOfReactions;

    public Model() {
        super();
    }


    public ListOfReactions getListOfReactions() {
        return this._listOfReactions;
    }

    public ListOfSpecies getListOfSpecies() {
        return this._listOfSpecies;
    }

    public void setListOfReactions(ListOfReactions listOfReactions) {
        this._listOfReactions = listOfReactions;
    }

    public void setListOfSpecies(ListOfSpecies listOfSpecies) {
        this._listOfSpecies = listOfSpecies;
    }
}
