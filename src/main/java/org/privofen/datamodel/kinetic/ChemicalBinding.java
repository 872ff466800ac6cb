package org.privofen.datamodel.kinetic;

import org.privofen.datamodel.Chemical;

/**
 * A Binding whose value is a Chemical.
 */
public class ChemicalBinding extends Binding{

    /**
     * The chemical is the binding's value, and setChemical changes what getValue() returns.
     */
    private Chemical chemical;

    public ChemicalBinding (String name, Chemical chemical) {
        super(name);
        this.chemical = chemical;
    }

    /**
     * @return chemical
     */
    public Chemical getChemical() {
        return chemical;
    }

    /**
     * @param chemical
     */
    public void setChemical(Chemical chemical) {
        this.chemical = chemical;
    }

    /**
     * @see org.privofen.datamodel.kinetic.Binding#getValue()
     */
    public Object getValue() {
        return chemical;
    }
}
