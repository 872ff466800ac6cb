package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.form.SpecifyPrivoFenEntity;
import org.privofen.model.XDebug;

/**
 * Stores the Chemical SPID into the session then forwards the request along.  Used for allowing
 * users who are not logged in to continue adding concentration data after logging in.
 */
public class RetrieveChemical extends ActionRoot implements Secure {


	/**
	 * Forwards the client on a request for concentrations after logging in.
	 * Stores Chemical SPID into session
	 *
	 * @param mapping The ActionMapping object
	 * @param form ActionForm object
	 * @param request HttpServletRequest object
	 * @param response HttpServletResponse object
	 * @param actionForward the specified forward
	 * @param xdebug XDebug object for tracing back errors
	 * @exception Exception if an error occurs
	 * @return an ActionForward object defining where control goes next
	 */
	protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                     HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
            throws Exception {
		
		HttpSession session = request.getSession(true);

		xdebug.logMsg(this, "Starting Retrieve Chemical");

		SpecifyPrivoFenEntity chemForm =  (SpecifyPrivoFenEntity) form;

		//Get the ChemicalSPID passed in from the client
		String chemSPID = chemForm.getSpid();
		session.setAttribute("chem", chemSPID);

		return (actionForward);
	}

}
