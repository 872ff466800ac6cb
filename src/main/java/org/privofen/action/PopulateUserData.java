package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.user.User;
import org.privofen.util.Authenticate;

/**
 * Populates the User Data form with data from the database.  This is used so the user can update
 * his or her data.
 */
public class PopulateUserData extends ActionRoot implements Secure, DBWriteAccess {


	/**
	 * Populate the UpdateUserData form with the currently logged in User's data.
	 *
	 * @param mapping The ActionMapping used to select this instance.
	 * @param form The ActionForm bean for this request.
	 * @param request The HTTP request we are processing.
	 * @param response The HTTP response we are creating.
	 * @param actionForward the specified forward
	 * @param xdebug XDebug object for tracing back errors
	 * @return an ActionForward object defining where control goes next
	 * @exception Exception if an error occurs
	 */
	protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                     HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
            throws Exception {

		initializeForm(request, xdebug);

		return (actionForward);
	}


	/**
	 * Create a UpdateUserData form to populate.
	 *
	 * @param request
	 * @param xdebug
	 * @throws PrivoFenDatabaseException if an error occurs during database retrieval
	 */
	private void initializeForm(HttpServletRequest request, XDebug xdebug) throws PrivoFenDatabaseException {
		HttpSession session = request.getSession(true);

		Authenticate authenticate = new Authenticate(request.getCookies(), xdebug);
		User user = authenticate.getUser();

		xdebug.logMsg(this, "Retrieving User:  " + user);
		xdebug.logMsg(this, "User Name:  " + (user != null ? user.getUsername() : null));
		session.setAttribute("user", user);

		org.privofen.form.UpdateUserData userForm = new org.privofen.form.UpdateUserData();

		if (user != null) {
			userForm.setEmail(user.getEmail());
			userForm.setFax(user.getFax());
			userForm.setFirst_name(user.getFirstName());
			userForm.setLast_name(user.getLastName());
			userForm.setPhone(user.getPhone());
			userForm.setTitle(user.getTitle());
			userForm.setUser_name(user.getUsername());
		}

		request.setAttribute("updateUserData", userForm);
	}

}
