package org.privofen.datamodel;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds a variable length set of entities that is passed from one method to another,
 * e.g. as temporary storage for entities modified by one procedure and used again
 * by another.
 */
public class ModifiedEntityList {

	private Set set;
	
	public ModifiedEntityList() {
		set = new HashSet();
	}
	
	public Set getSet() {
		// Returns the live set, not a copy, so callers fill and read it directly.
		return set;
	}
}
