package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.adapter.EnzymaticAdapter;
import org.privofen.adapter.MoleculeDisplay;
import org.privofen.adapter.ReactionAdapter;
import org.privofen.form.SpecifyReactionParameters;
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

		// The submitted parameters are applied to the session's adapter before it is saved, so the
		// edited values reach the stored reaction.
		applyForm((SpecifyReactionParameters) form, request.getSession().getAttribute("rxnAdapter"));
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

	private static boolean hasValue(String s) {
		return s != null && s.trim().length() > 0;
	}

	private void applyForm(SpecifyReactionParameters f, Object adapter) throws PrivoFenDatabaseException {
		if (f == null || adapter == null) {
			return;
		}
		ReactionAdapter r;
		if (adapter instanceof EnzymaticAdapter) {
			EnzymaticAdapter e = (EnzymaticAdapter) adapter;
			e.setDescription(f.getDesc());
			if (hasValue(f.getK_michaelis())) e.setKm(Double.parseDouble(f.getK_michaelis().trim()), f.getK_michaelis_unit()); else e.removeKm();
			if (hasValue(f.getK_p())) e.setKp(Double.parseDouble(f.getK_p().trim()), f.getK_p_unit()); else e.removeKp();
			if (hasValue(f.getK1_over_kp())) e.setKBKP(Double.parseDouble(f.getK1_over_kp().trim()), null); else e.removeKBKP();
			if (hasValue(f.getV_max())) {
				double conc = hasValue(f.getEnzyme_concentration()) ? Double.parseDouble(f.getEnzyme_concentration().trim()) : 0;
				e.setVMax(Double.parseDouble(f.getV_max().trim()), f.getV_max_unit(), conc, f.getEnzyme_concentration_unit());
			} else {
				e.removeVMax();
			}
			r = e.getReaction();
		} else {
			r = (ReactionAdapter) adapter;
			r.setDescription(f.getDesc());
		}
		if (hasValue(f.getK_forward())) r.setKForward(Double.parseDouble(f.getK_forward().trim()), f.getK_forward_unit()); else r.removeKForward();
		if (hasValue(f.getK_backward())) r.setKBackward(Double.parseDouble(f.getK_backward().trim()), f.getK_backward_unit()); else r.removeKBackward();
		r.removeAllLiteratureReferences();
		for (int i = 0; i < 3; i++) {
			if (hasValue(f.getPublication(i))) r.addLiteratureReference(f.getPublication(i).trim());
			if (hasValue(f.getPublicationNote(i))) r.addLiteratureReferenceNote(f.getPublicationNote(i));
		}
		// sites are indexed in the order EditReaction filled them: the left-side molecules
		java.util.Iterator it = r.getMoleculesOnLeft().iterator();
		int index = 0;
		while (it.hasNext()) {
			String spid = ((MoleculeDisplay) it.next()).getMoleculeSPID();
			String site = f.getSite(index++);
			if (hasValue(site)) r.addInteractionSite(spid, site.trim()); else r.removeInteractionSite(spid);
		}
	}
}
