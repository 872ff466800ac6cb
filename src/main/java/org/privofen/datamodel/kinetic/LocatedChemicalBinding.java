package org.privofen.datamodel.kinetic;

import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.models.Compartment;

/**
 * A ChemicalBinding located in a Compartment.
 */
public class LocatedChemicalBinding extends ChemicalBinding {
    
    /**
     * The compartment is extra data. getValue() still returns only the chemical.
     */
    Compartment compartment;
    
    public LocatedChemicalBinding(String name, Chemical chemical, Compartment compartment) {
        super(name, chemical);
        this.compartment = compartment;
    }
    /**
     * Returns the compartment.
     * @return Compartment
     */
    public Compartment getCompartment() {
        return compartment;
    }

    /**
     * Sets the compartment.
     * @param compartment The compartment to set
     */
    public void setCompartment(Compartment compartment) {
        this.compartment = compartment;
    }

}
