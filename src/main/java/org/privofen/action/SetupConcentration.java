package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.model.XDebug;

/**
 * used to perform any actions needed to prepare the user for entering in concentration
 * data. Currently this is only used to remove any per session concentration data that may
 * exist in the http session.
 */
public class SetupConcentration extends RetrieveChemical implements Secure,
        DBWriteAccess {

    /**
     * Calls super._perform and then removes the specifyConcentration data from the
     * session.
     */
    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward forward, XDebug debug) throws Exception {

        forward = super._perform(mapping, form, request, response, forward, debug);

        HttpSession session = request.getSession(true);

        debug.logMsg(this, "Starting Setup Concentration");

        //Remove the specifyConcentration data from the session to start the user off
        //on a new Concentration workflow.
        session.setAttribute("specifyConcentration", null);

        return forward;
    }
}
