package org.privofen.datamodel.kinetic;

import java.util.Comparator;

/**
 * needed for the BindingSet to order all the Binding objects by name.
 */
public class BindingComparator implements Comparator {

    /**
     * Throws ClassCastException unless both are Binding objects. Names use String.compareTo, so
     * ordering is case-sensitive and lexical: "r10" sorts before "r2".
     */
    public int compare(Object o1, Object o2) {
        Binding b1, b2;
        b1 = (Binding)o1;
        b2 = (Binding)o2;
        return b1.getName().compareTo(b2.getName());
    }
}
