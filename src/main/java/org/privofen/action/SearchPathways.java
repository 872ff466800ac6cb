package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.form.SpecifyModelSearch;
import org.privofen.model.PagedList;
import org.privofen.model.XDebug;
import org.privofen.task.TGetPathway;

/**
 * Retrieves a Collection of Pathways objects based on the search criteria.
 */
public class SearchPathways extends ActionRoot {


    /**
     * Retrieves a Collection of Pathways objects based on the search criteria
     *
     * @param mapping The ActionMapping used to select this instance.
     * @param form The ActionForm bean for this request.
     * @param request The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     * @param actionForward the specified forward
     * @param xdebug XDebug object for tracing back errors
     * @return an ActionForward object defining where control goes next
     * @exception Exception if an error occurs
     */
    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
            throws Exception {

        SpecifyModelSearch searchForm = (SpecifyModelSearch)form;

        xdebug.logMsg(this, "Entering Action:  Search Pathways");

        TGetPathway tgp = new TGetPathway(searchForm);

        tgp.execute(xdebug);

        PagedList paged = new PagedList(request.getRequestURI(), searchForm, tgp.getCurrentList(), tgp.getTotalNumResults());

        request.setAttribute("searchResults", paged);

        xdebug.logMsg(this, "Exiting Action:  Search Pathways");

        return (actionForward);
    }

}
