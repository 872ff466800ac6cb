/*
 * Fills the database with sample review data before each test and deletes it afterwards. The test
 * runs TGetAllPendingLists inside a transaction opened on its own SPDBManager, requires at least
 * two pending lists, and inspects each one by index. Lists described "junit_review_new" must be
 * near 0% complete, and those described "junit_review_done" near 100%. Both kinds must be created
 * by "junit_temp"; lists with any other description get no field checks.
 */
package org.privofen.test.task.review;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.model.XDebug;
import org.privofen.task.review.SampleReviewData;
import org.privofen.task.review.TGetAllPendingLists;
import org.privofen.user.User;

public class TestGetAllPendingLists extends TestCase {

    private static Logger log = Logger.getLogger(TestGetAllPendingLists.class);

    public void setUp() throws PrivoFenDatabaseException  {
        createSampleData();
    }
    
    public void tearDown() throws PrivoFenDatabaseException {
    	deleteSampleData();
    }
    
    /**
     * JUnit Test: Test Task:Review  -->  Testing Get All Pending Lists
     */
    public void testGetAllPendingLists() throws PrivoFenDatabaseException
    {
        log.info("Running JUnit Test:  Test Task:Review  -->  Testing Get All Pending Lists");
        
        // Initialize Variables
        TGetAllPendingLists task = new TGetAllPendingLists();
        SPDBManager spdbManager = null;

        try {
            spdbManager = new SPDBManager();
            // The task takes its transactions from this manager and runs embedded, so the begin
            // and commit around execute bound its work.
            task.setObtainTransactionsFrom(spdbManager);
            task.setEmbeddedTask(true);
            XDebug xdebug = new XDebug();
            spdbManager.beginTxn();
            
            // Execute the Task
            try {
            	task.execute(xdebug);
            } 
            catch (PrivoFenDatabaseException e) 
            {
            	log.error("Caught exception while executing task", e);
            	// Aborting before rethrowing keeps the open transaction from being left behind;
            	// the outer finally still shuts the manager down.
            	spdbManager.abortTxn();
            	throw e;
            }
            
            // Check Number of Pending Reviews
            int numberReviewsPending = task.getNumberofPendingReviews();
            // The lower bound of two leaves room for pending lists already in the database besides
            // the sample ones.
            assertTrue("Checking Number of Pending Reviews", numberReviewsPending >= 2);
            
            // Check Each Review
            for(int i = 0; i < numberReviewsPending; i++)
            {
            	// Indexes 0 to count minus one, using the count the task just reported.
            	checkPendingList(task, i);
            }

            spdbManager.commitTxn();
            
        }
        finally {
            if (spdbManager != null) spdbManager.shutdown();
        }
        
    }
    
    /**
     * Check to see that a pending list returned by the task conforms to expectations
     * @param task task being executed
     * @param i review index
     */
    private void checkPendingList(TGetAllPendingLists task,
			int i) {
    	PendingList pendingList = task.getPendingReview(i);
    	
    	String description = pendingList.getDescription();
    	
    	// The loose thresholds below (under 0.1, over 0.99) avoid exact floating-point equality on
    	// the completion value.
    	double complete = task.getPercentageComplete(i);
        
        if (description.equals("junit_review_new"))
        {
        	assertTrue("Checking Complete == 0%", complete < 0.1);
        	
        	testUser(pendingList.getCreatedBy());
        }
        else if (description.equals("junit_review_done"))
        {
        	assertTrue("Checking Complete == 100%", complete > 0.99);
        
        	testUser(pendingList.getCreatedBy());
        }
    }

	private void testUser(User user) {
		String user_name = user.getUsername();
        assertEquals("junit_temp", user_name);
		
	}

	/**
     * Create sample data
     */
    private void createSampleData() throws PrivoFenDatabaseException {
		// CREATE_DATA mode builds the sample data; deleteSampleData runs the same task in
		// DELETE_DATA mode to remove it.
		SampleReviewData task = new SampleReviewData(SampleReviewData.CREATE_DATA);
		task.execute(new XDebug());
    }
    
    private void deleteSampleData() throws PrivoFenDatabaseException
    {
		SampleReviewData task = new SampleReviewData(SampleReviewData.DELETE_DATA);
		task.execute(new XDebug());
    }
    

}
