package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.form.SpecifyConcentration;
import org.privofen.model.XDebug;
import org.privofen.task.TAddConcentration;

/**
 * Saves a new concentration to the database and forwards the user to the previous page
 */
public class SaveConcentration extends ActionRoot implements Secure {


	/**
	 * Add new concentration to the database then forwards to the view pages
	 * Redirects with error message if a value wasn't specified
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

		HttpSession session = request.getSession(true);
		SpecifyConcentration bean = (SpecifyConcentration) session.getAttribute("specifyConcentration");

		if (bean != null && bean.getConcentration() != null) {
			TAddConcentration addConcentrationTask = new TAddConcentration(bean);
			addConcentrationTask.execute(xdebug);

			String chemSpid = (String) session.getAttribute("chem");
			//After the new Concentration is saved to the database, remove the Chem and SpecifyConcentration beans from the session
			session.setAttribute("chem", null);
			session.setAttribute("specifyConcentration", null);

			String userMsg = "New Concentration saved.";
			xdebug.logMsg(this, "User Message:  " + userMsg);
			request.setAttribute("userMsg", userMsg);

			String path = actionForward.getPath();
			path = path + "?spid=" + chemSpid;

			actionForward = new ActionForward(path);

			xdebug.logMsg(this, "ActionForward:  " + actionForward);

			actionForward = redirectToNextPage(mapping, actionForward, request, xdebug);
		}
		else {
			request.setAttribute("userMsg", "Concentration value is required.");
			actionForward = mapping.findForward("more");
		}
		
		return (actionForward);
	}

}
