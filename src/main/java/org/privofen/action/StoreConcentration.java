package org.privofen.action;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.adapter.TissueAdapter;
import org.privofen.form.SpecifyConcentration;
import org.privofen.model.XDebug;

/**
 * Processes submitted concentration data.
 */
public class StoreConcentration extends ActionRoot implements Secure {

    /**
     * Stores the concentration data on form submission or re-requests if there were other
     * tissues found in the database opposed to the one the user entered in.<br>
     * Note: that the Concentration object and the specifyConcentration form object
     * represent the same data.
     * 
     */
    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward actionForward, XDebug debug) throws Exception {

        request.getSession(true);
        SpecifyConcentration sForm = (SpecifyConcentration) form;

        String t = sForm.getTissue();

        String lu = sForm.getLookupTissue();

        if (sForm.hasAValue(t) && lu != null && lu.equals("true")) {

            TissueAdapter adapter = new TissueAdapter(t);

            //search for the tissue name entered by the user.
            //and put it in the return collection

            Collection cResults, rResults;

            cResults = adapter.getCuratedTissues();
            rResults = adapter.getRawTissues();

            sForm.setLookupTissue("false");

            request.setAttribute("cResults", cResults);
            request.setAttribute("rResults", rResults);

            //go to the tissue selection page
            actionForward = mapping.findForward("more");

            String userMsg = "Please select the tissue that most specifically describes your experiment.";

            if (cResults.size() == 1) {
                userMsg = "The tissue you entered has not been found in"
                        + " the database.  If this value is correct"
                        + " you may select it.  If it is incorrect please use"
                        + " the browser's back button to re-enter the value.";

            }
            debug.logMsg(this, "User Message:  " + userMsg);
            request.setAttribute("userMsg", userMsg);
            debug.logMsg(this, "ActionForward:  " + actionForward);

        } else {

            String userMsg = "Concentration Data stored.";

            debug.logMsg(this, "User Message:  " + userMsg);
            request.setAttribute("userMsg", userMsg);
            debug.logMsg(this, "ActionForward:  " + actionForward);
        }
        return actionForward;
    }
}
