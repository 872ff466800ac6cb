/*
 * Deletes the model whose spid comes from the SpecifyPrivoFenEntity form by running TDeleteModel,
 * and reports the outcome in the "userMsg" request attribute. deleteModel returns a replacement
 * forward when one is needed; as written it returns null, so the mapping's forward is used.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.SpecifyPrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TDeleteModel;

public class DeleteModel extends ActionRoot implements Secure, DBWriteAccess
{
	protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
			HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
			throws Exception
	{
		SpecifyPrivoFenEntity speForm = (SpecifyPrivoFenEntity)form;
		String spid = speForm.getSpid();

		xdebug.logMsg( this, "Entering Action:  Delete Model");
		ActionForward newForward  = deleteModel(mapping,request,xdebug,spid);
		xdebug.logMsg( this, "Exiting Action:  Delete Model");

		// deleteModel always returns null here, so this branch never replaces the forward.
		if(newForward != null)
		{
			actionForward = newForward;
		}

		return actionForward;
	}

	private ActionForward deleteModel(ActionMapping mapping, HttpServletRequest request, XDebug xdebug, String spid) throws PrivoFenDatabaseException
	{

		ActionForward newForward = null;  // This is to indicate if a redirection is necessary

		TDeleteModel tdm = new TDeleteModel(spid);
		// A database exception from execute propagates out of the action, and no user message is
		// set.
		tdm.execute(xdebug);

		// A spid that is no model records error 33 instead of deleting.
		if (tdm.getErrors().hasErrors())
			request.setAttribute("userMsg", "No model deleted: " + spid + " is not a model.");
		else
			request.setAttribute("userMsg", "Model Successfully deleted.");

		return newForward;
	}



}
