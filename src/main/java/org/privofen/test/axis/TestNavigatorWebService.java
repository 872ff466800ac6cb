/*
 * Exercises the navigator web service through its generated client. setUp gets the port from the
 * service locator. One test checks that the service reports its database alive. Another queries
 * two fixed spids and checks each summary's type and connections against an expected list.
 */
package org.privofen.test.axis;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.rpc.ServiceException;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.axis.navigator.ws.PrivoFen;
import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.axis.navigator.ws.PrivoFenService;
import org.privofen.axis.navigator.ws.PrivoFenServiceLocator;

/**
 * JUnit Test Class for Navigator Web Service Called by Client
 * 
 * 
 * Tests - testDatabaseAlive - testQueryBySpid
 * 
 */

public class TestNavigatorWebService extends TestCase
{
	private static Logger log = Logger.getLogger(TestNavigatorWebService.class);
	private PrivoFenService service;
	private PrivoFen privofen;
	
	/**
	 * Constructor for TestNavigatorWebService.
	 * 
	 * @param name
	 */
	public TestNavigatorWebService(String name){
		super(name);
	}
	
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws ServiceException {
		service = new PrivoFenServiceLocator();
		// A new stub is obtained for each test method, since JUnit calls setUp before every one.
		privofen = service.getnavigator();
		
		
	}
	
	/*
	 * Cleanup
	 * @see TestCase#tearDown()
	 */
	protected void tearDown()
	{
	}
	
	
	/*
	 * Test that the Navigator web service reports the database as alive
	 */
	public void testDatabaseAlive() {
		
		log.debug("Running JUnit Test:  Test Web Service -> Test isDatabaseAlive method.");
				
		// Get value from Navigator WS
		boolean caughtException = false;
		// Starts true, but a RemoteException fails the first assertion before this value is
		// checked.
		boolean databaseAlive = true;
		
		try{
			databaseAlive = privofen.isDatabaseAlive();
		}
		catch(RemoteException e){
			caughtException = true;
		}

		// Asserts
		assertEquals("Caught Remote Exception", false, caughtException);
		assertEquals("Database connection failed.", true, databaseAlive);
		
	}	
	
	/*
	 * Test queryBySpid
	 * 
	 * Test predefined values (64 and 79)
	 */	
	public void testQueryBySpid() throws RemoteException{
		
		log.debug("Running JUnit Test:  Test Web Service -> Test queryBySpid method.");		
		
		// Test 1 ---- Predefined values
		String spid = "sp64";
		String type = "Reaction";
		// Expected neighbours of sp64; the check below only requires every returned neighbour to
		// be among these.
		Collection connectsTo = new ArrayList();
		connectsTo.add("sp26");
		connectsTo.add("sp27");
		connectsTo.add("sp65");
		
		queryBySpidTestCase(spid, type, connectsTo);
		
		spid = "sp79";
		// The type is compared as the exact display string, including the space.
		type = "Enzymatic Reaction";
		connectsTo = new ArrayList();
		connectsTo.add("sp2");
		connectsTo.add("sp43");
		connectsTo.add("sp3");
		connectsTo.add("sp78");		
		
		queryBySpidTestCase(spid, type, connectsTo);
		
	}
	 
	/**
	 * Fails on a null summary or a type mismatch, then walks the returned connections and asserts
	 * each one is in the expected collection; expected entries that are not returned do not fail,
	 * and an empty array passes.
	 */
	private void queryBySpidTestCase(String spid, String type, Collection connectsTo) throws RemoteException{
			
		/* Get PrivoFenEntitySummary from PrivoFenService */
		PrivoFenEntitySummary summary = privofen.queryBySpid(spid);		
		
		assertNotNull("Summary with spid " + spid + " should exist in database.", summary);
		assertEquals("Summary type should be " + type, type, summary.getType());
		
		String[] summaryConnectsTo = summary.getConnectsTo();
		
		for(int i=0; i < summaryConnectsTo.length; i++){
			String eachConnectsTo = summaryConnectsTo[i];
			boolean exist = connectsTo.contains(eachConnectsTo);
			assertTrue("Chemical with spid " + eachConnectsTo + " not found in Summary entity.", exist);
		}		
	}


   
}
