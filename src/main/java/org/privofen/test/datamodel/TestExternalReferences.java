package org.privofen.test.datamodel;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.ExternalReferencesImpl;
import org.privofen.datamodel.PrivoFenFactory;

/**
 * Tests adding and looking up external references.
 */
public class TestExternalReferences extends TestCase {

	private SPDBManager dbm;
  private static Logger log = Logger.getLogger(TestExternalReferences.class);
	   
	protected void setUp() throws PrivoFenDatabaseException {
		dbm = new SPDBManager();  
	}
   
	protected void tearDown() {
		dbm.shutdown();
	}

	public void testExternalReferences() {
  	log.debug("Starting JUnit Test:  Test External References");
		dbm.beginTxn();
		PrivoFenFactory factory = dbm.getPrivoFenFactory(); 
		// Distinct String instances make the checks compare by value, not identity.
		String ac1 = new String("ABC123");
		String ac2 = new String("XYZ123");
		ExternalReferences references = factory.createExternalReferences();
		references.addReference("nico",ac1);
		references.addReference("sw",ac2);
		String[] databases = references.getDatabases();
		// Counting matches fails the test if getDatabases leaves out either database, without
		// relying on the order it returns them in.
		int dbCheck = 0;
		for (int i = 0;i < databases.length; i++) {
			String ac = references.getAccessionCode(databases[i]);
			if(databases[i].equals("nico")) {
				assertEquals(ac1,ac);
        dbCheck++;
      }
      else if(databases[i].equals("sw")) {
			  assertEquals(ac2,ac);
        dbCheck++;
      }
		}
    assertEquals("Check for 2 positive matches",2, dbCheck);
		dbm.commitTxn();
	}

  /**
   * Check how the implementation works with null parameters
   */
	public void testNullParameters() {
		// Built directly, with no database or transaction, to test the implementation alone.
		ExternalReferences er = new ExternalReferencesImpl();
			
		// getAccessionCode should give a null response
		assertNull(er.getAccessionCode(null));

		// getAccessionCodes should give a null response
		assertNull(er.getAccessionCodes(null));
     
		// getDatabases should give a 0-length list
		assertEquals(0,er.getDatabases().length);

		// this should give a null response
    assertNull(er.getExternalReference(null,null));
		
		// this should throw a RuntimeException
    boolean exceptionThrown = false;
    // A null database and code must be rejected with a RuntimeException, and the rejected call
    // must leave the references empty.
    try {
      er.addReference(null,null);
    }
    catch (RuntimeException e) {
      exceptionThrown = true;
    }
    assertTrue("Runtime Exception not thrown",exceptionThrown);

		// this should not have modified the external references	
		assertEquals(0,er.getDatabases().length);
		
		// this should return false
		assertFalse(er.removeReference(null,null));
	}

}
