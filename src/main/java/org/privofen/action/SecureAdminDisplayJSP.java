package org.privofen.action;

/**
 * Displays some jsp content that only the administrator may view.
 *  
 */
public class SecureAdminDisplayJSP extends SecureDisplayJSP implements SecureAdmin {
}
