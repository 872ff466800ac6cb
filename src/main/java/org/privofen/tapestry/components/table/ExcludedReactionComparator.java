package org.privofen.tapestry.components.table;

import java.util.Comparator;

import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.tapestry.model.XMLModelFacade;

/**
 * Compare two instances of {@link org.privofen.bioimport.reaction2.ExcludedReaction}
 * by their SPID and in the case of the same SPID, their description
 * arbitrarily.
 */
public class ExcludedReactionComparator implements Comparator
{

    /**
     * Standard compareTo comparing first by SPID and secondly by Description
     * if SPIDs are identical
     */
    public int compare(Object obj1, Object obj2)
    {
        String spid2 = XMLModelFacade.getSpidOfExcludedReaction(
                (ExcludedReaction)obj2);
        String spid1 = XMLModelFacade.getSpidOfExcludedReaction(
                (ExcludedReaction)obj1);
        // Equal SPIDs fall back to description with the operands swapped, so ties sort by
        // description in descending order.
        return spid1.compareTo(spid2) == 0
               ? ((ExcludedReaction)obj2).getDescription().compareTo( 
                 ((ExcludedReaction)obj1).getDescription())
               : spid1.compareTo(spid2);
    }

}
