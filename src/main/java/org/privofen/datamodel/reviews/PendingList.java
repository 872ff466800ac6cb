/*
 * Entity that records who created a list and when, and holds pending items, added either as ready
 * PendingItem objects or as bare entities to be wrapped.
 */
package org.privofen.datamodel.reviews;

import java.util.Collection;
import java.util.Date;

import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.user.User;

public interface PendingList extends PrivoFenEntity {
	
	public Date getDateCreated();
	public void setDateCreated(Date date);
	public User getCreatedBy();
	public void setCreatedBy(User createdBy);
	public Collection getPendingItems();
	public void addPendingItem(PendingItem newItem);
	public void addPendingItem(PrivoFenEntity spe);
}
