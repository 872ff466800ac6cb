package org.privofen.bioimport.sbml;

/**
 * Binds the SBML reaction element; only its annotation, inherited from SBase, is read.
 */
public class Reaction extends SBase implements java.io.Serializable {

    public Reaction() {
        super();
    }

}
