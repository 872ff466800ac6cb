package org.privofen.tapestry.components.table;

import java.util.Comparator;

import org.privofen.bioimport.reaction2.Compartment;

/**
 * Compare two instances of {@link org.privofen.bioimport.reaction2.Compartment}
 * by their ids
 */
public class CompartmentComparator implements Comparator
{

    /**
     * Standard compareTo comparing lexicographically the Ids of
     * the two compartments.
     */
    public int compare(Object obj1, Object obj2)
    {
        // Ordering is String.compareTo on ids, which is case-sensitive: "Z" sorts before "a".
        // Equal ids compare as 0.
        return ((Compartment)obj1).getId().compareTo(((Compartment)obj2).getId());
    }

}
