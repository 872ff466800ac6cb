/*
 * Serves table pages of reaction search results by running a fresh search for each requested page.
 * The constructor stores the search criteria and runs a first search from index 0. getRowCount
 * reads the total result count from the latest search. getCurrentPageRows searches again from the
 * requested first row, then passes the returned list to EntitySetPaged to sort it and cut it to
 * the page size. Database errors are pushed onto the visit's stack rather than thrown.
 */
package org.privofen.tapestry.components.table;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.apache.tapestry.contrib.table.model.IBasicTableModel;
import org.apache.tapestry.contrib.table.model.ITableColumn;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.SpecifyReactionSearch;
import org.privofen.model.XDebug;
import org.privofen.tapestry.Visit;
import org.privofen.task.TSearchReactions;

public class SearchResultsSetPaged implements IBasicTableModel
{
    private TSearchReactions tSearchReaction;
    private String keyword;
    private Comparator comparator;
    private String moleculeType;
    private String reactionType;
    private String PMID;
    private String format;
    private String userName;
    private Visit visit;    

    public TSearchReactions gettSearchReaction()
    {
        return tSearchReaction;
    }

    public void settSearchReaction(TSearchReactions tSearchReaction)
    {
        this.tSearchReaction = tSearchReaction;
    }
    
    public SearchResultsSetPaged()
    {
    }

    public SearchResultsSetPaged(String keyword, String reactionType, String moleculeType, String username, 
            String PMID, String format, Visit visit, Comparator comparator)
    {
        super();
        this.comparator = comparator;
        this.keyword = keyword;
        this.moleculeType = moleculeType;
        this.reactionType = reactionType;
        this.userName = username;
        this.PMID = PMID;
        this.format = format;
        this.visit = visit;

        // Searching once here lets getRowCount answer before any page has been requested.
        initTSearch(0);
    };

    /**
     * call the first method in TSearchReactions to get the current result page
     * and return the list of results
     */
    public Iterator getCurrentPageRows(int nFirst, int nPageSize,
            ITableColumn objSortColumn, boolean bSortOrder)
    {
        // Only the start index reaches the search; the page it returns is sorted by the sort
        // column, if one is given.
        initTSearch(nFirst);
        // The search already starts at nFirst, so paging begins at 0. The LinkedHashSet keeps the
        // search order and drops duplicates, and a sort reorders only this page.
        return new EntitySetPaged(new LinkedHashSet(tSearchReaction.getCurrentList()))
                .getCurrentPageRows(0, nPageSize, objSortColumn, bSortOrder);
    }

    public int getRowCount()
    {
        // This is the total over all pages reported by the last executed search, not the size of
        // the current list.
        return tSearchReaction.getTotalNumResults();
    }

    /**
     * Each call replaces tSearchReaction, so later calls to getRowCount reflect the newest
     * criteria and start index.
     */
    public Iterator initTSearch(int index)
    {
        SpecifyReactionSearch form = new SpecifyReactionSearch();
        form.setKeyword(keyword);
        form.setUsername(userName);
        form.setPMID(PMID);
        form.setMoleculeType(moleculeType);
        form.setStartIndex(index);
        form.setFormat(format);
        form.setReactionType(reactionType);
        tSearchReaction = new TSearchReactions(form);
        try
        {
            tSearchReaction.execute( new XDebug() );
        } catch (PrivoFenDatabaseException e)
        {
            // Execution continues after the error, and the task's current list is still returned.
            visit.addToStack(e);

        }
        return tSearchReaction.getCurrentList().iterator();
    }
}
