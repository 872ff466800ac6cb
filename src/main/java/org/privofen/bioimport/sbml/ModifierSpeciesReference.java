package org.privofen.bioimport.sbml;

/**
 * Binds an SBML modifierSpeciesReference element; only its annotation (from SBase) is kept.
 */
public class ModifierSpeciesReference extends SBase implements java.io.Serializable {

    public ModifierSpeciesReference() {
        super();
    }

}
