/*
 * Renders the diagram of the entity named by the spid parameter and writes it straight to the
 * response as a GIF. Returning null tells Struts that the response is complete, so no page is
 * forwarded to.
 */
package org.privofen.action;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.model.XDebug;
import org.privofen.task.diagrams.TViewImage;

/** Streams the GIF diagram of the entity spid. */
public class ViewImage extends ActionRoot {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward forward, XDebug xdebug) throws Exception {
        TViewImage image = new TViewImage(request.getParameter("spid"), false, false, false);
        image.execute(xdebug);
        response.setContentType("image/gif");
        OutputStream out = response.getOutputStream();
        image.write(out, "gif");
        // Flushed so the image bytes reach the response before the action returns.
        out.flush();
        return null;
    }
}
