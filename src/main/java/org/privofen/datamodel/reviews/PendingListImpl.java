/*
 * Stores a list's pending items in a HashSet, so items that wrap the same entity object are kept
 * once. The factory constructor stamps the creation time, records the creator and marks the list
 * exportable. getForwardReferences reports the wrapped entities.
 */
package org.privofen.datamodel.reviews;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenEntityImpl;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.user.User;

public class PendingListImpl extends PrivoFenEntityImpl implements PendingList {
	
	private Date dateCreated;
	private User createdBy;
	private Set pendingItems;
	
	/**
	 * pendingItems stays null after this constructor, so it must be assigned before the add
	 * methods or getForwardReferences are used.
	 */
	public PendingListImpl() {
		
	}
	
	public PendingListImpl(PrivoFenFactory factory, User createdBy) {
		super(factory);
		pendingItems = new HashSet();
		dateCreated = new Date();
		this.createdBy = createdBy;
		setExportable( true );
	}

	public Date getDateCreated() {
		return dateCreated;
	}
	
	public void setDateCreated(Date date) {
		dateCreated = date;
	}

	public User getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Returns the live set, not a copy; changes made through it change this list.
	 */
	public Collection getPendingItems() {
		return pendingItems;
	}

	public void addPendingItem(PendingItem newItem) {
		pendingItems.add(newItem);
	}

	public void addPendingItem(PrivoFenEntity spe)
	{
		PendingItem newItem = new PendingItemImpl(spe);
		// If an item for the same entity object is already present, HashSet.add keeps the old
		// item, so its reviewed flag is not reset.
		pendingItems.add(newItem);
	}
	
	public Set getForwardReferences()
	{
		HashSet set = new HashSet();
		Iterator iterator = pendingItems.iterator();
		while ( iterator.hasNext() ) {
			PendingItem pendingItem = (PendingItem)iterator.next();
			set.add(pendingItem.getPrivoFenEntity());
		}
		return set;
	}
}
