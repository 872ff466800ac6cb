package org.privofen.tapestry.components.table;

import java.util.Comparator;

import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.tapestry.model.XMLModelFacade;

/**
 * Compare two instances of {@link org.privofen.bioimport.reaction2.ModelReaction}
 * by their spid.
 */
public class ModelReactionComparator implements Comparator
{

    /**
     * Standard compareTo comparing by SPID
     */
    public int compare(Object obj1, Object obj2)
    {
        // Both operands must be ModelReaction. Any other type fails the cast.
        String spid2 = XMLModelFacade.getSpidOfModelReaction((ModelReaction)obj2);
        String spid1 = XMLModelFacade.getSpidOfModelReaction((ModelReaction)obj1);
        // Reactions with equal SPIDs compare as 0, so a TreeSet ordered by this keeps only the
        // first one added.
        return spid1.compareTo(spid2);
    }

}
