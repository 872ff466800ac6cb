package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Pending_item;
import org.privofen.bioimport.reaction2.Pending_list;
import org.privofen.bioimport.reaction2.Pending_reviews;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.user.User;
import org.privofen.util.PrivoFenTimer;

/**
 * TValidatePendingReviews performes on PendingReviews block.
 */
public class TValidatePendingReviews extends TValidateSPE {
	
	private Pending_reviews _pendingReviews;
    
    /**
     * Total number of User lookups made (PendingLists)
     */
    private int totalUserLookups = 0;
    
    /** 
     * User lookups total time
     */
    private PrivoFenTimer stUserLookup = new PrivoFenTimer(false);
	
	/**
	 * Constructor
	 * @param pendingReviews
	 * @param errors
	 */
	public TValidatePendingReviews(Pending_reviews pendingReviews, ValidationErrors errors) {
		super(errors);
		
		_pendingReviews = pendingReviews;
	}
	
	protected void _execute() throws PrivoFenDatabaseException {
		
		// Must run first, because it creates the core validator that the inherited helpers use.
		super._execute();

		// It is possible that pendingReviews could
		// be null, if no pendingReviews block was present
		// in the XML document.
		if (_pendingReviews != null) {
			// An empty block adds no progress steps and no errors.
			for (int i = 0; i < _pendingReviews.getPending_listCount(); i++) {
				Pending_list pendingList = _pendingReviews.getPending_list(i);
				
				validatePendingList(pendingList);
			}
		}
	}
	
	private void validatePendingList(Pending_list pendingList) throws PrivoFenDatabaseException {
		
		progressListener.incrementCurrentValue();
		progressListener.setCurrentMessage("Validating Pending List:  " + pendingList.getDescription());
		
		// Check that user is valid
		String userName = pendingList.getCreatedBy();
		stUserLookup.begin();
		User user = userManager.lookupByName(userName);
		stUserLookup.pause();
		
		// username not found in SP system
		if (user == null) {
			// An unknown creator is reported, but the list's items are still validated.
			errors.addErrorWithUserName(ValidationErrors.USER_DOES_NOT_EXIST, userName);
		}
		
		Enumeration pendingItems = pendingList.enumeratePending_item();
		while (pendingItems.hasMoreElements()) {
			Pending_item item = (Pending_item)pendingItems.nextElement();
			
			validatePendingItem(item);
		}
        
        // One user lookup per pending list. Item references go through separate TCoreValidate
        // objects, so their lookups are not in these statistics.
        totalUserLookups++;
	}
	private void validatePendingItem(Pending_item pendingItem) throws PrivoFenDatabaseException {

		ValidationErrors dummyErrors;
		// If the pending_item only contains an SPID, we should not report it
		// as an error if the SPID fails to resolve.  We will make errors a dummy errors
		// so that it will not fail SPID test.
		if (pendingItem.getIdref() == null && pendingItem.getAc() == null && pendingItem.getSpid() != null) {
			dummyErrors = new ValidationErrors();
		} else {
			dummyErrors = errors;
		}

		// PendingItem references may go against any PrivoFenEntity
		TCoreValidate pisValidate = new TCoreValidate(dbManager.getEntityManager(), dummyErrors);

		// The value returned by validateReference replaces the item's SPID, including for
		// SPID-only items whose errors were discarded.
		pendingItem.setSpid(pisValidate.validateReference(
			pendingItem.getSpid(),
			TCoreTasks.getID(pendingItem.getIdref()), 
			pendingItem.getAc(), 
			pendingItem.getOrganism(), 
			PrivoFenEntity.class));
	}

	public int getNumUserLookups() {
	    return totalUserLookups;
	}
	
	public PrivoFenTimer getTimeUserLookups() {
	    return stUserLookup;
	}
}
