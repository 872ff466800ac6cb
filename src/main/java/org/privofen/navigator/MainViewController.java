/*
 * Action-command strings the controller dispatches on; they equal the literal commands set on the
 * navigator's menu items.
 */
package org.privofen.navigator;

import java.awt.event.ActionListener;

public interface MainViewController extends ActionListener {
	
	String ACTION_PRIVOFEN_CONNECT = "PrivoFen/Connect";
	String ACTION_PRIVOFEN_EXIT = "PrivoFen/Exit";
	String ACTION_EDIT_ADD_SPID = "Edit/AddSpid";
	String ACTION_VIEW_FIT_IN_WINDOW = "View/FitInWindow";

}
