package org.privofen.task.review;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.jdo.JDOObjectNotFoundException;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.form.SpecifyReactionSearch;
import org.privofen.task.DBTask;
import org.privofen.task.TSearchReactionsByKeyword;
import org.privofen.task.TSearchReactionsByPMID;
import org.privofen.util.PrivoFenConstants;

/**
 * Reaction counterpart of TAddChemicals:  adds to a pending list the
 * reactions found by keyword, by the user who submitted them, and by the
 * date they were created or last changed.  Each filter given narrows the
 * result; the reactions left are added to the list unless it already holds
 * them.
 *
 * keyword:  null for none.  Searched like TSearchReactions does (reactions
 * involving the small molecules matching the keyword); "spid:X" takes
 * reaction X, "pmid:N" the reactions citing PubMed id N, "user:U" the
 * reactions submitted by U.
 * username:  null for none; the reactions of the user's change logs.
 * numDays:  negative for none, 0 for today, n for the last n days.
 * reactionType:  "searchAllReactions" (reactions and enzymatic reactions), or
 * the Reaction or EnzymaticReaction class name.
 *
 * With no keyword, no user and no date every reaction of the type is added.
 */
public class TAddReactions extends DBTask {

    private static Logger log = Logger.getLogger(TAddReactions.class);

    private String keyword;
    private String username;
    private int numDays;
    private String reactionType;
    private String pendingListSpid;
    private int numPendingItemsAdded;
    private int numResultsFound;

    private static final String TARGET_SPID = "spid:";
    private static final String TARGET_PMID = "pmid:";
    private static final String TARGET_USER = "user:";

    /**
     * Chemical class the keyword is matched against, as in the reaction
     * search the tests compare with (small molecules, all reactions).
     */
    private static final String KEYWORD_MOLECULE_CLASS = PrivoFenConstants.SMALLMOLECULECLASS;

    public TAddReactions(String keyword, String username, int numDays,
        String reactionType, String pendingListSpid) {
        this.keyword = keyword;
        this.username = username;
        this.numDays = numDays;
        this.reactionType = reactionType;
        this.pendingListSpid = pendingListSpid;
    }

    /**
     * @return the number of items the pending list gained
     */
    public int getNumItemsAdded() {
        return numPendingItemsAdded;
    }

    /**
     * @return the number of reactions the search found, whether or not the
     * list already held them
     */
    public int getNumResultsFound() {
        return numResultsFound;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        numPendingItemsAdded = 0;
        numResultsFound = 0;

        if (reactionType == null)
            throw new PrivoFenDatabaseException("Cannot add without a reaction type");
        if (!TCoreTasks.validReactionType(reactionType))
            throw new PrivoFenDatabaseException("Reaction objects selected. Type selected:  "
                + reactionType + " does not correspond to a Reaction.");

        if (pendingListSpid == null)
            throw new PrivoFenDatabaseException("No pending list specified");
        Object object = entityManager.lookupBySpid(pendingListSpid);
        if (!(object instanceof PendingList))
            throw new PrivoFenDatabaseException(pendingListSpid + " is not a PendingList object");

        filterReactions((PendingList) object);
    }

    /**
     * Applies the keyword, user and date filters in that order; an empty
     * result ends the search.
     */
    private void filterReactions(PendingList pendingList) throws PrivoFenDatabaseException {
        if ((keyword == null) && (username == null) && (numDays < 0)) {
            addAllReactions(pendingList);
            return;
        }

        Set resultSet = null;

        /* Step 1 */
        if (keyword != null) {
            resultSet = filterReactionsByKeyword();
            xdebug.logMsg(this, "Reactions found by keyword:  " + resultSet.size());
            if (resultSet.size() == 0)
                return;
        }

        /* Step 2 */
        if (username != null) {
            Set userReactions = filterReactionsByUser(username);
            xdebug.logMsg(this, "Reactions found by user:  " + userReactions.size());
            resultSet = intersect(resultSet, userReactions);
            if (resultSet.size() == 0)
                return;
        }

        /* Step 3 */
        if (numDays >= 0) {
            Set dateReactions = filterReactionsByDate(extractDate());
            xdebug.logMsg(this, "Reactions found by date:  " + dateReactions.size());
            resultSet = intersect(resultSet, dateReactions);
            if (resultSet.size() == 0)
                return;
        }

        /* Step 4 */
        populatePendingList(resultSet, pendingList);
    }

    private Set intersect(Set resultSet, Set filterSet) {
        if (resultSet == null)
            return filterSet;
        resultSet.retainAll(filterSet);
        return resultSet;
    }

    private void populatePendingList(Set resultSet, PendingList pendingList) {
        numResultsFound = resultSet.size();
        int initialNumItems = pendingList.getPendingItems().size();
        Iterator iterator = resultSet.iterator();
        while (iterator.hasNext()) {
            TCoreTasks.conditionallyAddReactionToPendingList(iterator.next(), pendingList,
                reactionType, privofenFactory);
        }
        numPendingItemsAdded = pendingList.getPendingItems().size() - initialNumItems;
        xdebug.logMsg(this, "Added " + numPendingItemsAdded + " of " + numResultsFound
            + " reactions to Pending List " + pendingList.getSpid());
    }

    /**
     * Adds every reaction of the type.
     */
    private void addAllReactions(PendingList pendingList) throws PrivoFenDatabaseException {
        int initialNumItems = pendingList.getPendingItems().size();
        String[] classNames = getReactionClasses();
        for (int i = 0; i < classNames.length; i++) {
            numResultsFound += entityManager.getNumEntities(classNames[i]);
            Iterator reactions = entityManager.getAllIterator(classNames[i]);
            while (reactions.hasNext()) {
                TCoreTasks.conditionallyAddReactionToPendingList(reactions.next(), pendingList,
                    reactionType, privofenFactory);
            }
        }
        numPendingItemsAdded = pendingList.getPendingItems().size() - initialNumItems;
        xdebug.logMsg(this, "Added " + numPendingItemsAdded + " of " + numResultsFound
            + " reactions to Pending List " + pendingList.getSpid());
    }

    /**
     * The reaction extents the type covers
     */
    private String[] getReactionClasses() {
        if (reactionType.equals(PrivoFenConstants.REACTIONCLASS))
            return new String[] { PrivoFenConstants.REACTIONCLASS };
        else if (reactionType.equals(PrivoFenConstants.ENZYMATICREACTIONCLASS))
            return new String[] { PrivoFenConstants.ENZYMATICREACTIONCLASS };
        return new String[] { PrivoFenConstants.REACTIONCLASS,
            PrivoFenConstants.ENZYMATICREACTIONCLASS };
    }

    /**
     * The reaction type in the terms of the reaction search tasks
     */
    private String getSearchReactionType() {
        if (reactionType.equals(PrivoFenConstants.REACTIONCLASS))
            return SpecifyReactionSearch.SEARCH_REACTIONS;
        else if (reactionType.equals(PrivoFenConstants.ENZYMATICREACTIONCLASS))
            return SpecifyReactionSearch.SEARCH_ENZYMATIC_REACTIONS;
        return SpecifyReactionSearch.SEARCH_ALL_REACTIONS;
    }

    private Set filterReactionsByKeyword() throws PrivoFenDatabaseException {
        Collection found;
        if (keyword.startsWith(TARGET_SPID)) {
            found = getReactionBySpid(keyword.substring(TARGET_SPID.length()).trim());
        } else if (keyword.startsWith(TARGET_PMID)) {
            found = getReactionsByPMID(keyword.substring(TARGET_PMID.length()).trim());
        } else if (keyword.startsWith(TARGET_USER)) {
            found = filterReactionsByUser(keyword.substring(TARGET_USER.length()).trim());
        } else {
            found = getReactionsByKeyword(keyword);
        }

        HashSet reactions = new HashSet();
        Iterator iterator = found.iterator();
        while (iterator.hasNext()) {
            TCoreTasks.conditionallyAddReactionToHashSet(iterator.next(), reactions, reactionType);
        }
        return reactions;
    }

    private Collection getReactionBySpid(String spid) throws PrivoFenDatabaseException {
        HashSet reactions = new HashSet();
        xdebug.logMsg(this, "Looking up Reaction by SPID:  " + spid);
        Object object = entityManager.lookupBySpid(spid);
        if (object != null)
            reactions.add(object);
        return reactions;
    }

    /**
     * Reactions involving the chemicals that match the keyword, found by
     * TSearchReactionsByKeyword with no page limit
     */
    private Collection getReactionsByKeyword(String words) throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Looking up Reactions by Keyword:  " + words);
        TSearchReactionsByKeyword tsrbk = new TSearchReactionsByKeyword(words,
            KEYWORD_MOLECULE_CLASS, getSearchReactionType(), -1);
        tsrbk.setEmbeddedTask(dbManager);
        tsrbk.execute(xdebug);
        Set reactions = tsrbk.getReactions();
        return reactions != null ? reactions : new HashSet();
    }

    private Collection getReactionsByPMID(String pmid) throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Looking up Reactions by PMID:  " + pmid);
        TSearchReactionsByPMID tsrbp = new TSearchReactionsByPMID(pmid,
            getSearchReactionType(), -1);
        tsrbp.setEmbeddedTask(dbManager);
        tsrbp.execute(xdebug);
        Set reactions = tsrbp.getReactions();
        return reactions != null ? reactions : new HashSet();
    }

    /**
     * Reactions of the type whose change log names the user as submitter
     */
    private Set filterReactionsByUser(String user) throws PrivoFenDatabaseException {
        HashSet reactions = new HashSet();
        xdebug.logMsg(this, "Looking up Reactions by User:  " + user);
        Collection changeLogs = userManager.getChangeLogs(user);
        if (changeLogs == null)
            return reactions;

        Iterator logs = changeLogs.iterator();
        while (logs.hasNext()) {
            ChangeLog changeLog = (ChangeLog) logs.next();
            try {
                PrivoFenEntity spe = changeLog.getPrivoFenEntity();
                if (spe != null)
                    TCoreTasks.conditionallyAddReactionToHashSet(spe, reactions, reactionType);
                else
                    xdebug.logMsg(this, "Change Log references a deleted object");
            }
            catch (JDOObjectNotFoundException e) {
                log.debug("Change Log references a deleted object", e);
                xdebug.logMsg(this, "Change Log references a deleted object");
            }
        }
        return reactions;
    }

    /**
     * Reactions of the type created or last changed after the lower bound
     */
    private Set filterReactionsByDate(Date lowerBound) throws PrivoFenDatabaseException {
        HashSet reactions = new HashSet();
        xdebug.logMsg(this, "Looking up Reactions changed since:  " + lowerBound);
        String[] classNames = getReactionClasses();
        for (int i = 0; i < classNames.length; i++) {
            Iterator iterator = entityManager.getAllIterator(classNames[i]);
            while (iterator.hasNext()) {
                PrivoFenEntity spe = (PrivoFenEntity) iterator.next();
                Date changed = getDateChanged(spe.getChangeLog());
                if (changed != null && !changed.before(lowerBound))
                    TCoreTasks.conditionallyAddReactionToHashSet(spe, reactions, reactionType);
            }
        }
        return reactions;
    }

    /**
     * The later of the submission and last modification dates; null without
     * a change log.
     */
    private Date getDateChanged(ChangeLog changeLog) {
        if (changeLog == null)
            return null;
        Date submitted = changeLog.getDateSubmitted();
        Date modified = changeLog.getDateLastModified();
        if (submitted == null)
            return modified;
        if (modified != null && modified.after(submitted))
            return modified;
        return submitted;
    }

    /**
     * numDays 0 gives the start of today, n the same time n days ago.
     */
    private Date extractDate() {
        GregorianCalendar lowerBound = new GregorianCalendar();
        if (numDays > 0) {
            lowerBound.add(Calendar.DAY_OF_MONTH, 0 - numDays);
        } else {
            lowerBound.set(Calendar.HOUR_OF_DAY, 0);
            lowerBound.set(Calendar.MINUTE, 0);
            lowerBound.set(Calendar.SECOND, 0);
            lowerBound.set(Calendar.MILLISECOND, 0);
        }
        return lowerBound.getTime();
    }
}
