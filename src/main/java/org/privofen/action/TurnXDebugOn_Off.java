package org.privofen.action;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.model.XDebug;

/**
 * Turns XDebug on or off based on the parameter passed. The parameter is set in the Http
 * Session so it last from access to access.
 * 
 */
public class TurnXDebugOn_Off extends ActionRoot {

    public static final String ON = "on";

    private static final String OFF = "off";
    
    public static final String XDEBUG = "xdebug";

    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward actionForward, XDebug debug) {

        debug.logMsg(this, "Entering TurnXDebugOn_Off");

        String userMessage = turnXDebuOnOff(request, debug);
        debug.logMsg(this, "User Message:  " + userMessage);
        request.setAttribute("userMsg", userMessage);

        return actionForward;
    }

    /**
     * Turns XDebug on (if xdebug flag in parameter is "on") or off (otherwise).
     * 
     * @param request
     *            the http servlet request
     * @param debug
     *            the current instance of XDebug for the system
     * @return the appropriate user message string based on if debug was turned on or off
     */
    private String turnXDebuOnOff(HttpServletRequest request, XDebug debug) {

        //if there is no xdebug parameter then default to OFF.
        String xdebugUserFlag = request.getParameter(XDEBUG);

        if (xdebugUserFlag == null) {
            xdebugUserFlag = OFF;
        }

        //retrieve the session object
        debug.logMsg(this, "Extracting HTTP Session Object");
        HttpSession session = request.getSession(true);
        debug.logMsg(this, "Session Created:  "
                + new Date(session.getCreationTime()));

        //set the parameter on or off as is appropriate
        String xdebugFlag = (String) session.getAttribute(XDEBUG);
        debug.logMsg(this, "Session XDebug Flag currently set to:  "
                + xdebugFlag);

        debug.logMsg(this, "Changing Session XDebug Flag to:  "
                + xdebugUserFlag);
        session.setAttribute(XDEBUG, xdebugUserFlag);

        String userMsg = null;

        if (ON.equals(xdebugUserFlag)) {
            userMsg = "XDebug has now been turned on.";
        } else {
            userMsg = "XDebug has now been turned off.";
        }

        return userMsg;
    }

}
