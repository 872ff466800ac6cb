/*
 * Integration tests for EntityManager lookups against an already loaded database. Each test gets a
 * new SPDBManager in setUp, takes its EntityManager, and runs queries between beginTxn and
 * commitTxn on that manager. Most tests catch PrivoFenDatabaseException, log it, abort the
 * transaction and rethrow it, so the test fails with the database error. Results are checked
 * against fixed expected records. validateCollection requires exactly one Protein with a given
 * name and description. tearDown shuts the manager down after every test.
 */
package org.privofen.test.database;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.jdo.Query;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.TGetDBInfo;
import org.privofen.util.PrivoFenConstants;

/**
 * Integration tests against a loaded PrivoFen database. They depend on preloaded data, such as
 * exactly one protein named 11S3_HELAN reachable by AC P19084.
 */
public class TestEntityManager extends TestCase
{
    /**
     * Replaced in setUp before each test; tests begin and end transactions on it around every call
     * made through entityManager.
     */
    private SPDBManager spdbManager = null;
    private EntityManager entityManager = null;

    private static Logger log = Logger.getLogger (TestEntityManager.class);

    protected void setUp () throws PrivoFenDatabaseException
    {
        // JUnit 3 runs setUp before each test method, so no manager or transaction state carries
        // over between tests.
        spdbManager = new SPDBManager();
        entityManager = spdbManager.getEntityManager();
    }

    protected void tearDown ()
    {
	// JUnit 3 runs tearDown even when the test failed, so the manager opened in setUp is released
	// after every test.
	spdbManager.shutdown();
    }

    public void testGetAllModels()
	throws PrivoFenDatabaseException 
    {
	Collection c = null;
	spdbManager.beginTxn();

	try {
	    c = entityManager.getAll(PrivoFenConstants.MODELCLASS);
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while getting models", e);
	    spdbManager.abortTxn();
	    throw e;
	}
	// The commit comes before the null check, so the transaction is closed whether or not the
	// assertion passes.
	spdbManager.commitTxn();
	assertNotNull("Collection of models must not be null", c);	
    }

    public void testGetAllExportable()
	throws PrivoFenDatabaseException 
    {
	int numEntities = 0;
	Iterator entityIterator = null;
	spdbManager.beginTxn();
	
// The task is handed the manager through setEmbeddedTask and executed with a null argument inside
// the already open transaction, before the small-molecule count is read.
TGetDBInfo task = new TGetDBInfo();
task.setEmbeddedTask(spdbManager);
boolean b = false; 
	try {
		task.execute(null);
	    numEntities = entityManager.getNumEntities (PrivoFenConstants.SMALLMOLECULECLASS);
	    entityIterator = entityManager.getAllExportable
	       (PrivoFenConstants.SMALLMOLECULECLASS);
// b becomes true only after both calls succeed and the count is positive; a count of 0 leaves it
// false and the assertion below fails.
b = numEntities>0;
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while getting models", e);
	    spdbManager.abortTxn();
	    throw e;
	}
	// These checks run before commitTxn, while the transaction that produced the iterator is still
	// open.
	assertTrue(b);
	assertNotNull(entityIterator);
	assertTrue(entityIterator.hasNext());
	spdbManager.commitTxn();
    }
    
    public void testLookUpByName() 
	throws PrivoFenDatabaseException
    {
	spdbManager.beginTxn();
	Collection c = entityManager.lookupByName
	    ("11S3_HELAN", PrivoFenConstants.PROTEINCLASS);
	assertNotNull("Collection should not be null",c);
	validateCollection(c, "11S3_HELAN", " 11S globulin seed storage protein G3 "
			   +"precursor");

	// The shorter name "11S3_HE" must still return the same single protein, so lookupByName is
	// expected to match on part of a name.
	c = entityManager.lookupByName
	    ("11S3_HE", PrivoFenConstants.PROTEINCLASS);
	validateCollection(c, "11S3_HELAN", " 11S globulin seed storage protein G3 "
			   +"precursor");
	spdbManager.commitTxn();
    }

    public void testLookUpByByAC()
	throws PrivoFenDatabaseException        
    {
	Collection c = null;
	spdbManager.beginTxn();
	try {
	    // With null as the second argument, the AC alone must identify exactly one protein.
	    c = entityManager.lookupByAC("P19084", null);
	}
	catch (PrivoFenDatabaseException e) {
	    spdbManager.abortTxn();
	    throw e;
	}

	assertNotNull(c);
	log.debug ("Collection size = " + c.size());
	validateCollection(c, "11S3_HELAN", " 11S globulin seed storage protein G3 "
			   +"precursor");
	spdbManager.commitTxn();
    }

    public void testLookUpByByACWithOrganism()
	throws PrivoFenDatabaseException        
    {
	Collection c = null;
	spdbManager.beginTxn();
	try {
	    c = entityManager.lookupByAC("P19084", "common sunflower");
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while looking up", e);
	    spdbManager.abortTxn();
	    throw e;
	}

	assertNotNull(c);
	log.debug ("Collection size = " + c.size());
	validateCollection(c, "11S3_HELAN", " 11S globulin seed storage protein G3 "
			   +"precursor");
	spdbManager.commitTxn();
    }

    public void testLookUpByByACWithOrganismWildcard()
	throws PrivoFenDatabaseException        
    {
	Collection c = null;
	spdbManager.beginTxn();
	try {
	    // The pattern "com*" must select the same protein as the full organism name "common
	    // sunflower", so a trailing asterisk is expected to act as a wildcard.
	    c = entityManager.lookupByAC("P19084", "com*");
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while looking up", e);
	    spdbManager.abortTxn();
	    throw e;
	}

	assertNotNull(c);
	log.debug ("Collection size = " + c.size());
	validateCollection(c, "11S3_HELAN", " 11S globulin seed storage protein G3 "
			   +"precursor");
	spdbManager.commitTxn();
    }

    public void testLookUpByACDB()
	throws PrivoFenDatabaseException
    {
	Collection c = null;
	spdbManager.beginTxn();
	try {
	    // The lookup takes the AC together with the "sw" argument and must return the same single
	    // protein as the AC-only lookup.
	    c = entityManager.lookupByACDB("P19084","sw");
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while looking up", e);
	    spdbManager.abortTxn();
	    throw e;
	}
	validateCollection(c, "11S3_HELAN", " 11S globulin seed storage protein G3 "
			   +"precursor");
	spdbManager.commitTxn();
    }


    public void testACDBExists()
	throws PrivoFenDatabaseException
    {
	
	boolean b = false;
	spdbManager.beginTxn();
	try {
	    b = entityManager.ACDBExists("P19084","sw");
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while checking acdb", e);
	    spdbManager.abortTxn();
	    throw e;
	}
	assertTrue("Entity Manager method:  ACDBExists() is not working.",b);

	try {
	    // The variable b is reused. The true result above is asserted before this call overwrites
	    // it. "P19084.444" must not exist, so this call has to return false.
	    b = entityManager.ACDBExists("P19084.444","sw");
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while checking acdb", e);
	    spdbManager.abortTxn();
	    throw e;
	}

	assertFalse("Entity Manager method:  ACDBExists() is not working.",b);
	    
	spdbManager.commitTxn();
    }
	
    //	this test may be ultimately brittle -- what happens if no one has loaded a substarte set?
    public void testNumEntities()
	throws PrivoFenDatabaseException
    {
	boolean b = false;
	spdbManager.beginTxn();
	try {
	    int numProt = entityManager.getNumEntities(PrivoFenConstants.PROTEINCLASS);
	    // The count must exceed 20: for example, 21 proteins pass and exactly 20 fail.
	    b = (numProt > 20);
	} catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while getting proteins", e);
	    spdbManager.abortTxn();
	    throw e;
	}
	assertTrue("Entity Manager method:  getNumEntities() is not working.",b);

	spdbManager.commitTxn();
    }
    

    public void testLookUpBySPID()
	throws PrivoFenDatabaseException
    {
	spdbManager.beginTxn();
	Collection c = null;
	try {
	    c = entityManager.lookupByACDB("P19084","sw");
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while looking up acdb", e);
	    spdbManager.abortTxn();
	    throw e;
	}
	// The spid of the first protein found by AC is passed to lookupBySpid, which must return a
	// protein with the same name.
	Iterator i = c.iterator();
	assertTrue(i.hasNext());
	Protein p = (Protein) i.next();
	String spid = p.getSpid();
	Protein newP = null;
	try {
	    newP = (Protein) entityManager.lookupBySpid(spid);
	}
	catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while looking up by spid", e);
	    spdbManager.abortTxn();
	    throw e;
	}
	assertEquals("11S3_HELAN", newP.getName());
	assertEquals(" 11S globulin seed storage protein G3 precursor",
		     p.getDescription());
	spdbManager.commitTxn();
    }

    public void testLookUpBySpids()
	throws PrivoFenDatabaseException
    {
	spdbManager.beginTxn();

	//	Get a vector of spids (Strings)
	Vector spids = new Vector();
	// The records sp1, sp2 and sp3 must all exist. The result must have exactly 3 entries, and
	// each entry's spid must be one of these strings.
	spids.add("sp1");
	spids.add("sp2");
	spids.add("sp3");

	//	Having a JDO Query constructed 
	Query query = spdbManager.newQuery();
	// The query object comes from spdbManager.newQuery() and is passed in, so lookupBySpids runs
	// its spid filter through it.
	Collection result = entityManager.lookupBySpids(spids, query);

	assertNotNull(result);
	assertEquals(3, result.size());
	Iterator resultIter = result.iterator();
	while (resultIter.hasNext()) {
	    PrivoFenEntity currentObj = (PrivoFenEntity) resultIter.next();
	    assertTrue("spids must match",
		       spids.contains(currentObj.getSpid()));
	}

	spdbManager.commitTxn();
    }

    public void testEnzymatic()
	throws PrivoFenDatabaseException
    {
	spdbManager.beginTxn();
	try {
	    // Both checks share one try block, so a database error from either call aborts the
	    // transaction. A failed assertion is not a PrivoFenDatabaseException and is not caught
	    // here.
	    assertFalse("sp66 should not be enzymatic",
			entityManager.isEnzymaticReaction("sp66"));
	    assertTrue("sp87 should be enzymatic",
		       entityManager.isEnzymaticReaction("sp87"));
	} catch (PrivoFenDatabaseException e) {
	    log.error ("caught exception while testing", e);
	    spdbManager.abortTxn();
	    throw e;
	}

	spdbManager.commitTxn();
    }

    private void validateCollection (Collection c, 
				     String targetName,
				     String targetDescription)
    {
	// The size must be exactly 1, so the loop body runs once. The cast throws ClassCastException
	// if the single entity is not a Protein.
	assertEquals(1,c.size());
	Iterator i = c.iterator();
	while (i.hasNext()) {
	    Protein p = (Protein) i.next();
	    String name = p.getName();
	    assertEquals(targetName, name);
	    String description = p.getDescription();
	    assertEquals(targetDescription,description);
	}
    }
    
}
