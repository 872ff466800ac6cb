/*
 * Checked exception, thrown when a binding's name matches no formula variable.
 */
package org.privofen.util.formula;

public class PrivoFenBindingException extends Exception {
	public PrivoFenBindingException(String message) {
		super(message);
	}
}
