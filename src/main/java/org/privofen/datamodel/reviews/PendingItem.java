/*
 * Contract for an entity reference that carries a reviewed flag; implementations define the
 * equality that sets rely on to merge items.
 */
package org.privofen.datamodel.reviews;

import org.privofen.datamodel.PrivoFenEntity;

public interface PendingItem {
	public boolean isReviewed();
	public void setReviewed(boolean reviewed);
	public PrivoFenEntity getPrivoFenEntity();
	public void setPrivoFenEntity(PrivoFenEntity privoFenEntity);
	public boolean equals(Object o);
}
