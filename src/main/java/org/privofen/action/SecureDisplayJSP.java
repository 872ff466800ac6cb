package org.privofen.action;

/**
 * Displays some jsp content where the user/pass must match.
 *  
 */
public class SecureDisplayJSP extends DisplayJSP implements Secure {

}
