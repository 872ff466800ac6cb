package org.privofen.task;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.user.User;

/**
 * Reads all users, or the one with a given user name, with their affiliation
 * and address loaded, so they can be read after the task has closed its
 * transaction.
 */
public class TGetUsers extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TGetUsers.class);

	/**
	 * Null for all users
	 */
	private String userName = null;

	private ArrayList users = new ArrayList();

	/**
	 * All users. The flag is what the callers pass (always false); nothing
	 * here depends on it.
	 *
	 * @param flag not used
	 */
	public TGetUsers(boolean flag) {
	}

	/**
	 * The user with this name, if there is one
	 *
	 * @param userName user name
	 * @param flag not used, as in TGetUsers(boolean)
	 */
	public TGetUsers(String userName, boolean flag) {
		this.userName = userName;
	}

	/**
	 * The users found by the last execution: org.privofen.user.User objects,
	 * none before execute() or when the named user does not exist.
	 */
	public Iterator iterator() {
		return users.iterator();
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Get Users" + (userName == null ? "" : ": " + userName));
		users = new ArrayList();

		if (userName == null) {
			// getAllUsers walks getAllUsersIterator() and resolves each user.
			users.addAll(userManager.getAllUsers());
		} else {
			User user = userManager.lookupByName(userName);
			if (user != null) {
				users.add(user);
			} else {
				log.debug("No user named " + userName);
			}
		}
		xdebug.logMsg(this, "Users found:  " + users.size());
	}
}
