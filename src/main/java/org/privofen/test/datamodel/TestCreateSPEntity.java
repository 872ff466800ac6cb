/*
 * Tests that entities with a given spid can be created, committed and read back, and that a change
 * log follows an entity's life, through a live SPDBManager. Each test opens a transaction, writes,
 * commits, then opens a second transaction so that its reads see only committed data. A
 * PrivoFenDatabaseException aborts the open transaction and is rethrown, so the test fails. setUp
 * builds a fresh manager for each test and tearDown shuts it down.
 */
package org.privofen.test.datamodel;

import java.util.Collection;
import java.util.Date;

import junit.framework.TestCase;

import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.UserManager;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;

public class TestCreateSPEntity extends TestCase {
	private SPDBManager spdbManager; 
	private EntityManager entityManager;	
	private UserManager userManager;	
	/**
	 * These three arrays are passed unchanged to every newEntityWithSPID call below, so each test
	 * varies only the spid, the name and the description.
	 */
	private final String[] aliases =  {"12", "23"};
	private final String[] ac =  {"P12345", "Q12345"};
	private final String[] db =  {"sw", "sw"};

	protected void setUp() throws PrivoFenDatabaseException {
		spdbManager = new SPDBManager();  
		entityManager = spdbManager.getEntityManager();
		userManager = spdbManager.getUserManager();
	}
	
	protected void tearDown() {
		spdbManager.shutdown();
	}
	
	public void testSPEntity() throws PrivoFenDatabaseException {
		try {
			// The entity must be added inside an open transaction and committed before
			// lookupBySpid can be expected to find it in the next one.
			spdbManager.beginTxn();
			Protein current = (Protein) entityManager.newEntityWithSPID("protein", "+sp1234", "test_protein1", 
					aliases, ac, db, "test_description");
			entityManager.add(current);
			
			spdbManager.commitTxn();
			// A second transaction is started so the lookup reads what the commit stored, not the
			// object still held in memory.
			spdbManager.beginTxn();
			
			Protein p = (Protein) entityManager.lookupBySpid("+sp1234");
			assertNotNull(p);
			assertEquals("test_protein1", p.getName());
			assertEquals("test_description", p.getDescription());
			assertEquals("+sp1234", p.getSpid());
			spdbManager.commitTxn();
		} catch(PrivoFenDatabaseException e) {
			// The open transaction is rolled back before the exception is rethrown, so the failed
			// write is not left pending when tearDown shuts the manager down.
			spdbManager.abortTxn();
			throw e;
		}
	}

	public void testCreateEmptySPEntity() throws PrivoFenDatabaseException {
		try {
			spdbManager.beginTxn();
			Protein current = (Protein) entityManager.newEntityWithSPID("protein", "-sp1234", "test_protein2", 
					aliases, ac, db, "");
			entityManager.add(current);
		
			spdbManager.commitTxn();
			spdbManager.beginTxn();
		
			Protein p = (Protein) entityManager.lookupBySpid("-sp1234");
			assertNotNull(p);
			assertEquals("test_protein2", p.getName());
			assertEquals("", p.getDescription());
			assertEquals("-sp1234", p.getSpid());
			spdbManager.commitTxn();
		} catch(PrivoFenDatabaseException e) {
			spdbManager.abortTxn();
			throw e;
		}
	}
	
	public void testNullSPEntity() throws PrivoFenDatabaseException {
		try {
			spdbManager.beginTxn();
			Protein current = (Protein) entityManager.newEntityWithSPID("protein", "*sp1234", "test_protein3", 
					aliases, ac, db, null);
			entityManager.add(current);
		
			spdbManager.commitTxn();
			spdbManager.beginTxn();
		
			Protein p = (Protein) entityManager.lookupBySpid("*sp1234");
			assertNotNull(p);
			assertEquals("test_protein3", p.getName());
			assertEquals("", p.getDescription());
			assertEquals("*sp1234", p.getSpid());
			spdbManager.commitTxn();
		} catch(PrivoFenDatabaseException e) {
			spdbManager.abortTxn();
			throw e;
		}
	}
  
	public void testChangeLogs() throws PrivoFenDatabaseException {
		Date date = new Date(); // Right now
		try {
			spdbManager.beginTxn();

			// Make sure we haven't touched the change logs for this user
			Collection changeLogs = userManager.getChangeLogs("foobar");
			// The test assumes the user "foobar" starts with no change logs, because it later
			// counts exactly one and then zero.
			assertEquals(0, changeLogs.size());

			PrivoFenFactory factory = spdbManager.getPrivoFenFactory();
			PrivoFenEntity privoFenEntity = factory.createProtein();
			// The factory assigns the spid, so it is saved here to find the entity again after the
			// commit.
			String spid = privoFenEntity.getSpid();

			ChangeLog changeLog = new ChangeLog();
			changeLog.setSubmittedBy("foobar");
			changeLog.setDateSubmitted(date);
			changeLog.setDateLastModified(date);

			privoFenEntity.setChangeLog(changeLog);
			entityManager.add(privoFenEntity);

			spdbManager.commitTxn();
			spdbManager.beginTxn();

			// Now get the updated change logs for this user
			changeLogs = userManager.getChangeLogs("foobar");
			assertEquals(1, changeLogs.size());

			// Lookup our entity
			privoFenEntity = (PrivoFenEntity)entityManager.lookupBySpid(spid);
			assertNotNull(privoFenEntity);

			changeLog = privoFenEntity.getChangeLog();
			assertNotNull(changeLog);
			assertEquals("foobar", changeLog.getSubmittedBy());

			// Date.equals compares millisecond values, so the stored dates must survive the round
			// trip to the exact millisecond.
			assertTrue(date.equals(changeLog.getDateSubmitted()));
			assertTrue(date.equals(changeLog.getDateLastModified()));

			// The size was checked as 1 above, so this first element is the only change log for
			// "foobar".
			changeLog = (ChangeLog) changeLogs.iterator().next();
			assertNotNull(changeLog);
			assertEquals("foobar", changeLog.getSubmittedBy());
			assertTrue(date.equals(changeLog.getDateSubmitted()));
			assertTrue(date.equals(changeLog.getDateLastModified()));

			// Now remove the entity from the database.
			spdbManager.delete(privoFenEntity);
			privoFenEntity = null;

			spdbManager.commitTxn();
			spdbManager.beginTxn();
			changeLogs = userManager.getChangeLogs("foobar");

			// Should be no changeLogs now.
			assertEquals(0, changeLogs.size());

			// Make sure that our entity is gone.
			privoFenEntity = (PrivoFenEntity)entityManager.lookupBySpid(spid);
			assertNull(privoFenEntity);
			spdbManager.commitTxn();
		} catch(PrivoFenDatabaseException e) {
			spdbManager.abortTxn();
			throw e;
		}
	}
}
