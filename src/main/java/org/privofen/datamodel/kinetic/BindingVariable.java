/*
 * Names a JEP Variable, optionally with an initial value, passing both unchanged to the JEP
 * constructors.
 */
package org.privofen.datamodel.kinetic;

import org.nfunk.jep.Variable;

public class BindingVariable extends Variable {

    public BindingVariable(String name) {
        super(name);
    }

    public BindingVariable(String name, Object value) {
        super(name, value);
    }
}
