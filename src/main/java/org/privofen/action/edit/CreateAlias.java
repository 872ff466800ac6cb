/*
 * Adds a new alias to an entity from the request's spid and alias parameters, then sends the user
 * back to that entity's page. _perform hands the work to createAlias, which runs the add task,
 * builds the return forward and stores a confirmation message in the request. _perform then blanks
 * the alias, index and spid fields of the form and returns that forward.
 */
package org.privofen.action.edit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.action.DBWriteAccess;
import org.privofen.action.Secure;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.edit.SpecifyAlias;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TAddAlias;

public class CreateAlias extends ActionRoot implements Secure, DBWriteAccess {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws Exception {
        xdebug.logMsg(this, "Starting Edit PrivoFenEntity");
        ActionForward af = null;
        af = createAlias(mapping, request, xdebug);
        SpecifyAlias sa = (SpecifyAlias) form;
        // The fields are cleared only after the add task has succeeded; if the task throws, the
        // exception leaves _perform before the form is touched.
        sa.setAlias(null);
        sa.setAliasIndex(null);
        sa.setSpid(null);

        if (af != null) {
            return af;
        }

        return actionForward;
    }

    private ActionForward createAlias(ActionMapping mapping, HttpServletRequest request, XDebug xdebug)
            throws PrivoFenDatabaseException {
        String spid = request.getParameter("spid");
        String new_alias = request.getParameter("alias");
        TAddAlias taa = new TAddAlias(spid, new_alias);
        taa.execute(xdebug);

        ActionForward af = null;
        // forward back to the entity that was edited
        String path = mapping.findForward("success").getPath();
        // The entity id is appended to the mapping's success path as a query string; a spid of 42
        // turns path into path?spid=42, so the page reopens on the entity just changed.
        path = path + "?spid=" + spid;
        
        af = new ActionForward(path);

        String userMsg = "Alias: " + new_alias + " successfully added.";
        xdebug.logMsg(this, "User Message:  " + userMsg);
        request.setAttribute("userMsg", userMsg);

        return af;
    }
}
