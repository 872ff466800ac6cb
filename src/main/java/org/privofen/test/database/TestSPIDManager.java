/*
 * Tests SPIDManager identifier generation against the database behind SPDBManager. setUp creates a
 * fresh SPDBManager and, in its own committed transaction, adds two small molecules keyed by
 * accession under the source "testsrc" when they are not already present; each test then opens its
 * own transaction, and tearDown shuts the manager down. The tests look those molecules up by
 * accession to compare their SPIDs, draw two BIDs in a row, and expect the entity with SPID sp32
 * from bootstrap data to be a PendingList.
 */
package org.privofen.test.database;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.SPIDManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.reviews.PendingList;

public class TestSPIDManager extends TestCase {
	private SPDBManager spdbManager;
    private EntityManager entityManager;
	private static Logger log = Logger.getLogger(TestSPIDManager.class);

	protected void setUp() throws PrivoFenDatabaseException {
		spdbManager = new SPDBManager();
		entityManager = spdbManager.getEntityManager();
		// Runs before every test, so the molecules are already committed when testSPID opens its
		// transaction.
		addMolecules();
	}

	protected void tearDown() {
		spdbManager.shutdown();
	}

	public void testSPIDRange() 
	{	
		
	}

	public void testSPID() throws PrivoFenDatabaseException
	{
		log.debug("Running JUnit Test:  Test SPID Manager");
		
		try
		{
			spdbManager.beginTxn();

			SmallMolecule sm = (SmallMolecule)entityManager.lookupByAC("SPID_test1", "testsrc", null);
			String id = sm.getSpid();
			log.debug("SPID_test1 = " + id);
			SmallMolecule sm2 = (SmallMolecule)entityManager.lookupByAC("SPID_test2", "testsrc", null);
			String id2 = sm2.getSpid();
			log.debug("SPID_test2 = " + id2);
			// Null-safe inequality: the test fails if both SPIDs are null or if they are equal.
			assertTrue(!(id == null ? id2 == null : id.equals(id2)));		
		
			spdbManager.commitTxn();
		}
		catch (PrivoFenDatabaseException sce)
		{
			// The transaction is aborted before the exception is rethrown, so a failed test does
			// not leave it open.
			spdbManager.abortTxn();
			throw sce;
		}
	}

	public void testGetNextBID() throws PrivoFenDatabaseException {
		String bid1;
		String bid2;
		
		SPIDManager spidManager = spdbManager.getSPIDManager();
		
		try
		{
			spdbManager.beginTxn();
			
			bid1 = spidManager.getNextBID();
			log.debug("bid1 = " + bid1);
			assertNotNull(bid1);
			bid2 = spidManager.getNextBID();
			assertNotNull(bid2);
			log.debug("bid2 = " + bid2);
			spdbManager.commitTxn();
		}
		catch (PrivoFenDatabaseException sce)
		{
			spdbManager.abortTxn();
			throw sce;
		}
		
		// Two consecutive calls in one transaction must yield different BIDs.
		assertTrue("Both BIDs are the same: (" + bid1 + ")",bid1.equals(bid2) == false);
	}
	
	public void testSpid32IsPendingList() throws PrivoFenDatabaseException {
		spdbManager.beginTxn();
		// Depends on bootstrap data already holding an entity with SPID sp32; the null check gives
		// a clear message when it is missing.
		PrivoFenEntity privoFenEntity = (PrivoFenEntity)spdbManager.getEntityManager().lookupBySpid("sp32");
		assertNotNull("Lookup must succeed if bootstrap data loaded", privoFenEntity);
		assertTrue("sp32 must refer to a PendingList", privoFenEntity instanceof PendingList);
		PendingList pendingList = (PendingList)privoFenEntity;
		assertEquals("PendingList sp32 must have description=>>Testing Review Process.<< ", pendingList.getDescription(),"Testing Review Process.");
		spdbManager.commitTxn();
	}
	
	private void addMolecules() throws PrivoFenDatabaseException
	{
		SmallMolecule smTest1;
		SmallMolecule smTest2;
		
		try
		{
			spdbManager.beginTxn();
			
			// Lookup by accession and source makes setup repeatable: a molecule left from an
			// earlier run is reused instead of being added again.
			SmallMolecule sm = (SmallMolecule)entityManager.lookupByAC("SPID_test1", "testsrc", null);
			if (sm == null) {
				String AC  = "SPID_test1";
				String name;
				String smiles;
				String alias1;
				String alias2;
			
				alias1 = "SPID_test1";
				alias2 = "SPID_test1";
				name = "SPID_test1";
				smiles = "SPID_test1";
				smTest1 = createSmallMolecule(name, smiles, AC, alias1, alias2);			
				entityManager.add(smTest1);
			}
			
			sm = (SmallMolecule)entityManager.lookupByAC("SPID_test2", "testsrc", null);
			if (sm == null) {
				String AC  = "SPID_test2";
				String name;
				String smiles;
				String alias1;
				String alias2;
			
				alias1 = "SPID_test2";
				alias2 = "SPID_test2";
				name = "SPID_test2";
				smiles = "SPID_test2";
				smTest2 = createSmallMolecule(name, smiles, AC, alias1, alias2);			
				entityManager.add(smTest2);
			}
			
			spdbManager.commitTxn();
		}
		catch (PrivoFenDatabaseException sce)
		{
			spdbManager.abortTxn();
			throw sce;
		}
	}

	/**
	 * Builds an unsaved small molecule from the factory; the caller adds it to the entity manager.
	 * The accession is stored as an external reference under "testsrc", the same source the
	 * lookups use.
	 */
	private SmallMolecule createSmallMolecule(String name, String smiles, String ac, String alias1, String alias2)
	{
		PrivoFenFactory factory = spdbManager.getPrivoFenFactory();
		SmallMolecule sm = factory.createSmallMolecule();
		sm.setName(name);
		sm.setSmiles(smiles);
		
		Aliases aliases = sm.getAliases();
		aliases.addAlias(alias1);
		aliases.addAlias(alias2);
		
		ExternalReferences er = sm.getExternalReferences();
		er.addReference("testsrc",ac);
		
		return sm;
	}
   
}
