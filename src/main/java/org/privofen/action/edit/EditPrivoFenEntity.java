/*
 * Saves changes to an entity's name, description and comments from a SpecifyModifiedEntity form.
 * editEntity runs the edit task and returns a forward that reopens the entity's edit page.
 * _perform uses that forward when one comes back and records a user message in the request in
 * either case.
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
import org.privofen.form.edit.SpecifyModifiedEntity;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TEditPrivoFenEntity;

public class EditPrivoFenEntity extends ActionRoot implements Secure, DBWriteAccess {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws Exception {
        xdebug.logMsg(this, "Starting Edit PrivoFenEntity");
        SpecifyModifiedEntity modForm = (SpecifyModifiedEntity) form;
        // A database error in the task propagates out of this call, so the error message below is
        // used only when editEntity returns null rather than throwing.
        ActionForward newForward = editEntity(modForm, request, xdebug);

        String userMsg = null;
        if (newForward != null) {
            actionForward = newForward;
            userMsg = "PrivoFenEntity:  Modified.";
        } else {
            userMsg = "Error Occurred while editing Entity.";
        }
        xdebug.logMsg(this, "User Message:  " + userMsg);
        request.setAttribute("userMsg", userMsg);
        return actionForward;
    }

    private ActionForward editEntity(SpecifyModifiedEntity form, HttpServletRequest request, XDebug xdebug) throws PrivoFenDatabaseException {
        ActionForward forward = null;
        TEditPrivoFenEntity tespe = new TEditPrivoFenEntity(form.getSpid(), form.getName(), form.getDesc(), form.getComments());
        tespe.execute(xdebug);
        // The spid goes into the query string; spid 42 gives /editPrivoFenEntity.action?spid=42,
        // which brings the user back to the entity just saved.
        forward = new ActionForward("/editPrivoFenEntity.action?spid=" + form.getSpid());

        return forward;
    }
}
