/*
 * Checks that the named chemicals sp52, sp54, sp60 and sp62, which must already exist in the
 * database since nothing here creates them, have the expected name and description. Each case
 * looks up the entity by spid, requires its exact class to be NamedChemical and compares both
 * fields. All four cases run in one transaction on the SPDBManager that setUp creates and tearDown
 * shuts down.
 */
package org.privofen.test.datamodel;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.NamedChemical;

public class TestNamedChemicals extends TestCase {

	private static Logger log = Logger.getLogger(org.privofen.test.datamodel.TestNamedChemicals.class);

	SPDBManager dbm;
	EntityManager em;
	
	/**
	 * Constructor for TestNamedChemicals.
	 *
	 * @param name
	 */
	public TestNamedChemicals(String name) {
		super(name);
	}

	/**
	 * Run test suite.
	 */
	public static void main(String[] args) {
		TestRunner.run(suite());
	}

	/**
	 * Return junit.framework.TestSuite obj
	 *
	 * @return TestSuite obj based on TestClass obj
	 */
	public static Test suite() {
		return new TestSuite(
			org
				.privofen
				.test
				.datamodel
				.TestNamedChemicals
				.class);
	}

	protected void setUp() throws PrivoFenDatabaseException {
	
		dbm = new SPDBManager();
		em = dbm.getEntityManager();
	}

	protected void tearDown() throws Exception {
		dbm.shutdown();
	}

	private void testNamedChemical(String spid, String name, String description)
		throws PrivoFenDatabaseException {
		log.debug(
			"Running JUnit Test: Test NamedChemical entity --> Test if entity with spid value "
				+ spid
				+ " exists and "
				+ "is a named-chemical.");

		// A null result reaches the assertion below, but an entity of another type throws
		// ClassCastException at this cast.
		NamedChemical nc = (NamedChemical) em.lookupBySpid(spid);
		assertNotNull("Named-chemical must not be null", nc);
		assertEquals(
			"The entity must be a named-chemical",
			nc.getClass(),
			NamedChemical.class);
		assertEquals(
			"Named-chemical " + spid + " has name: " + name,
			nc.getName(),
			name);
		assertEquals(
			"Named-chemical " + spid + " has description: " + description,
			nc.getDescription(),
			description);
		
	}

	public void testNamedChemicalCases() throws PrivoFenDatabaseException {

		dbm.beginTxn();
		
		testNamedChemical("sp52", "GR", "Glucocorticoid receptor");
		testNamedChemical("sp54", "c-Fos", "c-Fos");
		testNamedChemical("sp60", "hsp56", "hsp56");
		testNamedChemical("sp62", "hsp90", "hsp90");

		dbm.commitTxn();
	}
}
