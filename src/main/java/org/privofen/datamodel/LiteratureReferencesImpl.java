/*
 * Keeps an entity's literature references in a hash set, so an equal reference added twice is
 * stored once, and removal reports whether a match was found.
 */
package org.privofen.datamodel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public class LiteratureReferencesImpl implements LiteratureReferences {

	private Collection refs;

	public LiteratureReferencesImpl() {
		// The HashSet depends on the references' equals and hashCode, and its iteration order is
		// not insertion order.
		refs = new HashSet();
	}
	
	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReferences#addReference(org.privofen.datamodel.LiteratureReference)
	 */
	public void addReference(LiteratureReference reference) {
		refs.add(reference);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReferences#removeReference(org.privofen.datamodel.LiteratureReference)
	 */
	public boolean removeReference(LiteratureReference reference) {
		return refs.remove(reference);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReferences#iterator()
	 */
	public Iterator iterator() {
		// This is the set's own iterator, so removing through it changes the stored references.
		return refs.iterator();
	}

}
