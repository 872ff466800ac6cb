package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.model.XDebug;

/**
 * Stores the page the user is currently viewing in the session and forwards them onto the
 * next page specified as a parameter.
 * 
 */
public class StoreNextPage extends ActionRoot {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward actionForward, XDebug debug) throws Exception {

        debug.logMsg(this, "Entering Action:  Store Next Page");
        HttpSession session = request.getSession();

        String q = request.getQueryString();
        String nextPageParam = "nextPage=";

        debug.logMsg(this, "Query String:  " + q);

        String nextPagePath = parse(q, nextPageParam, debug);
        String nextPage = "/" + (nextPagePath == null ? "" : nextPagePath);

        //retrieve the http referer
        String dir = "/privofen";
        String referer = request.getHeader("referer");
        debug.logMsg(this, "HTTP Referer:  " + referer);

        String origin = parse(referer, dir, debug);

        //Store the page we came from using the referer
        debug.logMsg(this, "Storing in session as " + "nextPage" + ": " + origin);
        session.setAttribute("nextPage", origin);

        //send the browser on to the next page.
        debug.logMsg(this, "setting actionforward to " + nextPage);
        actionForward = new ActionForward(nextPage, true);
        debug.logMsg(this, "Exiting Action:  Store Next Page");

        return actionForward;
    }

    /**
     * Parses the query string and returns a string which starts after some position
     * defined.
     * 
     * @param referer
     *            the HTTP referer obtained from
     *            javax.servlet.http.HttpServletRequest.getHeader("referer);
     * @param value
     *            the String to search for and parse around.
     * @return a string situated after the specified string found inside
     */
    private String parse(String referer, String value, XDebug debug) {

        debug.logMsg(this, "Searching for Pattern:  " + value);

        int startIndex = referer == null ? -1 : referer.indexOf(value);
        if (startIndex < 0) {
            return null;
        }
        startIndex += value.length();

        int endIndex = referer.length();

        String returnVal = referer.substring(startIndex, endIndex);

        return returnVal;
    }
}
