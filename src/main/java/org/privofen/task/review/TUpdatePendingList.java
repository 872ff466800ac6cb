/*
 * Looks up a PendingList by SPID and finds its item whose entity has the given SPID. It marks that
 * item reviewed and attaches a new Review to the entity, carrying the current time, the user name
 * and the list's description. The constructor rejects empty arguments and any action but
 * ACTION_MARK_REVIEWED. That leaves _execute to check only the database side: the list must exist,
 * be a PendingList and reference the entity. Both changes are made on the loaded objects, with no
 * explicit save call in this class.
 */
package org.privofen.task.review;

import java.util.Collection;
import java.util.Iterator;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.datamodel.reviews.Review;
import org.privofen.task.DBTask;

/**
 * Marks an item of a PendingList as reviewed and adds a Review
 * to the referenced PrivoFenEntity.
 * 
 */
public class TUpdatePendingList extends DBTask {
  /**
   * The only action the constructor accepts; any other value raises IllegalArgumentException.
   */
  public static final int ACTION_MARK_REVIEWED=1;

  /**
   * PrivoFen ID of the PendingReview Entity to be resolved
   */
  private String reviewSpid;

  private String entitySpid;

  private String user_name;

  private int action;

  public
    TUpdatePendingList(
                       String rSpid, 
                       String eSpid, 
                       String user,
                       int action)
  {
    this.reviewSpid = rSpid;
    this.entitySpid = eSpid;
    this.user_name = user;
    this.action = action;

    // Fields are assigned before the checks, but a failed check throws from the constructor, so no
    // task object is left to use.
    if (rSpid == null || 
       rSpid.length() == 0) {
      throw new IllegalArgumentException("You must specify a Review SPID"); 
    }

    if (eSpid == null || 
        eSpid.length() == 0) {
       throw new IllegalArgumentException("You must specify a PrivoFenEntity SPID"); 
    }
    
    if (user == null || 
        user.length() == 0) {
       throw new IllegalArgumentException("You must specify a user"); 
    }
    
    if (action != ACTION_MARK_REVIEWED) {
      throw new IllegalArgumentException("Action not supported:  " + action); 
    }
  }

  protected
    void
      _execute()
        throws
          PrivoFenDatabaseException
    {
       /*
        * First make sure id is in database
        */        
       Object object = this.entityManager.lookupBySpid(this.reviewSpid);

       // A null result is caught here so it gets its own message; a non-null object of another
       // type falls through to the second exception.
       if (object == null) {
         throw new PrivoFenDatabaseException("SPID:  " + this.reviewSpid 
            + " is not in database.");
       }

       if (object instanceof PendingList)
         {
          PendingList pendingList = 
             (PendingList) object;

          updateList(pendingList);
         }
      else
        {
        throw new PrivoFenDatabaseException(this.reviewSpid + " is not "
          + "a PendingList object");
        }
    }

  private void 
  updateList(
              PendingList  pendingList
             ) throws PrivoFenDatabaseException
    {

    PendingItem targetItem = getPendingItem(pendingList,this.entitySpid);

    if (targetItem != null) {
      updateTargetItem(targetItem);
      // The item is marked reviewed first; the Review added to the entity takes its description
      // from the list, not from the item.
      updatePrivoFenEntity(pendingList.getDescription(), targetItem);
    } else {
       throw new PrivoFenDatabaseException(
          "PendingList does not reference entity SPID:  " +
          this.entitySpid);
    }  
  }


  private PendingItem getPendingItem(PendingList pendingList, String spid) {
    PendingItem targetItem = null;
    
    Collection collection = pendingList.getPendingItems();

    Iterator iterator = collection.iterator();

    // The loop does not stop at a match, so if several items reference the same spid the last one
    // wins; with no match null is returned.
    while (iterator.hasNext())
      {
      PendingItem pendingItem = 
        (PendingItem) iterator.next();


      PrivoFenEntity
        spe = pendingItem.getPrivoFenEntity();

      String
        pendingSpid = spe.getSpid();
      
      if (pendingSpid.equals(spid))
        {
        targetItem = pendingItem;
        }
      }
    
    return targetItem;
  } 

  private void updateTargetItem(PendingItem targetItem) {
    xdebug.logMsg(this, "Setting Reviewed Status to:  " 
      +  true);
    targetItem.setReviewed(true);  
   }


  private void 
  updatePrivoFenEntity(
                       String       reviewDescription,
                       PendingItem  targetItem)
  {
    xdebug.logMsg(this, "Adding New Review Object to PrivoFenEntity" );
    PrivoFenEntity
      spe = targetItem.getPrivoFenEntity();

    java.util.Date
      now = new java.util.Date();

    Review
      review = new Review(
                          now, 
                          this.user_name, 
                          reviewDescription
                         );

    xdebug.logMsg(this, review.toString());
    spe.addReview(review);
  }
}
