package org.privofen.bioimport.sbml;

/**
 * Binds an SBML parameter element; only its annotation (from SBase) is kept.
 */
public class _parameter extends SBase implements java.io.Serializable {

    public _parameter() {
        super();
    }

}
