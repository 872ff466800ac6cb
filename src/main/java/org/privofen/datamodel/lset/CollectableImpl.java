package org.privofen.datamodel.lset;

import java.util.Collection;
import java.util.Vector;

/**
 * The constructor always creates the back-reference list, so getCollections() here is non-null
 * unless a subclass overrides createCollectionsSet.
 */
public class CollectableImpl
	extends Object
	implements Collectable
{
	private Collection collections;

	public CollectableImpl() {
		createCollectionsSet();
	}
	
	/**
	 * represents a reference to the list of the {@link LargeSetOfObject}
	 * this {@link Collectable} contains.
	 * The returned value may be null, indicating that the
	 * collections are not cached, not materialized. This
	 * shall not indicate, that this {@link Collectable} is not
	 * a member in at least one {@link LargeSetOfObject},
	 * but that it doesn't know it yet. Thus ti may become
	 * loaded in a later stage (due to operation of a new
	 * element, or by register additional information).
	 * @return the list of collections or null if unknown.
   */
	public Collection getCollections(){
		return this.collections;
	}
	
	protected void createCollectionsSet() {
		// A Vector allows duplicates, so LargeSetOfObject.add checks contains() before adding
		// itself. This runs from the constructor, before any subclass fields are initialised.
		collections = new Vector();
	}

}
