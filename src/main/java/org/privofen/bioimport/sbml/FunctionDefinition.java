package org.privofen.bioimport.sbml;

/**
 * Binds an SBML functionDefinition element; only its annotation (from SBase) is kept.
 */
public class FunctionDefinition extends SBase implements java.io.Serializable {

    public FunctionDefinition() {
        super();
    }

}
