/*
 * Passes hasNext and next straight to the wrapped iterator, so exhaustion and
 * concurrent-modification behaviour stay the wrapped one's; only removal is blocked.
 */
package org.privofen.datamodel;

import java.util.Iterator;

/**
 * Iterator over another iterator's elements that refuses remove().
 */
public class ReadOnlyIterator implements Iterator {

	private Iterator iterator;

	public ReadOnlyIterator(Iterator iterator) {
		this.iterator = iterator;
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public Object next() {
		return iterator.next();
	}

	public void remove() {
		throw new UnsupportedOperationException("read-only iterator");
	}
}
