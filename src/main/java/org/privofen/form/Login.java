/*
 * Struts form holding login credentials. validate checks that both fields are filled and, when a
 * password is present, looks the pair up in the database. Errors are keyed by field name, and a
 * database failure is reported as an "errors.Exception" form error carrying the embedded
 * exception's message rather than being thrown.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;
import org.privofen.user.User;

public class Login extends ActionForm {

	private String username;
	private String password;
	private boolean rememberUser;
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String value) {
		this.username = value;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String value) {
		this.password = value;
	}
	
	public void setRememberUser(boolean value) {
		this.rememberUser = value;
	}
	
	public boolean getRememberUser() {
		return this.rememberUser;
	}
	
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		ActionErrors errors = new ActionErrors();

		if (!hasAValue(username)) {
			errors.add("username", new ActionError("errors.Parameter.Username.Required"));
		}
		// The lookup runs whenever the password is non-empty, even if the username is empty, so
		// two errors can be filed under "username".
		if (!hasAValue(password)) {
			errors.add("password", new ActionError("errors.Parameter.Password.Required"));
		} else {
			// These errors only apply should the password exist
			try {
				if (!validUsername(username, password)) {
					errors.add("username", new ActionError("errors.Parameter.Login.Invalid"));
				}
			} catch ( PrivoFenDatabaseException spdbe ) {
				errors.add("username", new ActionError("errors.Exception", spdbe.getEmbeddedException().getMessage()));
			}
		}

		return errors;
	}

	/**
	 * Opens its own manager on each call. It commits when lookupByName returns, whether or not a
	 * user matched, and aborts when it throws. The manager is always closed before any exception
	 * propagates.
	 */
	private boolean validUsername(String username, String password) throws PrivoFenDatabaseException {		
		SPDBManager dbm = new SPDBManager();
		UserManager userManager = dbm.getUserManager();
		boolean success = false;
		boolean valid = false;
		try {
			dbm.beginTxn();
			User user = userManager.lookupByName(username, password);
			if (user != null) {
				valid = true;
			}
			success = true;
		} finally {
			if ( success ) {
				dbm.commitTxn();
			} else {
				dbm.abortTxn();
			}
			dbm.close();
		}
		return valid;
	}

	/**
	 * a string is said to have a value when it has at least one character.
	 * 
	 * @param value
	 * @return logical value of statement "String has value"
	 */
	public boolean hasAValue(String value) {
		// Only null and the empty string count as no value; " " has a value.
		if (value != null && !(value.equals(""))) {
			return true;
		} else {
			return false;
		}
	}
}
