/*
 * Runs TCreateNewPendingList for user "admin" with description "testCreate", then scans every
 * stored pending list in one transaction for a list with that creator and description. setUp and
 * tearDown open and shut down a separate SPDBManager for each test.
 */
package org.privofen.test.task.review;

import java.util.Iterator;

import junit.framework.TestCase;

import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.task.review.TCreateNewPendingList;
import org.privofen.user.User;
import org.privofen.util.PrivoFenConstants;

public class TestCreateNewPendingList extends TestCase {

    private SPDBManager spdbManager;
    private EntityManager entityManager;

    protected void tearDown() {
        spdbManager.shutdown();
    }

    protected void setUp() throws PrivoFenDatabaseException {
        spdbManager = new SPDBManager();
        entityManager = spdbManager.getEntityManager();
    }
    
    public void testNewPendingList() throws PrivoFenDatabaseException
    {
    	String username = "admin";
    	
    	TCreateNewPendingList tcnpl = new TCreateNewPendingList("admin","testCreate");
    	tcnpl.execute(null);
    	
    	spdbManager.beginTxn();

    	Iterator iter = entityManager.getAllIterator(PrivoFenConstants.PENDINGLISTCLASS);
    	
    	boolean found = false;
    	
    	PendingList curPL;
    	// Stops at the first list that matches both creator and description.
    	while( iter.hasNext() && !found )
    	{

    		curPL = (PendingList)iter.next();
    		User createdBy = curPL.getCreatedBy();
    		// Every list visited before a match must have a creator, or the test fails here.
    		assertNotNull(createdBy);
    		if ( "admin".equals(curPL.getCreatedBy().getUsername()) && 
    			 "testCreate".equals(curPL.getDescription()))
    		{
    			found = true;
    			break;
    		}
    	
    	}
    	
    	// The commit comes before the final assert, so the transaction closes even when no
    	// matching list was found.
    	spdbManager.commitTxn();
    	assertTrue(found);
    }

}
