/*
 * Logs out the user named by the request's cookies. Authenticate reads the cookies, the user name
 * is logged to the request's XDebug, and the invalidated cookie that Authenticate builds is added
 * to the response, which replaces the login cookie in the browser. The forward passed in is
 * returned unchanged.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.model.XDebug;
import org.privofen.util.Authenticate;

/**
 * Logs the user out by replacing the authentication cookie with an invalidated one.
 */
public class Logout extends ActionRoot {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward actionForward, XDebug xdebug) throws Exception {

        Authenticate authenticate = new Authenticate(request.getCookies(), xdebug);
        xdebug.logMsg(this, "Logging out:  " + authenticate.getUserName());
        response.addCookie(authenticate.createInvalidatedCookie());

        return actionForward;
    }
}
