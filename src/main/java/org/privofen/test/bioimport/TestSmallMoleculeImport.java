/*
 * Seeds two small molecules, runs a small-molecule text import, then checks how the import created
 * or updated records looked up by accession under "nico". The constructor does the seeding and the
 * import, using the manager made by the field initializers, which addMolecules closes when it is
 * done. setUp then replaces that manager with a new one for the checks, and tearDown shuts it
 * down. testAll runs four check methods in order, and each opens its own transaction, commits on
 * success and aborts and rethrows on a database error.
 */
package org.privofen.test.bioimport;

import java.io.IOException;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.bioimport.SmallMoleculeImport;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.SmallMolecule;

public class TestSmallMoleculeImport extends TestCase {

	/**
	 * These initializers run before the constructor body, so addMolecules has a manager and entity
	 * manager to work with even though setUp has not yet run.
	 */
	private SPDBManager spdbManager = new SPDBManager();

	private EntityManager entityManager = spdbManager.getEntityManager();

	private static Logger log = Logger.getLogger(TestSmallMoleculeImport.class);

	/**
	 * JUnit 3 builds a new instance for each test method, so seeding and the full import run once
	 * for every instance, before setUp.
	 */
	public TestSmallMoleculeImport() throws PrivoFenDatabaseException, IOException {
		// first add the molecules that the import file updates so they can be tested later
		addMolecules();

		//	  Using TXT stream for input
		SmallMoleculeImport smi = new SmallMoleculeImport("opennci/testSMImport.txt", false, false, 1000, true);
		// Run the import
		smi.parseFile();

	}
	/**
	 * A new manager is needed here because the one from the field initializers was closed in the
	 * finally block of addMolecules.
	 */
	@Override
    protected void setUp() throws PrivoFenDatabaseException {
		this.spdbManager = new SPDBManager();
		this.entityManager = this.spdbManager.getEntityManager();
	}

	@Override
    protected void tearDown() {
		this.spdbManager.shutdown();
	}

	/**
	 * Runs all checks on the imported test data
	*/
	public void testAll() throws PrivoFenDatabaseException {
		// The four check methods do not start with "test", so JUnit 3 does not collect them on its
		// own; they run only from here, in this order.
		log.debug("Running JUnit Test:  Test Small Molecule Import");

		bothTest();
		smiUpdateTest();
		namUpdateTest();
		aliasesTest();

	}

	/**
	 * test if the imported molecule has both the smiles and the aliases
	*/
	public void bothTest() throws PrivoFenDatabaseException {
		// addMolecules does not seed parser_test2, so the record checked here is not one of the
		// two created before the import.
		try {
			this.spdbManager.beginTxn();
			SmallMolecule sm = (SmallMolecule) this.entityManager.lookupByAC("parser_test2", "nico", null);
			String smiles = sm.getSmiles();
			Aliases al = sm.getAliases();
			assertEquals("S(SC1=Nc2ccccc2S1)C3=Nc4ccccc4S3", smiles);
			assertTrue(al.matches("Altax"));
			assertTrue(al.matches("Benzothiazol-2-yl disulfide"));
			assertTrue(al.matches("Benzothiazole, 2,2'-dithiobis- (8CI9CI)"));

			this.spdbManager.commitTxn();
		} catch (PrivoFenDatabaseException e) {
			log.error("Caught exception, aborting...", e);
			this.spdbManager.abortTxn();
			throw e;
		}
	}

	/**
	 * test if update replaces the smiles but keeps the name
	*/
	public void smiUpdateTest() throws PrivoFenDatabaseException {
		try {
			this.spdbManager.beginTxn();
			SmallMolecule sm = (SmallMolecule) this.entityManager.lookupByAC("parser_test8", "nico", null);
			String name = sm.getName();
			// addMolecules seeded parser_test8 with both name and smiles set to "testSMI", so this
			// pair of asserts expects the name to be unchanged and the smiles to be replaced.
			assertEquals("testSMI", name);
			String smiles = sm.getSmiles();
			assertEquals("[N+](=O)([O-])c1c(C)ccc2C(=O)c3ccccc3C(=O)c12", smiles);

			this.spdbManager.commitTxn();
		} catch (PrivoFenDatabaseException e) {
			log.error("Caught exception, aborting...", e);
			this.spdbManager.abortTxn();
			throw e;
		}
	}

	/**
	 * test if a molecule imported without smiles has a name and its alias
	*/
	public void namUpdateTest() throws PrivoFenDatabaseException {
		try {
			this.spdbManager.beginTxn();
			SmallMolecule sm = (SmallMolecule) this.entityManager.lookupByAC("parser_testextra2", "nico", null);
			String name = sm.getName();

			assertTrue(name != null);

			String smiles = sm.getSmiles();
			// A molecule that came in without smiles is expected to keep a null value rather than
			// an empty string.
			assertEquals(null, smiles);
			Aliases al = sm.getAliases();
			assertTrue(al.matches("testing again"));

			this.spdbManager.commitTxn();
		} catch (PrivoFenDatabaseException e) {
			log.error("Caught exception, aborting...", e);
			this.spdbManager.abortTxn();
			throw e;
		}
	}

	/**
	 * test if update appends aliases
	*/
	public void aliasesTest() throws PrivoFenDatabaseException {
		try {
			this.spdbManager.beginTxn();
			SmallMolecule sm = (SmallMolecule) this.entityManager.lookupByAC("parser_test10", "nico", null);
			String name = sm.getName();
			assertEquals("testNAM", name);
			Aliases al = sm.getAliases();
			// old_alias1 comes from the seed in addMolecules and the second alias from the import,
			// so both must match for the aliases to have been appended.
			assertTrue(al.matches("old_alias1"));
			assertTrue(al.matches("Benzothiazolyl disulfide"));

			this.spdbManager.commitTxn();
		} catch (PrivoFenDatabaseException e) {
			log.error("Caught exception, aborting...", e);
			this.spdbManager.abortTxn();
			throw e;
		}
	}
	private void addMolecules() throws PrivoFenDatabaseException {
		/*
		1)  parser_test8: has smiles and will be updated with new smiles
		2)  parser_test10: has a name and aliases, will get more aliases
		*/
		try {
			this.spdbManager.beginTxn();
			// Each molecule is added only when the lookup returns null, so running this again
			// against a database that already holds the seeds adds no duplicates.
			SmallMolecule sm = (SmallMolecule) this.entityManager.lookupByAC("parser_test8", "nico", null);
			if (sm == null) {
				SmallMolecule sm1 = createSmallMolecule("testSMI", "testSMI", "parser_test8", "testSMI", "testSMI");
				this.entityManager.add(sm1);
			}
			sm = (SmallMolecule) this.entityManager.lookupByAC("parser_test10", "nico", null);
			if (sm == null) {
				SmallMolecule sm2 = createSmallMolecule("testNAM", "testNAM", "parser_test10", "old_alias1", "old_alias2");
				this.entityManager.add(sm2);
			}

			this.spdbManager.commitTxn();
		} catch (PrivoFenDatabaseException e) {
			log.error("Caught exception, aborting...", e);
			this.spdbManager.abortTxn();
			throw e;
		} finally {
			// close the session
			this.spdbManager.close();
		}
	}

	private SmallMolecule createSmallMolecule(String name, String smiles, String ac, String alias1, String alias2) {
		PrivoFenFactory factory = this.spdbManager.getPrivoFenFactory();

		SmallMolecule sm = factory.createSmallMolecule();
		sm.setName(name);
		sm.setSmiles(smiles);
		Aliases aliases = sm.getAliases();
		aliases.addAlias(alias1);
		aliases.addAlias(alias2);
		// The accession is stored under the same "nico" key that the lookups pass to lookupByAC,
		// which lets the checks find the seeded molecules.
		ExternalReferences er = sm.getExternalReferences();
		er.addReference("nico", ac);

		return sm;
	}

}
