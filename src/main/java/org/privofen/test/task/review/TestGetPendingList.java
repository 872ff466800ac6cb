package org.privofen.test.task.review;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Reaction;
import org.privofen.form.review.SpecifyPendingReview;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.review.SampleReviewData;
import org.privofen.task.review.TGetPendingList;
import org.privofen.util.PrivoFenConstants;

/**
 * Runs TGetPendingList on the lists SampleReviewData creates: two
 * "junit_review_done" lists (every item reviewed) and two "junit_review_new"
 * lists (no item reviewed), each with one item per Reaction in the store.
 * The store must hold reactions (the boot data set does).
 */
public class TestGetPendingList extends TestCase {

    private static Logger log = Logger.getLogger(TestGetPendingList.class);

    private static final int PAGE_SIZE = 10;

    private SPDBManager spdbManager;
    private EntityManager entityManager;

    /**
     * SPIDs of the four sample lists
     */
    private ArrayList sampleSpids;

    /**
     * SPIDs of the reactions in the store, one item each on every sample list
     */
    private HashSet reactionSpids;

    protected void setUp() throws PrivoFenDatabaseException {
        spdbManager = new SPDBManager();
        entityManager = spdbManager.getEntityManager();
        SampleReviewData task = new SampleReviewData(SampleReviewData.CREATE_DATA);
        task.execute(new XDebug());
        sampleSpids = new ArrayList(task.getSpidList());

        reactionSpids = new HashSet();
        spdbManager.beginTxn();
        Iterator iterator = entityManager.getAllIterator(PrivoFenConstants.REACTIONCLASS);
        while (iterator.hasNext()) {
            reactionSpids.add(((Reaction) iterator.next()).getSpid());
        }
        spdbManager.commitTxn();
    }

    protected void tearDown() throws PrivoFenDatabaseException {
        SampleReviewData task = new SampleReviewData(SampleReviewData.DELETE_DATA);
        task.execute(new XDebug());
        spdbManager.shutdown();
    }

    /**
     * Description, item count, first page and percentage of every sample list
     */
    public void testGetPendingList() throws PrivoFenDatabaseException {
        assertEquals("SampleReviewData creates four lists", 4, sampleSpids.size());
        assertTrue("The store holds no reactions", reactionSpids.size() > 0);
        int numReactions = reactionSpids.size();

        Iterator iterator = sampleSpids.iterator();
        while (iterator.hasNext()) {
            String spid = (String) iterator.next();
            TGetPendingList task = getPendingList(spid, 0);

            String description = task.getReviewDescription();
            boolean done = SampleReviewData.JUNIT_DESCRIPTION_DONE.equals(description);
            assertTrue("Unexpected description:  " + description,
                done || SampleReviewData.JUNIT_DESCRIPTION_NEW.equals(description));

            assertEquals("Items on " + spid, numReactions, task.getNumPendingItems());
            List items = task.getPendingItems();
            assertEquals("First page of " + spid, Math.min(PAGE_SIZE, numReactions), items.size());

            Iterator beans = items.iterator();
            while (beans.hasNext()) {
                PrivoFenEntityBean bean = (PrivoFenEntityBean) beans.next();
                log.debug(bean.toString());
                assertTrue("Not a reaction of the store:  " + bean.getSpid(),
                    reactionSpids.contains(bean.getSpid()));
                assertTrue(bean.getDescription(), bean.getDescription().startsWith("Reaction:  "));
                assertEquals("Reviewed flag of " + bean.getSpid(), done, bean.isReviewed());
            }

            double complete = task.getPercentComplete();
            if (done) {
                assertTrue("Checking Complete == 100%", complete > 0.99);
            } else {
                assertTrue("Checking Complete == 0%", complete < 0.01);
            }
        }
    }

    /**
     * Each page holds at most ten of the list's items and every page reports
     * the whole item count; a page past the end is empty.
     *
     * Which items a page holds is not checked: the items are a set whose
     * order can differ each time the list is loaded, so pages loaded one
     * after the other need not cover every item.
     */
    public void testPaging() throws PrivoFenDatabaseException {
        assertTrue("The store holds no reactions", reactionSpids.size() > 0);
        String spid = (String) sampleSpids.get(0);
        int numReactions = reactionSpids.size();

        for (int start = 0; start < numReactions; start += PAGE_SIZE) {
            TGetPendingList task = getPendingList(spid, start);
            assertEquals(numReactions, task.getNumPendingItems());
            List items = task.getPendingItems();
            assertEquals("Page starting at " + start,
                Math.min(PAGE_SIZE, numReactions - start), items.size());
            HashSet pageSpids = new HashSet();
            Iterator beans = items.iterator();
            while (beans.hasNext()) {
                String beanSpid = ((PrivoFenEntityBean) beans.next()).getSpid();
                assertTrue("Not a reaction of the store:  " + beanSpid,
                    reactionSpids.contains(beanSpid));
                pageSpids.add(beanSpid);
            }
            // one item per reaction, so no reaction appears twice on a page
            assertEquals(items.size(), pageSpids.size());
        }

        TGetPendingList task = getPendingList(spid, numReactions);
        assertEquals(0, task.getPendingItems().size());
        assertEquals(numReactions, task.getNumPendingItems());
    }

    /**
     * A SPID that is not a pending list, an unknown SPID and no SPID fail
     */
    public void testNotAPendingList() {
        if (reactionSpids.size() > 0) {
            assertFails((String) reactionSpids.iterator().next());
        }
        assertFails("no_such_spid_" + System.currentTimeMillis());
        assertFails(null);
    }

    private void assertFails(String spid) {
        SpecifyPendingReview form = new SpecifyPendingReview();
        form.setReviewSpid(spid);
        TGetPendingList task = new TGetPendingList(form);
        try {
            task.execute(new XDebug());
            fail("PrivoFenDatabaseException expected for " + spid);
        } catch (PrivoFenDatabaseException e) {
            assertTrue(task.isTaskThrewException());
            assertEquals(0, task.getPendingItems().size());
        }
    }

    private TGetPendingList getPendingList(String spid, int startIndex)
        throws PrivoFenDatabaseException {
        SpecifyPendingReview form = new SpecifyPendingReview();
        form.setReviewSpid(spid);
        form.setStartIndex(startIndex);
        TGetPendingList task = new TGetPendingList(form);
        task.execute(new XDebug());
        return task;
    }
}
