package org.privofen.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;

/**
 * Searches the database for reactions by keyword.  The search considers all
 * data in the entity.
 *
 */
public class TSearchReactionsByKeyword extends TSearchTask {
  /********************
  * Variables
  *********************/
  private String _keyword = null;
  private String _reactionType = null;
  private String _moleculeType = null;
  /**
   * -1 means no page limit. Otherwise each chemical's reaction scan is bounded by startIndex + 10.
   */
  private int _startIndex;
  private Set _reactions;

  /********************
  * Getter Methods
  *********************/
  public Set getReactions() {
    // Null until the task has executed.
    return _reactions;
  }

  /**
   * Search using keywords
   *
   * @param keyword the keyword to use
   * @param moleculeType the molecule type (small_molecules, proteins, etc.)
   * @param reactionType the reaction type (reactions, enzymatic_reactions, etc.)
   * @param startIndex the start index of where to search in the database
   */
  public TSearchReactionsByKeyword(String keyword
      , String moleculeType, String reactionType, int startIndex) {
    _keyword = keyword;
    _reactionType = reactionType;
    _moleculeType = moleculeType;
    _startIndex = startIndex;
  }

  /********************
  * Execute Methods
  *********************/
  protected void _execute() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Executing Task:  Searching Reactions By Keyword: " + _keyword );
    extractReactionsByKeyword();
  }

  /********************
  * Extract Methods
  *********************/
  private void extractReactionsByKeyword() throws PrivoFenDatabaseException {
    // A HashSet, so a reaction reached through several matching chemicals is kept only once.
    _reactions = new HashSet();
    ArrayList chemicals = getChemicalsByKeyword();
    Iterator iterator = chemicals.iterator();
    int counter = 0;
    while (iterator.hasNext()) {
      Chemical chemical = (Chemical)iterator.next();
      xdebug.logMsg(this, "Target Chemical:  " + chemical.getName());
      extractReactionsFromChemical(chemical, counter);
    }
  }

  private void extractReactionsFromChemical(Chemical chemical, int counter) {
    Set reactionSet = chemical.involvedIn();
    if (reactionSet != null) {
      Iterator iterator = reactionSet.iterator();
      while (more(counter) && iterator.hasNext()) {
        Object object = iterator.next();
        conditionallyAddToReactionList(object, _reactionType, _reactions, counter);
      }
    }
  }

  /**
   * Chemicals are matched by keyword within the molecule-type class. The class name is null when
   * the form's type was not in the map.
   */
  private ArrayList getChemicalsByKeyword() throws PrivoFenDatabaseException {
    ArrayList chemicals = new ArrayList();
    xdebug.logMsg(this, "Looking up Chemicals by Keyword:  " + _keyword + " Class: "
        + _moleculeType);
    Collection results = entityManager.lookupIntersection(_keyword, _moleculeType);
    chemicals.addAll(results);
    xdebug.logMsg(this, "Total number of chemical targets found:  " + chemicals.size());
    return chemicals;
  }

  /**
   * For example, startIndex 20 gives stop 30. With -1 there is no limit.
   */
  private boolean more(int currentIndex) {
    if (_startIndex != -1) {
      int stop = _startIndex + 10;
      return moreReactionsPerPage(currentIndex, stop);
    }
    return true;
  }
}
