package org.privofen.task.model;

/**
 * Writes SBML Level 1 Version 2: as Version 1, but with "species" in place of "specie" and the
 * spellings "litre" and "metre".
 */
public class SBMLL1V2Writer extends SBMLL1V1Writer {

    public SBMLL1V2Writer() {
        super();
    }

    protected int getVersion() {
        return 2;
    }

    public String speciesField() {
        return "species";
    }

    protected String appendUnitName(String u) {
        if ("liter".equals(u)) return "litre";
        if ("meter".equals(u)) return "metre";
        return u;
    }
}
