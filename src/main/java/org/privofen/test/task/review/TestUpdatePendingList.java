package org.privofen.test.task.review;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.datamodel.reviews.Review;
import org.privofen.form.review.SpecifyPendingReview;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.review.SampleReviewData;
import org.privofen.task.review.TGetPendingList;
import org.privofen.task.review.TUpdatePendingList;

/**
 * Marks items of a "junit_review_new" list from SampleReviewData as reviewed
 * with TUpdatePendingList. The store must hold reactions (the boot data set
 * does), so that the sample lists have items.
 */
public class TestUpdatePendingList extends TestCase {

    private static Logger log = Logger.getLogger(TestUpdatePendingList.class);

    private static final String REVIEWER = "junit_temp";

    private SPDBManager spdbManager;

    /**
     * An unreviewed sample list, and the other one
     */
    private String newListSpid;
    private String otherNewListSpid;

    /**
     * A fully reviewed sample list
     */
    private String doneListSpid;

    protected void setUp() throws PrivoFenDatabaseException {
        spdbManager = new SPDBManager();
        SampleReviewData task = new SampleReviewData(SampleReviewData.CREATE_DATA);
        task.execute(new XDebug());

        Iterator iterator = task.getSpidList().iterator();
        while (iterator.hasNext()) {
            String spid = (String) iterator.next();
            String description = getPendingList(spid).getReviewDescription();
            if (SampleReviewData.JUNIT_DESCRIPTION_DONE.equals(description)) {
                doneListSpid = spid;
            } else if (newListSpid == null) {
                newListSpid = spid;
            } else {
                otherNewListSpid = spid;
            }
        }
        assertNotNull(newListSpid);
        assertNotNull(otherNewListSpid);
        assertNotNull(doneListSpid);
    }

    protected void tearDown() throws PrivoFenDatabaseException {
        SampleReviewData task = new SampleReviewData(SampleReviewData.DELETE_DATA);
        task.execute(new XDebug());
        spdbManager.shutdown();
    }

    /**
     * The item is marked reviewed, its entity gets a Review named after the
     * list, and no other item or list changes.
     */
    public void testMarkReviewed() throws PrivoFenDatabaseException {
        TGetPendingList before = getPendingList(newListSpid);
        int numItems = before.getNumPendingItems();
        assertTrue("The store holds no reactions", numItems > 0);
        String entitySpid = getFirstItemSpid(before);
        int numReviews = countReviews(entitySpid);

        markReviewed(newListSpid, entitySpid);

        TGetPendingList after = getPendingList(newListSpid);
        assertEquals(numItems, after.getNumPendingItems());
        assertEquals(1.0D / numItems, after.getPercentComplete(), 1.0E-9);
        checkReviewedFlags(newListSpid, entitySpid);
        assertEquals(numReviews + 1, countReviews(entitySpid));

        // the other list with the same description keeps its items unreviewed
        assertTrue(getPendingList(otherNewListSpid).getPercentComplete() < 0.01);
    }

    /**
     * Marking the same item twice keeps it reviewed and adds a second Review
     */
    public void testMarkReviewedTwice() throws PrivoFenDatabaseException {
        TGetPendingList before = getPendingList(newListSpid);
        int numItems = before.getNumPendingItems();
        assertTrue("The store holds no reactions", numItems > 0);
        String entitySpid = getFirstItemSpid(before);
        int numReviews = countReviews(entitySpid);

        markReviewed(newListSpid, entitySpid);
        markReviewed(newListSpid, entitySpid);

        assertEquals(1.0D / numItems, getPendingList(newListSpid).getPercentComplete(), 1.0E-9);
        checkReviewedFlags(newListSpid, entitySpid);
        assertEquals(numReviews + 2, countReviews(entitySpid));
    }

    /**
     * An item of a fully reviewed list stays reviewed
     */
    public void testMarkReviewedOnDoneList() throws PrivoFenDatabaseException {
        TGetPendingList before = getPendingList(doneListSpid);
        assertTrue("The store holds no reactions", before.getNumPendingItems() > 0);
        String entitySpid = getFirstItemSpid(before);

        markReviewed(doneListSpid, entitySpid);

        assertTrue(getPendingList(doneListSpid).getPercentComplete() > 0.99);
    }

    /**
     * An entity the list does not reference, a SPID that is no pending list
     * and an unknown SPID fail without changing the list
     */
    public void testInvalidSpids() throws PrivoFenDatabaseException {
        TGetPendingList before = getPendingList(newListSpid);
        assertTrue("The store holds no reactions", before.getNumPendingItems() > 0);
        String entitySpid = getFirstItemSpid(before);

        // a pending list is not an item of another list
        assertUpdateFails(newListSpid, doneListSpid);
        // an entity is not a pending list
        assertUpdateFails(entitySpid, entitySpid);
        // unknown pending list
        assertUpdateFails("no_such_spid_" + System.currentTimeMillis(), entitySpid);

        assertTrue(getPendingList(newListSpid).getPercentComplete() < 0.01);
    }

    /**
     * Missing arguments and unknown actions are refused by the constructor
     */
    public void testInvalidArguments() {
        assertConstructorFails(null, "sp1", REVIEWER, TUpdatePendingList.ACTION_MARK_REVIEWED);
        assertConstructorFails("", "sp1", REVIEWER, TUpdatePendingList.ACTION_MARK_REVIEWED);
        assertConstructorFails("sp1", null, REVIEWER, TUpdatePendingList.ACTION_MARK_REVIEWED);
        assertConstructorFails("sp1", "", REVIEWER, TUpdatePendingList.ACTION_MARK_REVIEWED);
        assertConstructorFails("sp1", "sp2", null, TUpdatePendingList.ACTION_MARK_REVIEWED);
        assertConstructorFails("sp1", "sp2", "", TUpdatePendingList.ACTION_MARK_REVIEWED);
        assertConstructorFails("sp1", "sp2", REVIEWER, TUpdatePendingList.ACTION_MARK_REVIEWED + 1);
    }

    private void assertConstructorFails(String reviewSpid, String entitySpid, String user,
        int action) {
        try {
            new TUpdatePendingList(reviewSpid, entitySpid, user, action);
            fail("IllegalArgumentException expected");
        } catch (IllegalArgumentException e) {
            log.debug("expected:  " + e.getMessage());
        }
    }

    private void assertUpdateFails(String reviewSpid, String entitySpid) {
        TUpdatePendingList task = new TUpdatePendingList(reviewSpid, entitySpid, REVIEWER,
            TUpdatePendingList.ACTION_MARK_REVIEWED);
        try {
            task.execute(new XDebug());
            fail("PrivoFenDatabaseException expected for " + reviewSpid + ", " + entitySpid);
        } catch (PrivoFenDatabaseException e) {
            assertTrue(task.isTaskThrewException());
        }
    }

    private void markReviewed(String reviewSpid, String entitySpid)
        throws PrivoFenDatabaseException {
        TUpdatePendingList task = new TUpdatePendingList(reviewSpid, entitySpid, REVIEWER,
            TUpdatePendingList.ACTION_MARK_REVIEWED);
        task.execute(new XDebug());
        assertFalse(task.isTaskThrewException());
    }

    /**
     * Only the item of the given entity is reviewed
     */
    private void checkReviewedFlags(String reviewSpid, String entitySpid)
        throws PrivoFenDatabaseException {
        // a manager of its own, so nothing cached before the update is read
        SPDBManager reader = new SPDBManager();
        EntityManager entityManager = reader.getEntityManager();
        reader.beginTxn();
        try {
            PendingList pendingList = (PendingList) entityManager.lookupBySpid(reviewSpid);
            assertNotNull(pendingList);
            Iterator iterator = pendingList.getPendingItems().iterator();
            int numFound = 0;
            while (iterator.hasNext()) {
                PendingItem item = (PendingItem) iterator.next();
                String spid = item.getPrivoFenEntity().getSpid();
                if (spid.equals(entitySpid)) {
                    numFound++;
                    assertTrue("Item " + spid + " not reviewed", item.isReviewed());
                } else {
                    assertFalse("Item " + spid + " reviewed", item.isReviewed());
                }
            }
            assertEquals(1, numFound);
            reader.commitTxn();
        } finally {
            reader.close();
        }
    }

    /**
     * Reviews of the entity by the reviewer, named after the sample lists
     */
    private int countReviews(String entitySpid) throws PrivoFenDatabaseException {
        // a manager of its own, so nothing cached before the update is read
        SPDBManager reader = new SPDBManager();
        EntityManager entityManager = reader.getEntityManager();
        int count = 0;
        reader.beginTxn();
        try {
            PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(entitySpid);
            assertNotNull(spe);
            Collection reviews = spe.getReviews();
            Iterator iterator = reviews.iterator();
            while (iterator.hasNext()) {
                Review review = (Review) iterator.next();
                if (REVIEWER.equals(review.getReviewedBy())
                    && SampleReviewData.JUNIT_DESCRIPTION_NEW.equals(review.getDescription())) {
                    assertNotNull(review.getDateReviewed());
                    count++;
                }
            }
            reader.commitTxn();
        } finally {
            reader.close();
        }
        return count;
    }

    private String getFirstItemSpid(TGetPendingList task) {
        assertTrue(task.getPendingItems().size() > 0);
        return ((PrivoFenEntityBean) task.getPendingItems().get(0)).getSpid();
    }

    private TGetPendingList getPendingList(String spid) throws PrivoFenDatabaseException {
        SpecifyPendingReview form = new SpecifyPendingReview();
        form.setReviewSpid(spid);
        TGetPendingList task = new TGetPendingList(form);
        task.execute(new XDebug());
        return task;
    }
}
