package org.privofen.datamodel.kinetic;

import org.privofen.datamodel.Parameter;

/**
 * A Binding whose value is a constant Parameter, such as a rate constant.
 */
public class ConstantBinding extends Binding {

    private Parameter value;

    public ConstantBinding(String name, Parameter value) {
        super(name);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
