/*
 * Checks that SPIDManager.getNextSPID rolls its current and marked SPID ranges forward by the
 * range size as identifiers are drawn. setUp snapshots the primary-generator flag, the stored
 * "SPID" counter and both ranges; the test then writes small ranges just above that counter, makes
 * this manager the primary generator with a range size of 2, and draws SPIDs while predicting each
 * value and range; tearDown writes the snapshot back and shuts down. Because tearDown restores
 * from fields filled in setUp, initOriginalValues must run before anything changes the database.
 */
package org.privofen.test.database;

import javax.xml.rpc.ServiceException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.SPIDManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.SpidRange;
import org.privofen.util.PLong;
import org.privofen.util.PrivoFenConstants;

public class TestSPIDManagerRangeRollover extends TestCase {

	
	private static Logger log = Logger.getLogger(TestSPIDManagerRangeRollover.class);
	private SPDBManager spdbManager;
	private SPIDManager spidManager;
	/**
	 * Small size so a rollover happens every two draws; it is also passed to setSpidRangeSize and
	 * used for every prediction.
	 */
	private final int SPID_RANGE_SIZE_FOR_TEST = 2;
	/**
	 * Snapshot of the state the test changes, restored by tearDown.
	 */
	private long oriID;
	private boolean oriIAmTheIdentifierGenerator;
	private int oriCurrentBegin;
	private int oriCurrentEnd;
	private int oriMarkedBegin;
	private int oriMarkedEnd;
	/**
	 * Predictions compared with the manager after each draw.
	 */
	private long predID;
	private String predSpid;
	private SpidRange predCurrentRange;
	private SpidRange predMarkedRange;
	
	
	public TestSPIDManagerRangeRollover(String testName) 
	{
		super(testName);
	}

	/**
	 * Lets the suite run from the command line with the JUnit text runner.
	 */
	public static void main(String[] args) {

		TestRunner.run(suite());

	}
	
	public static Test suite()
	{
		return new TestSuite(TestSPIDManagerRangeRollover.class);
	}
	
	protected void setUp() throws ServiceException, PrivoFenDatabaseException {
		spdbManager = new SPDBManager();
		spidManager = spdbManager.getSPIDManager();
		initOriginalValues();
	}

	protected void tearDown() throws PrivoFenDatabaseException {
		// Restores the generator flag outside the transaction, then the counter and both ranges
		// inside one committed transaction.
		spidManager.setPrimaryGenerator(oriIAmTheIdentifierGenerator);
		spdbManager.beginTxn();
		PLong idLong = (PLong)spdbManager.lookup("SPID");
		idLong.setLong(oriID);
		SpidRange currentRange = new SpidRange(oriCurrentBegin, oriCurrentEnd, PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
		spidManager.updatePredefinedSPIDRange(currentRange, currentRange.getType());
		SpidRange markedRange = new SpidRange(oriMarkedBegin, oriMarkedEnd, PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
		spidManager.updatePredefinedSPIDRange(markedRange, markedRange.getType());
		spdbManager.commitTxn();
		if (spdbManager != null) {
			spdbManager.shutdown();
			spdbManager = null;
		}
	}

	private void initOriginalValues() throws PrivoFenDatabaseException {
		oriIAmTheIdentifierGenerator = spidManager.isPrimaryGenerator();
		spdbManager.beginTxn();
		PLong idLong = (PLong)spdbManager.lookup("SPID");
		oriID = idLong.getLong();
		SpidRange currentRange = spidManager.getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
		oriCurrentBegin = currentRange.getBegin();
		oriCurrentEnd = currentRange.getEnd();
		SpidRange markedRange = spidManager.getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
		oriMarkedBegin = markedRange.getBegin();
		oriMarkedEnd = markedRange.getEnd();
		spdbManager.commitTxn();	
	}

	public void testSPIDManagerGetNextSPIDMethod() throws PrivoFenDatabaseException
	{
		//set current and marked spidRange predefined value.
		spdbManager.beginTxn();
		
		//set CurrentRange and MarkedRange begin end value a little bigger than the original values.
		int baseLevel = 10;
		// Range bounds are ints, so the long counter is narrowed. Example with a counter of 100:
		// current becomes 110..111 and marked 112..113.
		SpidRange currentRange = new SpidRange((int)oriID + baseLevel, (int)oriID + baseLevel + SPID_RANGE_SIZE_FOR_TEST - 1, PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
		SpidRange markedRange = new SpidRange((int)oriID + baseLevel + SPID_RANGE_SIZE_FOR_TEST, (int)oriID + baseLevel + 2 * SPID_RANGE_SIZE_FOR_TEST - 1, PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
		spidManager.updatePredefinedSPIDRange(currentRange, currentRange.getType());
		spidManager.updatePredefinedSPIDRange(markedRange, markedRange.getType());
		spdbManager.commitTxn();

		//set predefined value.
		predCurrentRange = new SpidRange(currentRange.getBegin()  + SPID_RANGE_SIZE_FOR_TEST,
										 currentRange.getEnd()  + SPID_RANGE_SIZE_FOR_TEST,
										 currentRange.getType()
		);
		predMarkedRange = new SpidRange(markedRange.getBegin()  + SPID_RANGE_SIZE_FOR_TEST,
										markedRange.getEnd()  + SPID_RANGE_SIZE_FOR_TEST,
										markedRange.getType()
		);	
		predID = predCurrentRange.getBegin();
		predSpid = "sp" + predID;
		// Set after the ranges are committed and before the first draw, so every draw in the loop
		// runs as primary generator with size 2.
		spidManager.setPrimaryGenerator(true);
		spidManager.setSpidRangeSize(SPID_RANGE_SIZE_FOR_TEST);
		
		log.debug("Running JUnit Test: Test SPIDManagerwithWebService -> Test getNextSPID method.");
		//draw spids through two range sizes
		for (int i = 1; i < (2*SPID_RANGE_SIZE_FOR_TEST + 1)  ; ++i) {
			testcasesForSpidRange(spidManager,predSpid,predCurrentRange,predMarkedRange);
			
			//update predefined variable  while SPIDRange is updated.
			if ( i % SPID_RANGE_SIZE_FOR_TEST == 0) {
				predCurrentRange.setBegin(predCurrentRange.getBegin() + SPID_RANGE_SIZE_FOR_TEST);
				predCurrentRange.setEnd(predCurrentRange.getEnd() + SPID_RANGE_SIZE_FOR_TEST);
				predMarkedRange.setBegin(predMarkedRange.getBegin() + SPID_RANGE_SIZE_FOR_TEST);
				predMarkedRange.setEnd(predMarkedRange.getEnd() + SPID_RANGE_SIZE_FOR_TEST);
			}
			predID = predID + 1;
			predSpid = "sp" + predID;
		}
	}
	
	/**
	 * The parameters shadow the fields of the same names; the values passed in are those fields.
	 */
	private void testcasesForSpidRange(SPIDManager spidManager, String predSpid, SpidRange predCurrentRange,
			SpidRange predMarkedRange) throws PrivoFenDatabaseException {
		// Draws one SPID and reads both ranges in the same transaction, so the ranges checked are
		// those in effect right after this draw.
		spdbManager.beginTxn();
		String testSpid = spidManager.getNextSPID();
		SpidRange testCurrentRange = spidManager.getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_CURRENT);
		SpidRange testMarkedRange = spidManager.getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
		spdbManager.commitTxn();

		
		//Now check the spidRange
		assertNotNull("Current SpidRange for testing should not be null",testCurrentRange);
		assertEquals("Current SpidRange begin should be " + predCurrentRange.getBegin(),
				predCurrentRange.getBegin(),
				testCurrentRange.getBegin()
		);
		assertEquals("Current SpidRange end should be " + predCurrentRange.getEnd(),
				predCurrentRange.getEnd(),
				testCurrentRange.getEnd()
		);
		assertEquals("Current SpidRange type should be " + predCurrentRange.getType(),
				predCurrentRange.getType(),
				testCurrentRange.getType()
		);
		// All four fields of each range are compared, description included.
		assertEquals("Current SpidRange description should be " + predCurrentRange.getDescription(),
				predCurrentRange.getDescription(),
				testCurrentRange.getDescription()
		);
		assertNotNull("Marked SpidRange for testing should not be null",testMarkedRange);
		assertEquals("Marked SpidRange begin should be " + predMarkedRange.getBegin(),
				predMarkedRange.getBegin(),
				testMarkedRange.getBegin()
		);
		assertEquals("Marked SpidRange end should be " + predMarkedRange.getEnd(),
				predMarkedRange.getEnd(),
				testMarkedRange.getEnd()
		);
		assertEquals("Marked SpidRange type should be " + predMarkedRange.getType(),
				predMarkedRange.getType(),
				testMarkedRange.getType()
		);
		assertEquals("Marked SpidRange description should be " + predMarkedRange.getDescription(),
				predMarkedRange.getDescription(),
				testMarkedRange.getDescription()
		);
		assertNotNull("Spid for testing should not be null",testSpid);
		assertEquals("Spid should be " + predSpid,
				predSpid,
				testSpid
		);
		
	}


}
