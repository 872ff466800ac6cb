/*
 * Handles the user-data step of registration. It creates a User from the SpecifyUserData form
 * through the UserManager inside an SPDBManager transaction and stores it in the HTTP session
 * under "user". The user is not added to the database here: StoreAffiliation later reads that
 * session attribute, attaches an affiliation and calls um.add. A confirmation message is set as
 * the "userMsg" request attribute, and the incoming forward is returned unchanged.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;
import org.privofen.form.SpecifyUserData;
import org.privofen.model.XDebug;
import org.privofen.user.User;

/**
 * Store user data for user registration.
 */
public class StoreUserData extends ActionRoot {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward actionForward, XDebug debug) throws Exception {

        SpecifyUserData sForm = (SpecifyUserData) form;

        //check if the user entered in information.
        extractParameterData(sForm, request, debug);

        return actionForward;
    }

    /**
     * Creates a new user from the form data and stores it in the session.
     * 
     * @throws PrivoFenDatabaseException
     */
    private void extractParameterData(SpecifyUserData form, HttpServletRequest request,
            XDebug debug) throws PrivoFenDatabaseException {

        HttpSession session = request.getSession(true);

        //get the spdbmanager
        SPDBManager dbm = null;
        // The finally block uses this flag to commit only if the whole try body finished. Any
        // exception, including unchecked ones the catch does not name, aborts instead. If the
        // SPDBManager constructor itself throws, dbm stays null and there is nothing to abort.
        boolean success = false;

        try {
            dbm = new SPDBManager();
            dbm.beginTxn();
            UserManager um = dbm.getUserManager();

            User user = um.newUser(form.getUsername(), form.getPassword());
            user.setFirstName(form.getFirst_name());
            user.setLastName(form.getLast_name());
            user.setEmail(form.getEmail());

            // Phone, fax and title are optional and set only when the form holds a value; name and
            // email are copied even when blank.
            if (form.hasAValue(form.getPhone())) {
                user.setPhone(form.getPhone());
            }

            if (form.hasAValue(form.getFax())) {
                user.setFax(form.getFax());
            }

            if (form.hasAValue(form.getTitle())) {
                user.setTitle(form.getTitle());
            }

            // StoreAffiliation needs this attribute. If the session ends before that step,
            // StoreAffiliation sends the user back to /register.action.
            session.setAttribute("user", user);

            success = true;
        } catch (PrivoFenDatabaseException spdbe) {
            // The database exception propagates unchanged, and the finally block still aborts the
            // transaction first.
            throw spdbe;
        } finally {
            if (success) {
                dbm.commitTxn();
            } else if (dbm != null) {
                dbm.abortTxn();
            }
        }

        //tell the user the data was stored.
        String userMsg = "User Data stored.";
        debug.logMsg(this, "User Message:  " + userMsg);
        request.setAttribute("userMsg", userMsg);
    }
}
