package org.privofen.datamodel;

import java.util.Iterator;

/**
 * Literature references attached to one PrivoFenEntity; the iterator is raw-typed.
 */
public interface LiteratureReferences {

	public void addReference(LiteratureReference reference);

	public boolean removeReference(LiteratureReference reference);

	public Iterator iterator();
	
}
