/*
 * Finds reactions whose literature references carry a given PMID. Run on its own, it scans all
 * basic and enzymatic reactions in the database; given a set from earlier filters, it narrows that
 * set in place, and getReactions returns the same object. Both paths go through
 * extractFilteredReactionsByPMID, which matches each entity's references against the parsed ID and
 * then applies the reaction-type check.
 */
package org.privofen.task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.util.PrivoFenConstants;

/**
 * Search for reactions that match the passed in PMID.
 *
 */
public class TSearchReactionsByPMID extends TSearchTask {
  /********************
  * Variables
  *********************/
  private String pmid;
  private String reactionType;
  /**
   * A value of -1 lifts the page bound in more.
   */
  private int startIndex;
  /**
   * Null until execute unless it is passed in; a passed-in set belongs to the caller and is
   * narrowed in place.
   */
  private Set reactions;

  /********************
  * Constructors
  *********************/
  /**
   * Search using a pmid.
   *
   * @param pmid the pmid
   * @param reactionType the reaction type (reactions, enzymatic_reactions, etc.)
   * @param startIndex the index where you want to start searching
   */
  public TSearchReactionsByPMID(String pmid, String reactionType
      , int startIndex) {
    this.pmid = pmid;
    this.reactionType = reactionType;
    this.startIndex = startIndex;
  }

  public TSearchReactionsByPMID(String pmid, String reactionType
      , int startIndex, Set reactions) {
    this.pmid = pmid;
    this.reactionType = reactionType;
    this.startIndex = startIndex;
    this.reactions = reactions;
  }

  /********************
  * Getter Methods
  *********************/
  public Set getReactions() {
    return reactions;
  }

  /********************
  * Execute Methods
  *********************/
  protected void _execute() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Executing Task:  Searching Reactions By PMID: " +pmid);
    extractReactionsByPMID();
  }

  /********************
  * Extract Methods
  *********************/
  private void extractReactionsByPMID() throws PrivoFenDatabaseException {
    // A set from the caller means narrowing it; no set means a scan of the whole database.
    if (reactions == null) {
      getAllReactionsByPMID();
    } else {
      filterReactionsByPMID(reactions);
    }
  }

  private void getAllReactionsByPMID() throws PrivoFenDatabaseException {
    reactions = new HashSet();
    xdebug.logMsg(this, "Getting all Reactions by PMID: " + pmid);
    // Both extents are read in full through the SPE_SpidIndex and merged into one set.
    Iterator rxnExtent = entityManager.getAllIterator(PrivoFenConstants.REACTIONCLASS
        , "SPE_SpidIndex", null, true, -1);
    Iterator erxnExtent = entityManager.getAllIterator(PrivoFenConstants.ENZYMATICREACTIONCLASS
        , "SPE_SpidIndex", null, true, -1);
    reactions.addAll(extractFilteredReactionsByPMID(rxnExtent));
    reactions.addAll(extractFilteredReactionsByPMID(erxnExtent));
  }

  private void filterReactionsByPMID(Set reactionBase) {
    if (reactionBase != null) {
      Iterator rxnIter = reactionBase.iterator();
      ArrayList filteredSet = extractFilteredReactionsByPMID(rxnIter);
      // retainAll changes the caller's set directly, so no new set is created.
      reactionBase.retainAll(filteredSet);
    }
  }

  private ArrayList extractFilteredReactionsByPMID(Iterator rxnIter) {
    ArrayList filteredSet = new ArrayList();
    int counter = 0;
    while (more(counter) && rxnIter.hasNext()) {
      PrivoFenEntity curSPE = (PrivoFenEntity)rxnIter.next();
      Iterator refIter;
      // An enzymatic reaction is matched on the references of its underlying reaction, not on its
      // own.
      if (curSPE instanceof EnzymaticReaction) {
        EnzymaticReaction er = (EnzymaticReaction)curSPE;
        refIter = er.getReaction().getLiteratureReferences()
                                     .iterator();
      } else {
        refIter= curSPE.getLiteratureReferences()
                                     .iterator();
      }
      long id = 0;
      try {
        // A PMID that is not a number leaves id at 0, and an id of 0 skips the match, so no entity
        // is kept.
        id = Long.parseLong(pmid.trim());
      } catch (NumberFormatException e) {
        xdebug.logMsg(this,"invalid pmid" +pmid, "red", e);
      }
      boolean refFound = false;
      if (id != 0) {
        // Stops at the first reference whose PMID equals id.
        while (!refFound && refIter.hasNext()) {
          LiteratureReference curRef = (LiteratureReference)refIter.next();
          if (curRef.getPMID() == id)
            refFound = true;
        }
      }
      if (refFound) {
        // The reaction-type check decides whether a matching entity is added.
        conditionallyAddToReactionList(curSPE, reactionType, filteredSet, counter);
      }
    }
    return filteredSet;
  }

  private boolean more(int currentIndex) {
    // With startIndex -1 there is no limit; otherwise the limit is startIndex + 10, applied
    // through moreReactionsPerPage.
    if (startIndex != -1) {
      int stop = startIndex + 10;
      return moreReactionsPerPage(currentIndex, stop);
    }
    return true;
  }
}
