package org.privofen.task.xml;

import java.util.Date;
import java.util.HashMap;

import org.privofen.bioimport.reaction2.Pending_item;
import org.privofen.bioimport.reaction2.Pending_list;
import org.privofen.bioimport.reaction2.Pending_reviews;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.task.DBTask;
import org.privofen.user.User;
import org.privofen.util.PrivoFenTimer;

/**
 * Helper class to save pending reviews sent in xml with a pathway
 */
public class TSavePendingReviews extends DBTask {

    /**
     * May be null, in which case _execute saves nothing.
     */
    private Pending_reviews _pendingReviews;

    public int totalPendingListsCreated = 0;
    public int totalPendingItemsCreated = 0;
    public int totalNumberOfUserLookups = 0;
    public int totalNumberOfSPIDLookups = 0;

  /**
   * to keep track of how long it takes to look up
   * references
   */
    public PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);
    public PrivoFenTimer stUserLookup = new PrivoFenTimer(false);

	private HashMap tempIDToSPIDMap;

    /**
     * @param pendingReviews pending reviews imported from xml
     * @param idToSpidMap maps temporary ids to spids
     */
    public TSavePendingReviews(Pending_reviews pendingReviews, HashMap idToSpidMap) {
	_pendingReviews = pendingReviews;

	tempIDToSPIDMap = idToSpidMap;
    }

  /**
   * For each pending list in the pending reviews,
   * save the pending list
   */
    protected void _execute() throws PrivoFenDatabaseException {

	//for each pending list in the pending reviews,
	//save the pending list
	if (_pendingReviews != null){
	    for (int i =0; i<_pendingReviews.getPending_listCount(); i++){

		Pending_list pendingList = _pendingReviews.getPending_list(i);

		savePendingList(pendingList);
	    }//pending list
	}
    }//_execute

    private void savePendingList(Pending_list pendingList) throws PrivoFenDatabaseException {
	String createdBy = pendingList.getCreatedBy();
	Date dateCreated = pendingList.getDateCreated();
	String description = pendingList.getDescription();

	// Progress advances once per list, not once per item.
	progressListener.incrementCurrentValue();
    progressListener.setCurrentMessage("Saving Pending Review:  " + description);

  	//TODO: create a PendingList and PendingItem factory
  	//and get rid of this logic
  	stUserLookup.begin();
  	// The creator is looked up by name for every list; nothing is cached between lists.
  	User user = userManager.lookupByName(createdBy);
  	stUserLookup.pause();
  	totalNumberOfUserLookups ++;

	PendingList spList = privofenFactory.createPendingList(user);
	totalPendingListsCreated ++;
	spList.setDescription(description);
	spList.setDateCreated(dateCreated);

	//add all the pending items, then persist the completed pending list
	savePendingItems(pendingList, spList);

	dbManager.bind(spList);

    } //savePendingList

    private void savePendingItems(Pending_list pendingList, PendingList spList) throws PrivoFenDatabaseException {
	for (int i=0; i<pendingList.getPending_itemCount(); i++){
	    Pending_item pendingItem = pendingList.getPending_item(i);

	    boolean isReviewed = pendingItem.getIsReviewed();
	    //resolve reference
	    totalNumberOfSPIDLookups ++;

	    // The timer covers both the idref resolution and the database lookup.
	    stSPIDLookup.begin();
	     String spid=TCoreTasks.getSPID(pendingItem.getSpid(),
					    TCoreTasks.getID(pendingItem.getIdref()),
					    tempIDToSPIDMap);
	     PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
	     stSPIDLookup.pause();

	    // Unresolved references are dropped, so the saved list can hold fewer items than the XML.
	    if (spe !=null){
		PendingItem spItem = privofenFactory.createPendingItem(spe);
		spItem.setReviewed(isReviewed);

		spList.addPendingItem(spItem);
		totalPendingItemsCreated ++;
	    } //spe isn't null, it's a valid reference, otherwise ignore
	} //each pending item
    } //savePendingItems
}
