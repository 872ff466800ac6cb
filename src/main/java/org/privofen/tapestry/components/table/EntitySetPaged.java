package org.privofen.tapestry.components.table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.tapestry.contrib.table.model.IBasicTableModel;
import org.apache.tapestry.contrib.table.model.ITableColumn;

/**
 * <code>EntitySetPaged</code> is a IBasicTableModel embedding a set of Objects
 * and providing the appropriate methods to handle paging and retrieve
 * the data of the displayed Objects
 */
public class EntitySetPaged implements IBasicTableModel {
    /**
     * Page order is whatever this set's iterator yields, unless a sort column is given.
     */
    Set displayEntities;

    /**
     * Construct into a set the elements that will be displayed through the
     * table
     */
    public EntitySetPaged(Set disEntities)
    {
        super();
        this.displayEntities = disEntities;

    };

    /**
     * Populate a <code>Vector</code> from the set of elements to be displayed,
     * sorted by the sort column if one is given (descending when bSortOrder is true).
     * The number of elements added cannot exceed either the page size or the 
     * rest of the elements in the set.
     */
    public Iterator getCurrentPageRows(int nFirst, int nPageSize,
            ITableColumn objSortColumn, boolean bSortOrder)
    {
        Vector res = new Vector();

        int count=0;
        List rows = new ArrayList(displayEntities);
        if (objSortColumn != null) {
            Collections.sort(rows, objSortColumn.getComparator());
            if (bSortOrder) {
                Collections.reverse(rows);
            }
        }
        Iterator it = rows.iterator();
        // Skips the first nFirst elements one by one, so each page walks the set from its start.
        // If nFirst is at least the size, the page is empty.
        while (count++ < nFirst && it.hasNext())
        {
            it.next();
        }
        // Example: 25 entities, nFirst 20, nPageSize 10 gives rows 20 to 24, five rows.
        for (int i=0; i<nPageSize && it.hasNext(); i++)
        {
            res.add(it.next());
        }

        return res.iterator();
    }

    public int getRowCount() {
        return displayEntities.size();
    }

    public Set getDisplayEntities() {
        return displayEntities;
    }

    /**
     * Only a TreeSet is accepted here, although the constructor takes any Set.
     */
    public void setDisplayEntities(TreeSet displayEntities) {
        this.displayEntities = displayEntities;
    }
}
