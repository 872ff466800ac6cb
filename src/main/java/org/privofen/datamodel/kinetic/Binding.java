package org.privofen.datamodel.kinetic;

/**
 * A named value that a formula variable is bound to.
 */
public abstract class Binding {

    private String name;

    protected Binding(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract Object getValue();
}
