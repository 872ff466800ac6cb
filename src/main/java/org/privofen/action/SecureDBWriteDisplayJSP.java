package org.privofen.action;

/**
 * Displays some jsp content where the user/pass must match and the username has the
 * DBWriteAccess flag enabled.
 *  
 */
public class SecureDBWriteDisplayJSP extends DisplayJSP implements Secure,
        DBWriteAccess {
}
