/*
 * Replaces one external reference of an entity with another. The form carries the old database/ac
 * pair, which picks the reference to change, and the new pair entered by the user. Both pairs go
 * to the edit task together with the spid, after which a message naming the new pair is stored and
 * the success forward is returned.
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
import org.privofen.task.edit.TEditExternalReference;

public class EditExternalReference extends ActionRoot {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws Exception {
        xdebug.logMsg(this, "Starting Action:  Load External Reference");
        SpecifyExternalReference erForm = (SpecifyExternalReference) form;

        xdebug.logMsg(this, "External Reference Database:  " + erForm.getDatabase());
        xdebug.logMsg(this, "External Reference AC:  " + erForm.getAc());

        // lastly call helper task
        TEditExternalReference task = new TEditExternalReference(erForm.getSpid(), erForm.getOldDatabase(), erForm.getOldAc(), erForm.getDatabase(), erForm.getAc());
        // A failure in the task propagates, so the form fields are reset only after a successful
        // update.
        task.execute(xdebug);

        actionForward = mapping.findForward("success");

        setUserMessage("External Reference Updated:  " + erForm.getDatabase() + "/" + erForm.getAc(), request, xdebug);

        // reset the external reference fields in the form so they don't show up again
        erForm.setAc(null);
        // Only the new pair is blanked; the values behind getOldDatabase and getOldAc are left as
        // they were.
        erForm.setDatabase(null);

        return actionForward;
    }
}
