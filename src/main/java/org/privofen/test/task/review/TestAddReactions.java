package org.privofen.test.task.review;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.form.SpecifyReactionSearch;
import org.privofen.form.review.SpecifyPendingReview;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.model.XDebug;
import org.privofen.task.TSearchReactions;
import org.privofen.task.review.SampleReviewData;
import org.privofen.task.review.TAddChemicals;
import org.privofen.task.review.TAddReactions;
import org.privofen.task.review.TCreateNewPendingList;
import org.privofen.task.review.TGetPendingList;
import org.privofen.util.PrivoFenConstants;

/**
 * tests the ways in which a curator might add reactions and chemicals to a pending list:
 * by keyword, by submitting user and by date of change
 */
public class TestAddReactions extends TestCase {
    private static final Logger LOG = Logger.getLogger(TestAddReactions.class);
    private static final String USERNAME = "admin";

    private SPDBManager spdbManager;
    private EntityManager entityManager;
    private UserManager userManager;

    /**
     * SampleReviewData runs with 1 before each test and with 2 in tearDown. TestGetAllPendingLists
     * uses the same pair to create and delete its sample data.
     */
    protected void setUp() throws PrivoFenDatabaseException {
        spdbManager = new SPDBManager();
        entityManager = spdbManager.getEntityManager();
        userManager = spdbManager.getUserManager();
        SampleReviewData task = new SampleReviewData(SampleReviewData.CREATE_DATA);
        task.execute(new XDebug());
    }

    protected void tearDown() throws PrivoFenDatabaseException {
        SampleReviewData task = new SampleReviewData(SampleReviewData.DELETE_DATA);
        task.execute(new XDebug());
        spdbManager.shutdown();
    }

    /**
     * searches keyword=atp on all reactions
     */
    public void TestAddReactionByKeyword() throws PrivoFenDatabaseException {

        String keyword = "atp";
        // Every test builds its own pending list, so items from one search never mix with
        // another's.
        String pendingListSpid = getNewPendingListSpid(USERNAME, "keywordTest_" + keyword);

        // add new reactions to the list
        TAddReactions tar = new TAddReactions(keyword, null, -1, "searchAllReactions", pendingListSpid);
        // -1 days is passed wherever the date is not the criterion under test.
        tar.execute(null);

        // search reactions for the same keyword to get the expected results
        SpecifyReactionSearch srs = new SpecifyReactionSearch();
        // The expected set comes from TSearchReactions with the same keyword. The comparison only
        // holds while both searches cover the same molecule and reaction types.
        srs.setKeyword("atp");
        srs.setMoleculeType("small_molecules");
        srs.setReactionType("all_reactions");
        TSearchReactions tsr = new TSearchReactions(srs, true);
        tsr.execute(null);
        // The list holds PrivoFenEntityBean objects; only their spids are compared.
        List dbReactions = tsr.getCurrentList();
        ArrayList dbSpids = new ArrayList();
        Iterator iterator = dbReactions.iterator();
        while (iterator.hasNext()) {
            PrivoFenEntityBean bean = (PrivoFenEntityBean) iterator.next();
            dbSpids.add(bean.getSpid());
        }

        // all pending items in pl are found in db and all q reactions found in pl
        compare(pendingListSpid, dbSpids);
    }

    public void testAddReactionByKeyword() throws PrivoFenDatabaseException {
        TestAddReactionByKeyword();
    }

    /**
     * search on user=admin ...all reactions submitted by admin
     */
    public void testAddReactionByUser() throws PrivoFenDatabaseException {
        // Change logs and their entities are read inside one transaction and reduced to spids
        // before the commit.
        spdbManager.beginTxn();

        // all rxn submitted by user 'admin'
        Collection changeLogs = userManager.getChangeLogs(USERNAME);
        assertNotNull(changeLogs);
        ArrayList submittedRxns = new ArrayList();
        Iterator submIter = changeLogs.iterator();
        while (submIter.hasNext()) {
            ChangeLog cl = (ChangeLog) submIter.next();
            PrivoFenEntity spe = cl.getPrivoFenEntity();
            // Entities that are neither Reaction nor EnzymaticReaction are skipped.
            if (!(spe instanceof EnzymaticReaction) && !(spe instanceof Reaction)) {
                continue;
            }
            // A reaction with several change logs is added once per log. compare checks
            // containment only, so such duplicates do not fail it.
            submittedRxns.add(spe.getSpid());
        }
        spdbManager.commitTxn();

        // get pl and search
        String pendingListSpid = getNewPendingListSpid(USERNAME, "UserTest_" + USERNAME);
        // Keyword is null here, so the user is the only search criterion.
        TAddReactions tar = new TAddReactions(null, USERNAME, -1, "searchAllReactions", pendingListSpid);
        tar.execute(null);

        // check expected results
        compare(pendingListSpid, submittedRxns);

        // user on all these pending items is 'admin'
        spdbManager.beginTxn();
        PendingList pl = (PendingList) entityManager.lookupBySpid(pendingListSpid);
        Collection pendingItems = pl.getPendingItems();
        Iterator piIter = pendingItems.iterator();
        while (piIter.hasNext()) {
            PendingItem pendingItem = (PendingItem) piIter.next();
            PrivoFenEntity spe = pendingItem.getPrivoFenEntity();
            // This checks each entity's own change log, not the collection read from the user
            // manager above.
            ChangeLog cl = spe.getChangeLog();
            assertNotNull(cl);
            String submittedBy = cl.getSubmittedBy();

            assertEquals("admin", submittedBy);
        }
        spdbManager.commitTxn();
    }

    /**
     * search on date "since updated X days ago"
     */
    public void testAddReactionByDate() throws PrivoFenDatabaseException {
        // reactions changed in the last 0 days
        String description = "today";
        String pendingListSpid = getNewPendingListSpid(USERNAME, description);
        int numDays = 0;

        // TODO check results against expected

        TAddReactions tarbd = new TAddReactions(null, USERNAME, numDays, "searchAllReactions", pendingListSpid);
        tarbd.execute(null);
        
        // reactions changed in the last 7 days
        description = "7days";
        // Each date window gets its own pending list, so the four runs do not pile into one list.
        pendingListSpid = getNewPendingListSpid(USERNAME, description);
        numDays = 7;

        tarbd = new TAddReactions(null, USERNAME, numDays, "searchAllReactions", pendingListSpid);
        tarbd.execute(null);
        
        // reactions changed in the last 14 days
        description = "14days";
        pendingListSpid = getNewPendingListSpid(USERNAME, description);
        numDays = 14;

        tarbd = new TAddReactions(null, USERNAME, numDays, "searchAllReactions", pendingListSpid);
        tarbd.execute(null);
        
        // reactions changed in the last 28 days
        description = "28days";
        pendingListSpid = getNewPendingListSpid(USERNAME, description);
        numDays = 28;

        tarbd = new TAddReactions(null, USERNAME, numDays, "searchAllReactions", pendingListSpid);
        tarbd.execute(null);        
    }

     /**
     * searches keyword=atp on all chemicals (only those involved in reactions)
     */
    public void TestAddChemicalByKeyword() throws PrivoFenDatabaseException {

        String keyword = "atp";
        String pendingListSpid = getNewPendingListSpid(USERNAME, "ChemKeywordTest_" + keyword);

        // add new chemicals to the list
        TAddChemicals tac = new TAddChemicals(keyword, null, -1, PrivoFenConstants.SMALLMOLECULECLASS, pendingListSpid);
        // The class constant is passed as the search type here, while the user and date tests pass
        // "searchAllChems".
        tac.execute(null);

        // expected: small molecules matching the keyword that are involved in a reaction
        spdbManager.beginTxn();
        // Every match must be a Chemical. Only those with at least one entry in involvedIn are
        // kept, matching the rule that only chemicals used in a reaction are added.
        Collection c = entityManager.lookupIntersection(keyword, PrivoFenConstants.SMALLMOLECULECLASS);
        
        ArrayList dbSpids = new ArrayList();
        Iterator iterator = c.iterator();
        while(iterator.hasNext()) {
            PrivoFenEntity spe = (PrivoFenEntity)iterator.next();
            assertTrue(spe instanceof Chemical);
            Chemical chem = (Chemical)spe;
            if (chem.involvedIn().size() > 0) {
                dbSpids.add(chem.getSpid());
            }
        }
        spdbManager.commitTxn();
    
        // all pending items in pl are found in db and all q chemicals found in pl
        compare(pendingListSpid, dbSpids);
    }

    public void testAddChemicalByKeyword() throws PrivoFenDatabaseException {
        TestAddChemicalByKeyword();
    }

     /**
     * search on user=admin ...all chemicals submitted by admin
     */
    public void testAddChemicalByUser() throws PrivoFenDatabaseException {
        spdbManager.beginTxn();

        // all chemicals submitted by user 'admin' that are involved in a reaction
        Collection changeLogs = userManager.getChangeLogs(USERNAME);
        assertNotNull(changeLogs);
        ArrayList submittedChems = new ArrayList();
        Iterator submIter = changeLogs.iterator();
        
        while (submIter.hasNext()) {
            ChangeLog cl = (ChangeLog) submIter.next();
            PrivoFenEntity spe = cl.getPrivoFenEntity();
            // Non-chemical entities, and chemicals not involved in any reaction, are left out of
            // the expected set.
            if (spe instanceof Chemical) {
                Chemical chem = (Chemical)spe;
                if (chem.involvedIn().size() > 0) {
                    submittedChems.add(spe.getSpid());
                }
            }
        }
        spdbManager.commitTxn();
        
        // get pl and search
        String pendingListSpid = getNewPendingListSpid(USERNAME, "ChemUserTest_" + USERNAME);
        TAddChemicals tac = new TAddChemicals(null, USERNAME, -1, "searchAllChems", pendingListSpid);
        tac.execute(null);
        
        // check expected results
        compare(pendingListSpid, submittedChems);
        
        // user on all these pending items is 'admin'
        spdbManager.beginTxn();
        PendingList pl = (PendingList) entityManager.lookupBySpid(pendingListSpid);
        Collection pendingItems = pl.getPendingItems();
        Iterator piIter = pendingItems.iterator();
        while (piIter.hasNext()) {
            PendingItem pendingItem = (PendingItem)piIter.next();
            PrivoFenEntity spe = pendingItem.getPrivoFenEntity();
            assertNotNull(spe);
            ChangeLog cl = spe.getChangeLog();
            assertNotNull(cl);
            String submittedBy = cl.getSubmittedBy();

            assertEquals("admin", submittedBy);
        }
        spdbManager.commitTxn();
    }

     /**
     * search on date "since updated X days ago"
     */
    public void testAddChemicalByDate() throws PrivoFenDatabaseException {
        // chemicals changed in the last 0 days
        String description = "ChemDateTest_" + 0;
        String pendingListSpid = getNewPendingListSpid(USERNAME, description);
        int numDays = 0;

        // Keyword and user are both null, so only the 0-day window limits the search.
        TAddChemicals tac = new TAddChemicals(null, null, numDays, "searchAllChems", pendingListSpid);
        tac.execute(null);
    }

    /**
     * Checks containment both ways, so the pending list and the expected spids must hold the same
     * set, ignoring order and duplicates. For example, [a, b] against [b, a, a] passes, and two
     * empty collections also pass.
     */
    private void compare(String pendingListSpid, Collection dbSpids) throws PrivoFenDatabaseException {
        // all pending items in pl are found in db and all q items found in pl

        SpecifyPendingReview spr = new SpecifyPendingReview();
        spr.setReviewSpid(pendingListSpid);
        TGetPendingList tgpl = new TGetPendingList(spr);
        // The task's result is not inspected; the items are read back through the entity manager
        // below.
        tgpl.execute(null);

        // grab list of items in pq and test against db results
        ArrayList plSpids = new ArrayList();
        spdbManager.beginTxn();
        PendingList pl = (PendingList) entityManager.lookupBySpid(pendingListSpid);
        Collection pendingItems = pl.getPendingItems();
        Iterator iterator = pendingItems.iterator();
        while (iterator.hasNext()) {
            PendingItem pi = (PendingItem) iterator.next();
            PrivoFenEntity spe = pi.getPrivoFenEntity();
            assertNotNull(spe);
            LOG.debug("spid: " + spe.getSpid());
            plSpids.add(spe.getSpid());
        }
        spdbManager.commitTxn();

        // all pending items in pl are found in db and all q items found in pl
        Iterator plIterator = plSpids.iterator();
        // Every spid on the pending list must be among the expected ones.
        while (plIterator.hasNext()) {
            String s = (String) plIterator.next();
            assertTrue("Failed to find " + s, dbSpids.contains(s));
        }
        // Every expected spid must also be on the pending list.
        Iterator dbIterator = dbSpids.iterator();
        while (dbIterator.hasNext()) {
            String s = (String) dbIterator.next();
            assertTrue("Failed to find " + s, plSpids.contains(s));
        }

    }

    /**
     * Creates a pending list owned by the given user with the given description and returns its
     * spid.
     */
    private String getNewPendingListSpid(String username, String desc) throws PrivoFenDatabaseException {
        // create a new pending list with the given desc and return its spid
        TCreateNewPendingList tcnpl = new TCreateNewPendingList(username, desc);
        tcnpl.execute(null);
        return tcnpl.getSpid();
    }
}
