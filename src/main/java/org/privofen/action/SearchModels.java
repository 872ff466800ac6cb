package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.form.SpecifyModelSearch;
import org.privofen.model.PagedList;
import org.privofen.model.XDebug;
import org.privofen.task.TGetModel;

/**
 * retrieves a Collection of Model objects given the search criteria
 *
 * basic flow:
 * - based on the search criteria instantiate a TGetModel task to search for the models
 * - put the current page of results into the request as a PagedList under "searchResults"
 */
public class SearchModels extends ActionRoot {

    /**
     * retrieves a Collection of Model objects for model matching the search criteria
     * @param mapping - struts ActionMapping
     * @param form - the Form Bean specified in the struts-config file
     * @param request - the HttpServletRequest being sent from the browser
     * @param response - the HttpServletResponse to be sent to the browser
     * @param actionForward - the specified forward
     * @param xdebug - XDebug object for tracing back errors
     * @return the actionForward
     * @exception Exception if an error occurs
     */
    protected ActionForward _perform(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response,
            ActionForward actionForward,
            XDebug xdebug)
    throws Exception {

        SpecifyModelSearch searchForm = (SpecifyModelSearch)form;
        xdebug.logMsg(this, "Entering Action:  Search Models");

        //given the search criteria, determine which models to retrieve
        TGetModel getModelTask =new TGetModel(searchForm);

        getModelTask.execute(xdebug);

        //get the list of paged results from the task
        PagedList paged = new PagedList(
                request.getRequestURI(),
                searchForm,
                getModelTask.getCurrentList(),
                getModelTask.getTotalNumResults());

        request.setAttribute("searchResults", paged);

        xdebug.logMsg(this, "Exiting Action:  Search Models");

        return (actionForward);
    }

}
