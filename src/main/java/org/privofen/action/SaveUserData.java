/*
 * Writes the logged-in user's profile from one of two forms inside one database transaction. The
 * user is looked up by the name taken from the cookies, and the form's values are copied onto that
 * user or onto its affiliation and address. The transaction is committed only when every step ran
 * without throwing; otherwise it is aborted. The connection is closed in every case, and only
 * after that is the success message set.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.SPDBManager;
import org.privofen.form.UpdateAffiliation;
import org.privofen.form.UpdateUserData;
import org.privofen.model.XDebug;
import org.privofen.user.Address;
import org.privofen.user.Affiliation;
import org.privofen.user.User;
import org.privofen.util.Authenticate;

/**
 * Saves the profile of the logged-in user: the UpdateUserData form (name, email, phone, fax,
 * title and, when given, the new password) or the UpdateAffiliation form.
 */
public class SaveUserData extends ActionRoot implements Secure, DBWriteAccess {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward actionForward, XDebug xdebug) throws Exception {

        String userName = new Authenticate(request.getCookies(), xdebug).getUserName();
        SPDBManager dbm = new SPDBManager();
        // This flag is set to true as the last step of the try block. An exception from the lookup
        // or from any setter leaves it false, so the finally block aborts instead of committing.
        // The exception still propagates, so the message below is never set.
        boolean success = false;
        try {
            dbm.beginTxn();
            User user = dbm.getUserManager().lookupByName(userName);
            xdebug.logMsg(this, "Saving profile of:  " + userName);

            if (form instanceof UpdateUserData) {
                UpdateUserData uForm = (UpdateUserData) form;
                user.setFirstName(uForm.getFirst_name());
                user.setLastName(uForm.getLast_name());
                user.setEmail(uForm.getEmail());
                user.setPhone(uForm.getPhone());
                user.setFax(uForm.getFax());
                user.setTitle(uForm.getTitle());
                // The password is replaced only when the new-password field holds a value, so a
                // blank field keeps the stored password.
                if (uForm.hasAValue(uForm.getNew_password())) {
                    user.setPassword(uForm.getNew_password());
                }
            } else {
                // Any form that is not UpdateUserData is cast to UpdateAffiliation. Another form
                // type would throw ClassCastException here, and the transaction would be aborted.
                UpdateAffiliation aForm = (UpdateAffiliation) form;
                Affiliation aff = user.getAffiliation();
                // A user with no affiliation yet gets a new one attached before its fields are
                // set. The address below is handled the same way when the affiliation has none.
                if (aff == null) {
                    aff = new Affiliation();
                    user.setAffiliation(aff);
                }
                aff.setInstitution(aForm.getInstitution());
                aff.setDept(aForm.getDepartment());
                aff.setPhone(aForm.getDept_phone());
                Address addr = aff.getAddress();
                if (addr == null) {
                    addr = new Address();
                    aff.setAddress(addr);
                }
                addr.setAddress1(aForm.getAddress_1());
                addr.setAddress2(aForm.getAddress_2());
                addr.setCity(aForm.getCity());
                addr.setState(aForm.getState());
                addr.setZip(aForm.getZip());
                addr.setCountry(aForm.getCountry());
            }
            success = true;
        } finally {
            if (success) {
                dbm.commitTxn();
            } else {
                dbm.abortTxn();
            }
            dbm.close();
        }

        setUserMessage("Profile saved.", request, xdebug);
        return actionForward;
    }
}
