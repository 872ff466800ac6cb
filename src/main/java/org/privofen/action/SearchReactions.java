/*
 * Runs a reaction search for a Struts request and hands the results to the view. _perform casts
 * the submitted form to SpecifyReactionSearch and passes it to searchReactions. That method runs a
 * TSearchReactions task, wraps the current list and the total count in a PagedList, and logs each
 * result. It then stores the PagedList as the "searchResults" request attribute. The incoming
 * forward is always returned unchanged.
 */
package org.privofen.action;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.SpecifyReactionSearch;
import org.privofen.model.PagedList;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.TSearchReactions;

/**
 * searches for reactions matching the search parameter form.
 */
public class SearchReactions extends ActionRoot {
    /**
     * runs the reaction search described by the SpecifyReactionSearch Form.
     * 
     * @throws PrivoFenDatabaseException
     */
    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward forward, XDebug debug) throws PrivoFenDatabaseException {

        debug.logMsg(this, "Starting Search Reactions");
        // The cast throws ClassCastException if the mapping binds any form other than
        // SpecifyReactionSearch.
        SpecifyReactionSearch sForm = (SpecifyReactionSearch) form;

        searchReactions(request, sForm, debug);

        debug.logMsg(this, "Ending Search Reactions");
        return forward;
    }

    private void searchReactions(HttpServletRequest request, SpecifyReactionSearch form,
            XDebug debug) throws PrivoFenDatabaseException {
        debug.logMsg(this, "Form.keyword:  " + form.getKeyword());
        debug.logMsg(this, "Form.molecule_type:  " + form.getMoleculeType());
        debug.logMsg(this, "Form.reaction_type:  " + form.getReactionType());

        TSearchReactions search;
        search = new TSearchReactions(form);
        // The task runs here, before its current list and total count are read for the PagedList
        // below.
        search.execute(debug);

        PagedList pagedItems = new PagedList(request.getRequestURI(), form, search
                .getCurrentList(), search.getTotalNumResults());

        debug.logMsg(this, "Number of Reactions found: " + pagedItems.getTotalNumItems());
        debug.logMsg(this, "Reactions Found --> START");
        // This loop only writes each result's description to the debug log; each item is cast to
        // PrivoFenEntityBean, so any other item type would throw.
        Iterator iter = pagedItems.getItems();
        while (iter.hasNext()) {
            PrivoFenEntityBean bean;
            bean = (PrivoFenEntityBean) iter.next();
            debug.logMsg(this, "Reaction:  " + bean.getDescription());
        }
        debug.logMsg(this, "Reactions Found --> END");

        // The results reach the forwarded view only through this request attribute; nothing is
        // stored in the session.
        request.setAttribute("searchResults", pagedItems);
    }
}
