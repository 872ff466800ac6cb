/*
 * Forwards straight to the mapping's forward without reading the form or the session. It
 * implements neither Secure nor DBWriteAccess.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.model.XDebug;

public class DisplayJSP extends ActionRoot
{
	protected ActionForward _perform( ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
	throws Exception
	{
		return actionForward;
	}
}
