/*
 * Creates or removes junit review fixtures: pending lists owned by one test user, each holding one
 * pending item per reaction in the database. The action given to the constructor picks the branch
 * when _execute runs. The create branch records each bound list's spid in spidList so callers can
 * read them afterwards. The delete branch finds fixture lists again by their two fixed
 * descriptions, not by those spids, and clears each list's reviews from the referenced entities
 * before deleting the list.
 */
package org.privofen.task.review;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.task.DBTask;
import org.privofen.user.Address;
import org.privofen.user.Affiliation;
import org.privofen.user.User;
import org.privofen.util.PrivoFenConstants;

public class SampleReviewData extends DBTask
{
    /**
     * Any action other than CREATE_DATA, not only DELETE_DATA, makes _execute take the delete
     * branch.
     */
    public final static int CREATE_DATA = 1;
    public final static int DELETE_DATA = 2;
    /**
     * These descriptions are how deleteSampleData recognises fixture lists, so any list carrying
     * exactly one of these two strings is deleted.
     */
    public final static String JUNIT_DESCRIPTION_NEW  = "junit_review_new";
    public final static String JUNIT_DESCRIPTION_DONE = "junit_review_done";
    public final static String JUNIT_USER_NAME = "junit_temp";
    public final static String JUNIT_USER_PASSWORD = "password";

    private int action;
    /**
     * Filled only by createSampleData, in creation order, and never cleared, so running create
     * twice on one instance yields eight spids.
     */
    private ArrayList spidList;
    private static Logger log = Logger.getLogger(SampleReviewData.class);

    public SampleReviewData(int action)
    {
        this.action = action;
        this.spidList = new ArrayList();
    }

    public ArrayList getSpidList()
    {
        return this.spidList;
    }

    public void _execute() throws PrivoFenDatabaseException
    {
        if ( action == CREATE_DATA )
            createSampleData();
        else
            deleteSampleData();

        return;
    }

    private void createSampleData() throws PrivoFenDatabaseException
    {
        User   user = getUser();

        // Two passes, each making one reviewed and one unreviewed list, give four lists in the
        // order done, new, done, new.
        for ( int i = 0; i < 2; i++ )
        {
            createPendingList(user, true);
            createPendingList(user, false);
        }

        return;
    }

    /**
     * Reuses an existing user with the test name; the profile fields are set only when that user
     * has to be created here.
     */
    private User getUser() throws PrivoFenDatabaseException
    {
        User   user = userManager.lookupByName(JUNIT_USER_NAME);

        if ( user == null )
        {
            user = userManager.newUser(JUNIT_USER_NAME, JUNIT_USER_PASSWORD);
            user.setFirstName("Joe");
            user.setLastName("Tester");
            Affiliation   aff = new Affiliation();
            aff.setDept("Dept. of Quality Assurance");
            aff.setInstitution("Acme Testing, Inc.");
            Address   addr = new Address();
            addr.setCity("New York");
            addr.setState("New York");
            aff.setAddress(addr);
            user.setAffiliation(aff);
            userManager.add(user);
        }

        return user;
    }

    private void createPendingList(User user, boolean reviewed) throws PrivoFenDatabaseException
    {
        PendingList pendingList = privofenFactory.createPendingList(user);
        if ( reviewed )
            pendingList.setDescription(JUNIT_DESCRIPTION_DONE);
        else
            pendingList.setDescription(JUNIT_DESCRIPTION_NEW);
        // Each reaction becomes one item, so with 10 reactions every list gets 10 items, all
        // sharing the list's reviewed flag.
        Iterator iter = entityManager.getAllIterator(PrivoFenConstants.REACTIONCLASS);
        Reaction reaction;
        PendingItem item;

        log.debug("adding list "+pendingList.getSpid());
        while ( iter.hasNext() )
        {
            reaction = (Reaction)iter.next();
            item     = privofenFactory.createPendingItem(reaction);
            item.setReviewed(reviewed);
            log.debug("adding item: "+reaction.getDescription());
            pendingList.addPendingItem(item);
        }
        // The spid is recorded only after bind returns, so a list whose bind throws is never added
        // to spidList.
        dbManager.bind(pendingList);
        this.spidList.add(pendingList.getSpid());

        return;
    }

    private void deleteSampleData() throws PrivoFenDatabaseException
    {
        Iterator     iterator = entityManager.getAllIterator(PrivoFenConstants.PENDINGLISTCLASS);
        PendingList  pendingList;
        PendingItem  pendingItem;
        PrivoFenEntity   entity;
        String       description;

        while ( iterator.hasNext() )
        {
            pendingList = (PendingList)iterator.next();
            description = pendingList.getDescription();

            log.debug("List description = "+description);
            Collection  items = pendingList.getPendingItems();
            Iterator   itemIterator = items.iterator();

            // Checking the description in the loop condition means lists that are not fixtures
            // never have their items walked.
            while ( itemIterator.hasNext() &&
                    ( description.equals(JUNIT_DESCRIPTION_DONE) ||
                      description.equals(JUNIT_DESCRIPTION_NEW) ) )
            {
                pendingItem = (PendingItem)itemIterator.next();
                entity   = pendingItem.getPrivoFenEntity();
                // For junit lists only, reviews keyed by this list's description are removed from
                // each referenced entity before the list itself is deleted.
                entity.removeReviews(pendingList.getDescription());
            }
            // The same description test guards the delete, so only fixture lists are removed, and
            // only after their items' reviews are cleared.
            if ( description.equals(JUNIT_DESCRIPTION_DONE) ||
                 description.equals(JUNIT_DESCRIPTION_NEW) )
            {
                log.debug("deleting list "+pendingList.getSpid());
                dbManager.delete(pendingList);
            }
        }

        return;
    }
}
