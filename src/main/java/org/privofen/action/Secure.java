package org.privofen.action;

/**
 * Implementing this interface means that the DisplayJSP action will compare the
 * username/password on the forms with the sessions and if they do not match will
 * automatically forward them to login.jsp.
 *  
 */
public interface Secure {
}
