package org.privofen.tapestry.components.table;

import java.util.Comparator;

import org.privofen.model.PrivoFenEntityBean;

/**
 * Compare two instances of {@link org.privofen.model.PrivoFenEntityBean}
 * by their spid.
 */
public class PrivoFenEntityBeanComparator implements Comparator
{

    /**
     * Standard compareTo comparing by SPID
     */
    public int compare(Object obj1, Object obj2)
    {
        // Both operands must be PrivoFenEntityBean. Equal SPIDs compare as 0, so a TreeSet keeps
        // one of them.
        String spid2 = ((PrivoFenEntityBean)obj2).getSpid();
        String spid1 = ((PrivoFenEntityBean)obj1).getSpid();
        return spid1.compareTo(spid2);
    }

}
