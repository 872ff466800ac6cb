/*
 * One-method test on an arbitrary object, returning true when the object matches.
 */
package org.privofen.util;

public interface Predicate
{
	public boolean predicate(Object o);
}
