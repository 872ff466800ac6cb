/*
 * Default PendingItem that wraps one entity and a reviewed flag, with equality and hashing based
 * only on the wrapped entity's identity.
 */
package org.privofen.datamodel.reviews;

import org.privofen.datamodel.PrivoFenEntity;

public class PendingItemImpl implements PendingItem {
	private PrivoFenEntity privoFenEntity;
	private boolean reviewed;
	
	public PendingItemImpl() {
		
	}
	
	/**
	 * A newly wrapped entity starts unreviewed.
	 */
	public PendingItemImpl(PrivoFenEntity privoFenEntity) {
		this.privoFenEntity = privoFenEntity;
		reviewed = false;
	}

	public boolean isReviewed() {
		return reviewed;
	}

	public void setReviewed(boolean reviewed) {
		this.reviewed = reviewed;
	}

	public PrivoFenEntity getPrivoFenEntity() {
		return privoFenEntity;
	}

	public void setPrivoFenEntity(PrivoFenEntity privoFenEntity) {
		this.privoFenEntity = privoFenEntity;
	}
	
    /**
     * Two items are equal when they wrap the very same entity object (==). The reviewed flag is
     * ignored, and any argument that is not a PendingItem, including null, gives false.
     */
    public boolean equals(Object o)
    {
	  	boolean equal = true;
	  	if ( o instanceof PendingItem ) {
	  		PendingItem pi = (PendingItem)o;
	  		if ( pi.getPrivoFenEntity() != this.getPrivoFenEntity() ) {
	  			equal = false;
	  		}
	  	} else {
	  		equal = false;
	  	}
	    return equal;
    }

    /**
     * Matches equals by hashing the entity's identity; a null entity hashes to 0.
     */
    public int hashCode()
    {
	    return System.identityHashCode(this.getPrivoFenEntity());
    }
}
