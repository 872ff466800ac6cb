/*
 * Removes an external reference, identified by the form's spid, database and ac values, from an
 * entity. The action logs the pair, runs the delete task, stores a confirmation message and
 * returns the mapping's success forward.
 */
package org.privofen.action.edit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.form.SpecifyExternalReference;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TDeleteExternalReference;

public class DeleteExternalReference extends ActionRoot {


    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws Exception {
        xdebug.logMsg(this, "Starting Action:  Delete External Reference");
        SpecifyExternalReference erForm = (SpecifyExternalReference) form;

        if (form == null) {
            xdebug.logMsg(this, "Action Form is null");
        }

        xdebug.logMsg(this, "External Reference Database:  " + erForm.getDatabase());
        xdebug.logMsg(this, "External Reference AC:  " + erForm.getAc());

        // lastly call helper task
        TDeleteExternalReference task = new TDeleteExternalReference(erForm.getSpid(), erForm.getDatabase(), erForm.getAc());
        // An exception from the task propagates, which skips both the message and the forward.
        task.execute(xdebug);

        actionForward = mapping.findForward("success");
        
        // The create and edit actions blank the form's database and ac fields, but this one leaves
        // them set, so the deleted pair stays on the form.
        setUserMessage("External Reference Deleted:  " + erForm.getDatabase() + "/" + erForm.getAc(), request, xdebug);

        return actionForward;
    }
}
