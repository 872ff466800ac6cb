/*
 * Checks that the identifier generator web service hands out marked SPID ranges one after another.
 * setUp gets the client stub and reads two values from the database: the range size and the stored
 * marked range, whose bounds become the first prediction. The test calls the service three times
 * and moves the prediction up by the range size after each call. tearDown writes the stored range
 * back through the SPID manager.
 */
package org.privofen.test.axis;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.axis.generator.ws.IdentifierGenerator;
import org.privofen.axis.generator.ws.IdentifierGeneratorService;
import org.privofen.axis.generator.ws.IdentifierGeneratorServiceLocator;
import org.privofen.database.SPDBManager;
import org.privofen.database.SPIDManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.SpidRange;
import org.privofen.util.PrivoFenConstants;

/**
 * JUnit Test Class for Generator Web Service Called by Client
 * 
 */

public class TestGeneratorWebService extends TestCase
{
	
	private static Logger log = Logger.getLogger(TestGeneratorWebService.class);
	private IdentifierGeneratorService service;
	private IdentifierGenerator identifierGenerator;
	private SPDBManager spdbManager;	
	/**
	 * Marked range as read in setUp; tearDown writes it back, so each run predicts from the same
	 * start.
	 */
	private SpidRange originalSpidRange;
	/**
	 * These stay -1 until initPredictedValues fills them during setUp.
	 */
	private int iSpidRangeSize = -1;
	private int predictedBegin = -1;
	private int predictedEnd = -1;
	
	
	/**
	 * Constructor for TestGeneratorWebService.
	 * 
	 * @param name
	 */
	public TestGeneratorWebService(String name){
		super(name);
	}
	
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws ServiceException, PrivoFenDatabaseException {
		
		service = new IdentifierGeneratorServiceLocator();
		// Client port for the generator service; testcase skips the call when this is null, which
		// then fails its not-null assertion.
		identifierGenerator = service.getgenerator();		
		spdbManager = new SPDBManager();
		
		initPredictedValues();		
	}
	
	
	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws PrivoFenDatabaseException{
		
		// Writes back the range saved in setUp, so the next run again starts from the range read
		// there.
		spdbManager.beginTxn();
		SPIDManager spidManager = spdbManager.getSPIDManager();
		spidManager.updatePredefinedSPIDRange(originalSpidRange, originalSpidRange.getType());
		spdbManager.commitTxn();
		
		if (spdbManager != null) {
			spdbManager.shutdown();
			spdbManager = null;
		}
		
	}
	
	
	public void testNextAvailableSpidRange() throws PrivoFenDatabaseException{
		
		log.debug("Running JUnit Test: Test Web Service -> Test getNextAvailableSpidRange method.");		
		System.out.println("SpidRangeSize: " + iSpidRangeSize );
		
		// Worked example: a stored range of 1000 to 1999 with size 1000 gives expected ranges
		// 1000/1999, then 2000/2999, then 3000/3999.
		for(int i=0; i < 3; i++){			
			System.out.println("Predicted Begin/End:" + predictedBegin + "/" + predictedEnd );
			testcase(predictedBegin, predictedEnd);
			predictedBegin += iSpidRangeSize;
			predictedEnd += iSpidRangeSize;
		}		
	}
	

	/*
	 * Initialize SpidRange
	 */
	private void initPredictedValues() throws PrivoFenDatabaseException{
		
		SPIDManager spidManager = spdbManager.getSPIDManager();
		
		// Get SpidRange size
		iSpidRangeSize = spidManager.getSpidRangeSize();
		

		// Get original PrivoFen SpidRange....		
		spdbManager.beginTxn();
		// Read inside its own transaction; the begin and end of this range are what the first
		// service call must return.
		originalSpidRange = spidManager.getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
		spdbManager.commitTxn();
		
		predictedBegin = originalSpidRange.getBegin();
		predictedEnd = originalSpidRange.getEnd();
		
	}

	
	/*
	 * Test Cases for nextAvailableSpidRange
	 */
	private void testcase(int predictedBegin, int predictedEnd) {
		
		boolean caughtRemoteException = false;
		boolean caughtException = false;
        
		// Generated web-service type, not the datamodel SpidRange imported above.
		org.privofen.axis.generator.ws.SpidRange wsSpidRange = null;
	
		// Get test data
		int type = PrivoFenConstants.SPID_RANGE_TYPE_MARKED;
		String description = "NextAvailableRange"; 
			

		// Get SpidRange from PrivoFen WebService
		try{	
	    	if(identifierGenerator != null) {
	    		wsSpidRange = identifierGenerator.getNextAvailableSpidRange();
	    	}
		}
		catch (RemoteException e){
			// Failures are recorded as flags so the assertions below report which kind occurred
			// instead of the test erroring out.
			caughtRemoteException = true;
		}
		catch (Exception e) {
			caughtException = true;
        }	
		
		// Asserts
		assertEquals("Caught Remote Exception", false, caughtRemoteException);
		assertEquals("Caught Exception", false, caughtException);
		
		assertNotNull("NextAvailableSpidRange should not be null", wsSpidRange);
		
		// The parameters shadow the fields of the same name, so these compare against the values
		// the loop passed in.
		assertEquals("NextAvailableSpidRange begin should be " + predictedBegin,
				     predictedBegin, wsSpidRange.getBegin());
		
		assertEquals("NextAvailableSpidRange end should be " + predictedEnd,
			     	 predictedEnd, wsSpidRange.getEnd());
		
		assertEquals("NextAvailableSpidRange type should be " + type,
				     type, wsSpidRange.getType());
		
		assertEquals("NextAvailableSpidRange description should be " + description,
			     description, wsSpidRange.getDescription());
	}
	
	
	public static void main(String[] args) {
        TestRunner.run(suite());
    }
	

	public static Test suite()  {
        return new TestSuite(TestGeneratorWebService.class);
    }

}
