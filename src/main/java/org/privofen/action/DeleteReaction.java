/*
 * Deletes the reaction whose adapter is held in the session under "rxnAdapter". EditReaction puts
 * either an EnzymaticAdapter or a ReactionAdapter there. The action runs TDeleteReaction on that
 * reaction's spid, clears the attribute and sets a user message. It then builds a search path with
 * fixed query parameters and passes it through redirectToNextPage, which yields the final forward.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.adapter.EnzymaticAdapter;
import org.privofen.adapter.ReactionAdapter;
import org.privofen.model.XDebug;
import org.privofen.task.TDeleteReaction;

public class DeleteReaction extends ActionRoot implements Secure, DBWriteAccess
{
	protected ActionForward _perform( ActionMapping mapping, ActionForm form, HttpServletRequest request, 
			HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
			throws Exception
	{
		org.privofen.form.DeleteReaction reactionForm = (org.privofen.form.DeleteReaction)form;
		xdebug.logMsg( this, "Starting Delete Reaction");
		actionForward = deleteReaction(mapping, actionForward, request, reactionForm, xdebug);
		return actionForward;
	}

	private ActionForward deleteReaction(ActionMapping mapping, ActionForward actionForward, HttpServletRequest request,
			org.privofen.form.DeleteReaction form, XDebug xdebug) throws Exception
	{
		xdebug.logMsg( this, "Extracting Reaction from Session");

		// Extract Delete Reason from Form

		HttpSession session = request.getSession();
		form.getReason();
		String reactionSPID = null;
		EnzymaticAdapter eAdapter = null;
		ReactionAdapter rAdapter = null;

		// Extract Reaction from Session

		if (session.getAttribute("rxnAdapter") instanceof EnzymaticAdapter) {
			eAdapter = (EnzymaticAdapter) session.getAttribute("rxnAdapter");
			reactionSPID = eAdapter.getEnzymaticReaction().getSpid();
		} else {
			rAdapter = (ReactionAdapter) session.getAttribute("rxnAdapter");
			reactionSPID = (rAdapter != null) ? rAdapter.getSpid() : null;
		}

		xdebug.logMsg( this, "Deleting Reaction: " + reactionSPID);
		boolean success = false;
		// With a null spid the task is skipped, success stays false and the error message is
		// shown.
		if (reactionSPID != null)
		{
			// Create Task and Execute

			TDeleteReaction pruner = new TDeleteReaction(reactionSPID);
			// An exception from execute propagates. The message, the session clearing and the
			// redirect are then all skipped, so the error message appears only when there was no
			// spid.
			try
			{
				pruner.execute(xdebug);
				success = true;
			}
			// If an error occurred, let's display it rather than masking it
			// with our erroneous success message
			catch (Exception e)
			{
				success = false;
				throw e;
			}
		}

		String userMsg = "";
		if (success)
		{

			userMsg = "Reaction(s) successfully deleted from database";
		}
		else
		{
			userMsg = "There was an error deleting reaction(s) from database";
		}

		// The adapter is cleared whether or not a deletion ran.
		session.setAttribute("rxnAdapter", null);

		xdebug.logMsg( this, "User Message:  " + userMsg);
		request.setAttribute("userMsg", userMsg);

		// Modify Action Forward and Forward to It

		String path = actionForward.getPath();
		// The appended parameters are an empty keyword, small_molecules as the molecule type and
		// all_reactions as the reaction type.
		path  = path + "?keyword=&moleculeType=small_molecules&reactionType=all_reactions";
		actionForward = new ActionForward(path);
		xdebug.logMsg( this, "ActionForward:  " + actionForward);

		// Redirect to the next page

		actionForward = redirectToNextPage(mapping,actionForward,request,xdebug);

		return actionForward;
	}
}
