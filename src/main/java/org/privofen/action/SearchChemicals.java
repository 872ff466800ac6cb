package org.privofen.action;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.SpidCollectionDataSource;
import org.privofen.database.StandaloneDataSource;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.form.SpecifyMoleculeSearch;
import org.privofen.model.PagedList;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.TSearchMolecules;
import org.privofen.util.PropertyManager;

/**
 * Handles molecule search requests.  Takes the keyword, category and organism selected
 * in the search form, queries the database for the matching data and stores the results
 * as a Paged List in the request, optionally writing them out as XML instead.
 */
public class SearchChemicals extends ActionRoot {


    /**
     * Forwards a single "spid:" keyword search to the details page, otherwise performs the search.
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
            throws MarshalException, ValidationException, IOException, PrivoFenDatabaseException {

        xdebug.logMsg(this, "Start Search Molecules");

        SpecifyMoleculeSearch searchForm = (SpecifyMoleculeSearch) form;

        String keyword = searchForm.getKeyword();

        //if returnCollection is false and the keyword starts with spid: then we are doing a spid search with a single spid - forward this on to viewDetails
        boolean returnCollection = Boolean.valueOf(searchForm.getReturnCollection()).booleanValue();

        if (!returnCollection && keyword.startsWith("spid:")) {
            String spid = keyword.substring("spid:".length());
            String path = "/viewDetails.action?spid=" + spid + "&view=html";
            actionForward = new ActionForward(path);
        }
        else {
            search(request, response, searchForm, xdebug);
            // the XML view has written the response: no view after it
            if ("XML".equalsIgnoreCase(searchForm.getView())) {
                actionForward = null;
            }
        }

        xdebug.logMsg(this, "End Search Molecules");

        return (actionForward);
    }


    /**
     * Get the Chemical data from the database and store it as a paged list in the request, together
     * with the ids of the related keywords.  If "XML" is specified as the view then the current results
     * are also written to the response as XML.
     *
     * @param request
     * @param response
     * @param searchForm
     * @param xdebug
     * @throws MarshalException
     * @throws ValidationException
     * @throws IOException
     * @throws PrivoFenDatabaseException if an error occurs during database retrieval
     */
    private void search(HttpServletRequest request, HttpServletResponse response, SpecifyMoleculeSearch searchForm,
            XDebug xdebug)
            throws PrivoFenDatabaseException, MarshalException, ValidationException, IOException {
        String organism = getOrganism(searchForm);

        SPDBManager dbManager = new SPDBManager();
        dbManager.beginTxn();

        TSearchMolecules task = new TSearchMolecules(searchForm.getKeyword(), searchForm.getCategory(), organism, searchForm.getStartIndex());
        task.setObtainTransactionsFrom(dbManager);
        task.setEmbeddedTask(true);
        task.execute(xdebug);

        xdebug.logMsg(this, "Total Number of Results: " + task.getTotalNumResults());

        PagedList paged = new PagedList(request.getRequestURI(), searchForm, task.getCurrentList(), task.getTotalNumResults());
        Collection relatedKeywords = task.getRelatedKeywords();

        if (searchForm.getView() != null && searchForm.getView().equalsIgnoreCase("XML")) {
            viewXML(response, xdebug, task);
        }

        request.setAttribute("searchResults", paged);
        Collection relatedKeywordIDs = null;
        if (relatedKeywords != null && !relatedKeywords.isEmpty()) {
            relatedKeywordIDs = new ArrayList(relatedKeywords.size());
            Iterator iterator = relatedKeywords.iterator();
            while (iterator.hasNext()) {
                Keyword keyword = (Keyword) iterator.next();
                relatedKeywordIDs.add(dbManager.getObjectId(keyword));
            }
        }
        request.setAttribute("relatedKeywords", relatedKeywordIDs);

        dbManager.commitTxn();
    }


    /**
     * Writes the current search results to the response as XML.
     *
     * @param response
     * @param xdebug
     * @param tsm the search task holding the current results
     * @throws IOException
     * @throws PrivoFenDatabaseException
     * @throws ValidationException
     * @throws MarshalException
     */
    private void viewXML(HttpServletResponse response, XDebug xdebug, TSearchMolecules tsm)
            throws IOException, PrivoFenDatabaseException, ValidationException, MarshalException {

        PropertyManager pManager = PropertyManager.getInstance();
        String schema = (String) pManager.get("schema.url");

        //Set content type to be XML
        response.setContentType("text/xml");

        List results = tsm.getCurrentList();

        XMLExport export = new XMLExport(xdebug, schema);
        PrintWriter pout = response.getWriter();

        Vector spidList = new Vector();
        PrivofenSubmission submission = new PrivofenSubmission();
        HashMap spidsToTempIDs = new HashMap();

        for (Iterator iterator = results.iterator(); iterator.hasNext();) {
            PrivoFenEntityBean privoFenEntityBean = (PrivoFenEntityBean) iterator.next();
            spidList.add(privoFenEntityBean.getSpid());
        }

        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        export.exportDataSource(dbm, submission, spidsToTempIDs, new StandaloneDataSource(new SpidCollectionDataSource(spidList)));

        dbm.commitTxn();

        pout.write(export.displaySubmission(submission));

        pout.flush();
    }


    /**
     * Returns the organism selected in the search form, or the one typed in when "other" is selected.
     *
     * @param searchForm
     * @return the organism to search for
     */
    private String getOrganism(SpecifyMoleculeSearch searchForm) {
        String organism = searchForm.getOrganism();

        if (organism.equals("other")) {
            organism = searchForm.getOtherOrganism();
        }
        return organism;
    }

}
