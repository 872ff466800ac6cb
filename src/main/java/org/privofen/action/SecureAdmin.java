package org.privofen.action;

/**
 * Implementing this interface means that the DisplayJSP action will compare the
 * username/password on the forms and session to see if the current user == the
 * administrator and if they do not match will automatically forward them to
 * privofen/mainMenu.action.
 *  
 */
public interface SecureAdmin extends Secure {
}
