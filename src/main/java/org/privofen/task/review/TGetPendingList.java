/*
 * Resolves a review SPID to a PendingList, prunes items whose referenced entity can no longer be
 * loaded, and exposes the list's description, the fraction of items reviewed, the item count and
 * one page of up to ten display beans. _execute looks up the SPID and hands the list to
 * resolveList. resolveList first computes the fraction, which also removes the dangling items from
 * the collection and the database, and only then pages through what is left. All results are kept
 * in fields and read through the getters after execution.
 */
package org.privofen.task.review;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.jdo.JDOObjectNotFoundException;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.form.review.SpecifyPendingReview;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.task.DBTask;
import org.privofen.task.xml.TCoreTasks;

/**
 * Loads a PendingList, its percentage complete and one page of its items
 * as PrivoFenEntityBeans.
 *
 */
public class
  TGetPendingList
  extends
    DBTask
  {
  private static Logger
    log = Logger.getLogger(TGetPendingList.class);
    
  /**
   * PrivoFen ID of the PendingReview Entity to be resolved
   */
  private String
    reviewSPID;

  /**
   * Zero-based position of the first item on the page, taken from the form; with 20, items 0 to 19
   * of the sorted list are skipped.
   */
  private int 
    startIndex;
    
  /**
   * Specifies the percent completion of the current review
   */
  private
    double
      percentComplete;

  /**
   * Beans for the requested page, filled by walkResults; getPendingItems hands out this list
   * itself, not a copy.
   */
  private ArrayList 
    pendingItems;

  private
    String
      reviewDescription;

  /**
   * Number of items left after pruning, so it can exceed the ten shown on one page.
   */
  private
    int
      numPendingItems;

  public
    TGetPendingList(SpecifyPendingReview pendingReviewForm)
    {
    this.reviewSPID = pendingReviewForm.getReviewSpid();
    this.startIndex = pendingReviewForm.getStartIndex();
    this.pendingItems = new ArrayList();
    this.percentComplete = 0.0D;
    this.reviewDescription = null;
    }

  public
    double
      getPercentComplete()
    { return this.percentComplete; }

  public int getNumPendingItems() {
  	return this.numPendingItems;
  }
  
  public String getReviewDescription() {
  	return this.reviewDescription;
  }
  
  public List getPendingItems() {
  	return this.pendingItems;
  }
  
  protected
    void
      _execute()
        throws
          PrivoFenDatabaseException
    {
    // A missing SPID and a lookup that is not a PendingList both raise PrivoFenDatabaseException; a
    // null lookup result also fails the instanceof test.
    if (this.reviewSPID != null)
      {
      Object
        object = this.entityManager.lookupBySpid(this.reviewSPID);
      if (object instanceof PendingList)
        {
        PendingList
          pendingList = (PendingList) object;
        /*
         * The reviewSPID is a pending list, go ahead and list contents
         */
        resolveList(pendingList);
        }
      else
        {
        throw new PrivoFenDatabaseException(this.reviewSPID + " is not "
          + "a PendingList object");
        }
      }
    else
      {
      throw new PrivoFenDatabaseException("SPID is not specified");
      }
    }

  private void 
  resolveList(
              PendingList  pendingList
             ) throws PrivoFenDatabaseException
  {
    this.reviewDescription = pendingList.getDescription();
    xdebug.logMsg(this, "Review description:  "
      +  getReviewDescription());

    Collection collection = pendingList.getPendingItems();

    // The same collection object is pruned inside calculatePercentageComplete and then paged, so
    // this order of calls matters: paging first would still meet items whose entity is gone.
    this.percentComplete = calculatePercentageComplete(pendingList,collection);

    xdebug.logMsg(this, "Percent Completed:  "
      +  getPercentComplete());
    
    walkResults(collection);
  }

  private double 
  calculatePercentageComplete(
                              PendingList pendingList,
                              Collection  collection
                             ) throws PrivoFenDatabaseException
  {
    int
      totalReviewed = 0;
    Iterator
      iterator = collection.iterator();
    PendingItem
      pendingItem = null;
    // Dangling items are gathered first and removed after the loop, since removing from a standard
    // Java collection while its iterator is in use raises ConcurrentModificationException.
    HashSet
      deleteSet = new HashSet();

    while (iterator.hasNext())
      {
      try
        {
        pendingItem = (PendingItem) iterator.next();

        // Reading the entity's spid is what raises JDOObjectNotFoundException for an item whose
        // entity is gone, before isReviewed is reached, so such an item is never counted as
        // reviewed.
        xdebug.logMsg(this, "Pending Item  "
          +  pendingItem.getPrivoFenEntity().getSpid()
          );

        if (pendingItem.isReviewed())
          {
          totalReviewed = totalReviewed + 1;
          }
        }

      /*
       * Items whose entity no longer exists are removed below
       */
      catch (JDOObjectNotFoundException e)
        {
        log.error(
                  "NoSuchObjectException for PendingList: "
                    + pendingList.getSpid(),
                  e
                 );
        deleteSet.add(pendingItem);
        }
      }

    iterator = deleteSet.iterator();
    while (iterator.hasNext())
      {
      pendingItem = (PendingItem) iterator.next();

      /*
       * Delete the PendingItem from the List
       */
      collection.remove(pendingItem);

      /*
       * Delete the PendingItem from the database!
       */
      delete(pendingItem);
      }

    // Yields a fraction, not a percentage: 3 reviewed of 12 remaining gives 0.25; an empty list
    // gives 0.0 instead of dividing by zero.
    double
      perentageComplete = collection.isEmpty() ? 0.0D
        : ((double) totalReviewed) / ((double) collection
                                                       .size());
    return perentageComplete;
  }
  
  /**
   * Walk the results and build a generic list of PrivoFenEntityBeans,
   * at most 10 starting at startIndex.
   * 
   * @param baseCollection
   */
  private
    void
      walkResults(
                  Collection baseCollection
                 )
    {
    numPendingItems = baseCollection.size();
    
      // The store keeps no order of the items: they are paged in the order of their spids, the
      // same on every request.
      List
        items = new ArrayList(baseCollection);
      // String.compareTo orders spids character by character, so for example "SP10" comes before
      // "SP9".
      Collections.sort(items, new Comparator() {
        public int compare(Object a, Object b) {
          return ((PendingItem) a).getPrivoFenEntity().getSpid()
            .compareTo(((PendingItem) b).getPrivoFenEntity().getSpid());
        }
      });
      Iterator
        iterator = items.iterator();
      
      //advance the iterator to this point!
      skipToStartIndex(iterator);
      int count = 0;
      // Post-increment makes the test pass for count 0 through 9, so at most ten items are taken;
      // a start index past the end leaves the page empty.
      while (count++ < 10 && iterator.hasNext())
        {
          PendingItem pendingItem = 
            (PendingItem) iterator.next();
            
          PrivoFenEntity
            entity = pendingItem.getPrivoFenEntity();

          PrivoFenEntityBean bean = null;
          // Each entity is expected to be a Reaction, an EnzymaticReaction or a Chemical; anything
          // else reaches the Chemical cast.
          if (entity instanceof Reaction)
            {
            bean = createBean((Reaction) entity);
            }
          else if (entity instanceof EnzymaticReaction)
            {
            bean = createBean((EnzymaticReaction) entity);
            }
          else
            {
            bean = createBean((Chemical) entity);
            }
            
          // Only the Reaction builder returns null, when its entity can no longer be loaded; such
          // an item shows as a placeholder already marked reviewed.
          if (bean == null) {
            bean = createDeletedBean();    
          } else {
            //only set the state if the reaction is non null            
            bean.setReviewed(pendingItem.isReviewed());
          }
            
          xdebug.logMsg(this, "Pending Item  "
            +  bean.toString()
          );

          pendingItems.add(bean);
        }
    }

  /**
   * Placeholder shown in place of an entity that cannot be loaded; it is always flagged reviewed,
   * whatever the item's own state.
   */
  private PrivoFenEntityBean createDeletedBean() {
     
     PrivoFenEntityBean bean = new PrivoFenEntityBean();
     bean.setSpid("N/A");
     bean.setDescription("Referenced Entity has been deleted.");
     bean.setReviewed(true);
     return bean;
   }

  private
    void 
      skipToStartIndex(
                         Iterator iterator
                        )
  {
  int count = 0;
  // Advances the shared iterator by startIndex items or until it runs out; a zero or negative
  // startIndex skips nothing.
  while ( (count++ < startIndex) &&
          iterator.hasNext()     )
    {
    iterator.next();
    }
  } 
  
  private 
    PrivoFenEntityBean 
      createBean(
                 Reaction  reaction
                )
    {
    PrivoFenEntityBean
      bean = new PrivoFenEntityBean();

    // Reading the reaction or building its summary may raise JDOObjectNotFoundException; the null
    // returned then tells walkResults to use the deleted placeholder.
    try
      {
      bean.setSpid(reaction.getSpid());
      String summary = TCoreTasks.getReactionSummary(reaction);
      bean.setDescription("Reaction:  " + summary);
      }
    catch (JDOObjectNotFoundException jonf)
      {
      log.error("Caught JDOObjectNotFoundException", jonf);
      bean = null;
      }

    return bean;
    }

  private 
    PrivoFenEntityBean 
      createBean(
                 EnzymaticReaction  enzymatic
                 )
    {
    PrivoFenEntityBean
      bean = new PrivoFenEntityBean();

    bean.setSpid(enzymatic.getSpid());
    String summary = TCoreTasks.getReactionSummary(enzymatic);
    bean.setDescription("Enzymatic Reaction:  " + summary);
    return bean;
    }

  private 
    PrivoFenEntityBean 
      createBean(
                 Chemical  chem
                )
    {
    PrivoFenEntityBean
      bean = new PrivoFenEntityBean();

    bean.setSpid(chem.getSpid());
    String summary = chem.getName();
    bean.setDescription("Chemical:  " + summary);
    return bean;
    }
  }
