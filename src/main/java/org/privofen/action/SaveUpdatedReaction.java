package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.adapter.EnzymaticAdapter;
import org.privofen.adapter.ReactionAdapter;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;

/**
 * Saves an updated Reaction back to the database.  Takes the reaction from the session, updates it and
 * sets the session variable to null
 */
public class SaveUpdatedReaction extends ActionRoot implements Secure {


	/**
	 * Extract a ReactionAdapter from the HttpSession then update the Reaction it contains.  After the
	 * update the rxnAdapter is removed from the HttpSession.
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

		xdebug.logMsg(this, "Starting Save Updated Reaction");

		saveReaction(request, xdebug);

		actionForward = redirectToNextPage(mapping, actionForward, request, xdebug);

		return (actionForward);
	}


	/**
	 * Retrieve the session variable "rxnAdapter" and pass its value to either the EnzymaticAdapter or the
	 * ReactionAdapter to be updated back to the database.
	 *
	 * @param request
	 * @param xdebug
	 * @throws PrivoFenDatabaseException if an error occurs during database retrieval
	 */
	private void saveReaction(HttpServletRequest request, XDebug xdebug) throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Extracting Reaction from Session");
		HttpSession session = request.getSession();

		EnzymaticAdapter eAdapter = null;
		ReactionAdapter rAdapter = null;

		//Check to see if this is a Reaction or an Enzymatic Reaction
		if (session.getAttribute("rxnAdapter") instanceof EnzymaticAdapter) {
			eAdapter = (EnzymaticAdapter) session.getAttribute("rxnAdapter");
		}
		else {
			rAdapter = (ReactionAdapter) session.getAttribute("rxnAdapter");
		}

		if (eAdapter != null) {
			xdebug.logMsg(this, "Saving Updated Enzymatic Reaction");

			eAdapter.updateReaction();
		}
		else if (rAdapter != null) {
			xdebug.logMsg(this, "Saving Updated Reaction");

			rAdapter.updateReaction();
		}

		//Empty the session attribute holding the adapter
		session.setAttribute("rxnAdapter", null);


		String userMsg = "Reaction Successfully Saved to Database";
		xdebug.logMsg(this, "User Message:  " + userMsg);

		request.setAttribute("userMsg", userMsg);
	}

}
