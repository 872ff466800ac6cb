/*
 * Deletes the concentration measurement stored in the session under "concentration" by running
 * TRemoveConcentration with its spid. It then clears that attribute and forwards to the configured
 * path with the measurement's chemical spid appended as a query parameter.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.model.XDebug;
import org.privofen.task.TRemoveConcentration;

	public class DeleteConcentration extends ActionRoot implements Secure, DBWriteAccess
	{
		protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
											HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
		throws Exception
		{
			//Get concentration from session
			
			HttpSession session = request.getSession(true);
			ConcentrationMeasurement cm = (ConcentrationMeasurement) session.getAttribute("concentration");
			String spid = "";
		
			String chem_spid = "";
			
			// With no measurement in the session, no task runs, yet the user still sees
			// "Concentration deleted." and the forward gets an empty spid.
			if (cm != null)
			{
				spid = cm.getSpid();

				if (cm.getChemical() != null) // if chemical is null, the forward gets an empty spid
				{
					chem_spid = cm.getChemical().getSpid();
				}
				
				// The spids are read from the measurement before the session attribute is cleared
				// below.
				TRemoveConcentration removeConcentrationTask = new TRemoveConcentration(spid);
				removeConcentrationTask.execute(xdebug);
			}
		
			//Remove concentration from session
			
			session.setAttribute("concentration", null);
			
			String userMsg = "Concentration deleted.";

			xdebug.logMsg( this, "User Message:  " + userMsg);
			request.setAttribute("userMsg", userMsg);

			String path = actionForward.getPath();
			// For example, a path "/show.do" with chemical spid "C7" becomes "/show.do?spid=C7".
			path = path + "?spid=" + chem_spid;
			actionForward = new ActionForward(path);
			
			return actionForward;
		}	
	}
