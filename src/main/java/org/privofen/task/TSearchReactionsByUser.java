package org.privofen.task;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;

/**
 * Searches the database for the reactions a user submitted, that is the
 * reactions whose change log names the user as submitter.
 *
 */
public class TSearchReactionsByUser extends TSearchTask {
  /********************
  * Variables
  *********************/
  private String _username = null;
  private String _reactionType = null;
  /**
   * -1 means no page limit. Otherwise the scan is bounded by startIndex + 10.
   */
  private int _startIndex;
  /**
   * In change-log order, so a user-only search pages the same way each time.
   */
  private Set _reactions;

  /********************
  * Getter Methods
  *********************/
  public Set getReactions() {
    // Null until the task has executed.
    return _reactions;
  }

  /********************
  * Constructors
  *********************/
  /**
   * Search by submitting user
   *
   * @param username the user name recorded in the change logs
   * @param reactionType the reaction type (reactions, enzymatic_reactions, etc.)
   * @param startIndex the start index of where to search in the database
   */
  public TSearchReactionsByUser(String username, String reactionType
      , int startIndex) {
    _username = username;
    _reactionType = reactionType;
    _startIndex = startIndex;
  }

  /********************
  * Execute Methods
  *********************/
  protected void _execute() throws PrivoFenDatabaseException {
    xdebug.logMsg(this, "Executing Task:  Searching Reactions By User: " + _username);
    extractReactionsByUser();
  }

  /********************
  * Extract Methods
  *********************/
  /**
   * Change logs of other entities (chemicals, models, ...) are skipped by the
   * reaction-type test. As in TSearchReactionsByKeyword and
   * TSearchReactionsByPMID, counter is not advanced, so the startIndex + 10
   * bound does not cut the scan short: TSearchReactions intersects this set
   * with the other filters' sets, and a cut set would lose matches.
   */
  private void extractReactionsByUser() throws PrivoFenDatabaseException {
    _reactions = new LinkedHashSet();
    Collection changeLogs = userManager.getChangeLogs(_username);
    if (changeLogs == null) {
      xdebug.logMsg(this, "No change logs found for user: " + _username);
      return;
    }
    Iterator iterator = changeLogs.iterator();
    int counter = 0;
    while (more(counter) && iterator.hasNext()) {
      ChangeLog changeLog = (ChangeLog)iterator.next();
      conditionallyAddToReactionList(changeLog.getPrivoFenEntity(), _reactionType, _reactions, counter);
    }
    xdebug.logMsg(this, "Total number of reactions submitted by " + _username + ":  " + _reactions.size());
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
