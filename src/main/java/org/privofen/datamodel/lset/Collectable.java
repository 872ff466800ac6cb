package org.privofen.datamodel.lset;

import java.util.Collection;

/**
 * Represents the feature required by the {@link LargeSetOfObject} to
 * be operable, that is required for containing such a {@link Collectable}
 * object.
 */
public interface Collectable {
   /**
	 * represents a reference to the list to the {@link LargeSetOfObject}
	 * objects this {@link Collectable} contains.
	 * The returned value may be null, indicating that the
	 * collections are not cached, not materialized. This
	 * shall not indicate, that this {@link Collectable} is not
	 * a member in at least one {@link LargeSetOfObject},
	 * but that it doesn't know it yet. Thus it may become
	 * loaded in a later stage (due to operation of a new
	 * element, or by register additional information).
	 * @return the list of {@link LargeSetOfObject}s, or
	 * null if the reference is not materialized.
	 */
	public Collection getCollections();
}
