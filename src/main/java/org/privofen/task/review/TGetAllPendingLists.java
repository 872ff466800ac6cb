package org.privofen.task.review;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.task.DBTask;
import org.privofen.user.User;
import org.privofen.util.PrivoFenConstants;

/**
 * Loads every PendingList with the fraction of its items already reviewed.
 *
 * The lists are read after the task has committed, so their SPID,
 * description, creation date and creator are loaded while the task runs.
 * The items themselves are not.
 */
public class TGetAllPendingLists extends DBTask {

    private static Logger log = Logger.getLogger(TGetAllPendingLists.class);

    /**
     * The PendingList objects, in extent order
     */
    private ArrayList pendingReviews;

    /**
     * Double per list:  reviewed items / items (0 for an empty list)
     */
    private ArrayList percentages;

    public TGetAllPendingLists() {
        this.pendingReviews = new ArrayList();
        this.percentages = new ArrayList();
    }

    /**
     * @return the number of pending lists found
     */
    public int getNumberofPendingReviews() {
        return pendingReviews.size();
    }

    /**
     * @param i index, 0 to getNumberofPendingReviews() - 1
     * @return the i-th pending list
     */
    public PendingList getPendingReview(int i) {
        return (PendingList) pendingReviews.get(i);
    }

    /**
     * @param i index, 0 to getNumberofPendingReviews() - 1
     * @return the fraction (0 to 1, not a percent) of the i-th list's
     * items that have been reviewed
     */
    public double getPercentageComplete(int i) {
        return ((Double) percentages.get(i)).doubleValue();
    }

    protected void _execute() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Executing Task:  Getting all Pending Lists");
        pendingReviews = new ArrayList();
        percentages = new ArrayList();

        Iterator iterator = entityManager.getAllIterator(PrivoFenConstants.PENDINGLISTCLASS);
        while (iterator.hasNext()) {
            PendingList pendingList = (PendingList) iterator.next();
            loadList(pendingList);

            double complete = calculatePercentageComplete(pendingList);
            xdebug.logMsg(this, "Pending List " + pendingList.getSpid() + " ("
                + pendingList.getDescription() + "):  " + complete);

            pendingReviews.add(pendingList);
            percentages.add(new Double(complete));
        }
        xdebug.logMsg(this, "Number of Pending Lists:  " + pendingReviews.size());
    }

    /**
     * Loads the fields a caller reads after the task has committed.
     */
    private void loadList(PendingList pendingList) {
        resolve(pendingList);
        pendingList.getSpid();
        pendingList.getDescription();
        pendingList.getDateCreated();
        User createdBy = pendingList.getCreatedBy();
        if (createdBy != null) {
            resolve(createdBy);
            createdBy.getUsername();
        } else {
            log.warn("Pending list without creator:  " + pendingList.getSpid());
        }
    }

    /**
     * Only the items' reviewed flags are read, so items whose entity has
     * been deleted still count.
     */
    private double calculatePercentageComplete(PendingList pendingList) {
        Collection items = pendingList.getPendingItems();
        if (items == null || items.size() == 0)
            return 0.0D;

        int totalReviewed = 0;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            PendingItem pendingItem = (PendingItem) iterator.next();
            if (pendingItem.isReviewed())
                totalReviewed++;
        }
        return ((double) totalReviewed) / ((double) items.size());
    }
}
