package org.privofen.action;

import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;
import org.privofen.form.SpecifyAffiliation;
import org.privofen.model.XDebug;
import org.privofen.user.Address;
import org.privofen.user.Affiliation;
import org.privofen.user.User;
import org.privofen.util.Authenticate;

/**
 * used to process the data submitted via the Specify Affiliation form.
 */
public class StoreAffiliation extends ActionRoot {

    /**
     * 
     * Stores the data of the SpecifyAffiliation Form and logs the user in.
     * 
     * @throws PrivoFenDatabaseException
     */
    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward forward, XDebug debug) throws Exception {

        SpecifyAffiliation sForm = (SpecifyAffiliation) form;

        //check if the user entered in information.
        ActionForward actionForward = extractParameterData(sForm, request, response,
                debug);

        return actionForward;
    }

    private ActionForward extractParameterData(SpecifyAffiliation form,
            HttpServletRequest request, HttpServletResponse response, XDebug debug)
            throws Exception {
        HttpSession session = request.getSession(true);
        SPDBManager dbm = null;
        boolean success = false;
        User user = null;

        try {
            dbm = new SPDBManager();
            dbm.beginTxn();

            UserManager um = dbm.getUserManager();

            user = (User) session.getAttribute("user");

            if (user != null) {
                //instantiate a new Affiliation object
                Affiliation aff = new Affiliation();

                //set the values.
                aff.setInstitution(form.getInstitution());
                aff.setDept(form.getDepartment());

                if (form.hasAValue(form.getDept_phone())) {
                    aff.setPhone(form.getDept_phone());
                }

                //instantiate a new address.
                Address addr = new Address();

                //set the values.
                if (form.hasAValue(form.getAddress_1())) {
                    addr.setAddress1(form.getAddress_1());
                }

                if (form.hasAValue(form.getAddress_2())) {
                    addr.setAddress2(form.getAddress_2());
                }

                addr.setCity(form.getCity());
                addr.setState(form.getState());
                addr.setZip(form.getZip());
                addr.setCountry(form.getCountry());

                //set the address in the affiliation.
                aff.setAddress(addr);

                //add the affiliation to the user.
                user.setAffiliation(aff);

                //add the user to the database.
                um.add(user);
            }

            success = true;
        } catch (PrivoFenDatabaseException spdbe) {
            throw spdbe;
        } finally {
            if (success) {
                dbm.commitTxn();
            } else if (dbm != null) {
                dbm.abortTxn();
            }
        }

        // the session that held the new user has ended: registration starts again
        if (user == null) {
            request.setAttribute("userMsg", "Your session has ended: please register again.");
            return new ActionForward("/register.action");
        }

        //login the user

        org.privofen.form.Login loginForm = new org.privofen.form.Login();

        //set the form data.
        loginForm.setUsername(user.getUsername());
        loginForm.setPassword(user.getPassword());

        Cookie[] cookies = request.getCookies();
        Authenticate auth = new Authenticate(cookies, debug);

        //create a new cookie
        Cookie c;
        c = auth.createIDCookie(loginForm);

        //add the cookie to the response
        response.addCookie(c);

        String userMsg = "Registration complete.";
        debug.logMsg(this, "User Message:  " + userMsg);
        request.setAttribute("userMsg", userMsg);

        ActionForward actionForward = new RedirectingActionForward("mainMenu.action"
                + "?" + "userMsg" + "=" + URLEncoder.encode(userMsg, "UTF-8"));
        return actionForward;
    }
}
