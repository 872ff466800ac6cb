/*
 * Sends the user back to the main menu with a message: the text is stored in the request as
 * userMsg and a RedirectException is thrown, so the call never returns normally.
 */
package org.privofen.tapestry.util;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;

public class PageManager {

    public static void redirectToHome(IRequestCycle cycle, String message){
        // store the user message in the request
        cycle.getRequestContext().getRequest().setAttribute("userMsg", message);

        throw new RedirectException("mainMenu.action");
    }
}
