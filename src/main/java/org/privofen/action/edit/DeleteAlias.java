/*
 * Removes one alias from an entity, chosen by its 1-based position in the entity's alias list.
 * deleteAlias loads the entity to read its current aliases, walks them to the requested position
 * and runs the delete task only if that position exists. It returns null in every case, so
 * _perform always ends on the mapping's own forward.
 */
package org.privofen.action.edit;

import java.util.Collection;
import java.util.Iterator;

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
import org.privofen.task.TGetPrivoFenEntity;
import org.privofen.task.edit.TDeleteAlias;

public class DeleteAlias extends ActionRoot implements Secure, DBWriteAccess {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Starting Edit PrivoFenEntity");
        ActionForward af = null;
        af = deleteAlias(request, xdebug);
        SpecifyAlias sa = (SpecifyAlias) form;
        sa.setAlias(null);
        // CreateAlias clears the index to null, but this sets it to "0", a position the lookup
        // never matches because counting starts at 1.
        sa.setAliasIndex("0");
        sa.setSpid(null);

        if (af != null) {
            return af;
        }

        return actionForward;
    }

    private ActionForward deleteAlias(HttpServletRequest request, XDebug xdebug) throws PrivoFenDatabaseException {
        String spid = request.getParameter("spid");
        TGetPrivoFenEntity task = new TGetPrivoFenEntity(spid);
        task.execute(xdebug);
        Collection aliases = task.getAliases();

        // look up the alias at the 1-based index given in the request
        String ai = request.getParameter("aliasIndex");
        System.out.println("aliasIndex:" + ai);
        // A missing or non-numeric aliasIndex makes parseInt throw NumberFormatException, which
        // leaves the action before anything is deleted.
        int aliasIndex = Integer.parseInt(ai);
        int curIndex = 1;
        Iterator iter = aliases.iterator();
        boolean indexFound = false;
        String old_alias = null;
        // The match is flagged before next() is called, so old_alias ends as the element at the
        // requested position: for aliasIndex 2 the first pass reads alias 1, the second sets the
        // flag and reads alias 2, and the loop stops.
        while (iter.hasNext() && !indexFound) {
            if (curIndex == aliasIndex) {
                indexFound = true;
            }

            old_alias = (String) iter.next();
            curIndex++;
        }

        ActionForward af = null;
        // An index of 0, a negative one or one past the end of the list leaves indexFound false,
        // so nothing is deleted and no message is set.
        if (indexFound) {
            // delete
            TDeleteAlias tda = new TDeleteAlias(spid, old_alias);
            tda.execute(xdebug);

            String userMsg = "Alias: " + old_alias + " sucessfully deleted.";
            xdebug.logMsg(this, "User Message:  " + userMsg);
            request.setAttribute("userMsg", userMsg);
        }

        return af;
    }
}
