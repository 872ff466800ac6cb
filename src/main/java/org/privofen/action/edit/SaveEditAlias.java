/*
 * Renames one alias of an entity, chosen by its 1-based position in the entity's current alias
 * list. editAlias loads the entity and walks its aliases to the position given by aliasIndex. Only
 * when that position exists does it run the edit task with the old and new alias and store a user
 * message. _perform always returns the mapping's forward.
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
import org.privofen.model.XDebug;
import org.privofen.task.TGetPrivoFenEntity;
import org.privofen.task.edit.TEditAlias;

public class SaveEditAlias extends ActionRoot implements Secure, DBWriteAccess {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Starting Edit PrivoFenEntity");
        editAlias(request, xdebug);        

        return actionForward;
    }

    private void editAlias(HttpServletRequest request, XDebug xdebug) throws PrivoFenDatabaseException {
        String spid = request.getParameter("spid");
        TGetPrivoFenEntity task = new TGetPrivoFenEntity(spid);
        task.execute(xdebug);
        Collection aliases = task.getAliases();

        // A missing or non-numeric aliasIndex throws NumberFormatException here, before any change
        // is made.
        int aliasIndex = Integer.parseInt(request.getParameter("aliasIndex"));
        int curIndex = 1;
        Iterator iter = aliases.iterator();
        boolean indexFound = false;
        String old_alias = null;
        // The flag is set before next(), so old_alias ends as the element at aliasIndex: with
        // aliases [a, b, c] and index 3, the loop reads a and b, then sets the flag and reads c.
        while (iter.hasNext() && !indexFound) {
            if (curIndex == aliasIndex) {
                 indexFound = true;
            }
            old_alias = (String) iter.next();
            curIndex++;            
        }

        // An index outside 1 to the list size changes nothing and leaves no message.
        if (indexFound) {
            String new_alias = request.getParameter("alias");
            TEditAlias tea = new TEditAlias(spid, old_alias, new_alias);
            tea.execute(xdebug);

            String userMsg = "Alias: " + old_alias + " sucessfully modified to: " + new_alias;
            xdebug.logMsg(this, "User Message:  " + userMsg);
            request.setAttribute("userMsg", userMsg);            
        }
    }
}
