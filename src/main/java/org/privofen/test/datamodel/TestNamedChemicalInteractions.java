/*
 * Checks that the named-chemical interactions sp56 and sp74, which must already exist in the
 * database since nothing here creates them, have the expected type and the expected source and
 * target chemicals and roles. testNamedChemicalInteractionCases runs both checks in one
 * transaction. Each interaction lookup stores its result in the nci field, and the reference
 * checks read that field, so they must run right after the lookup for the same spid.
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
import org.privofen.datamodel.NamedChemicalInteraction;

public class TestNamedChemicalInteractions extends TestCase {

	private static Logger log = Logger.getLogger(org.privofen.test.datamodel.TestNamedChemicalInteractions.class);

	/**
	 * Set by testNamedChemicalInteraction and read by testNamedChemicalRefs.
	 */
	private NamedChemicalInteraction nci;

	SPDBManager dbm;
	EntityManager em;
	
	/**
	 * Constructor for TestNamedChemicalInteractions.
	 *
	 * @param name
	 */
	public TestNamedChemicalInteractions(String name) {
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
				.TestNamedChemicalInteractions
				.class);
	}

	protected void setUp() throws PrivoFenDatabaseException {

		dbm = new SPDBManager();
		em = dbm.getEntityManager();
	}

	protected void tearDown() throws Exception {
		dbm.shutdown();
	}

	private void testNamedChemicalInteraction(String spid, String type)
		throws PrivoFenDatabaseException {
		log.debug(
			"Running JUnit Test: Test NamedChemicalInteraction entity --> Test if entity with spid value "
				+ spid
				+ " exists and "
				+ "is a named-chemical-interaction.");

		// A null result reaches the assertion below, but an entity of another type throws
		// ClassCastException here.
		nci = (NamedChemicalInteraction) em.lookupBySpid(spid);
		assertNotNull(
			"Named-chemical-interaction must not be null",
			nci);
		// Comparing getClass requires exactly NamedChemicalInteraction; a subclass would fail.
		assertEquals(
			"The entity must be a named-chemical-interaction",
			nci.getClass(),
			NamedChemicalInteraction.class);
		assertEquals(
			"Named-chemical-interaction " + spid + " has type: " + type,
			nci.getType(),
			type);

		testNamedChemicalRefCases(spid);
	}

	private void testNamedChemicalRefs(
		String sourceSpid,
		String sourceRole,
		String targetSpid,
		String targetRole)
		throws PrivoFenDatabaseException {

		// Both lookups run before any assertion, so a spid that is not a NamedChemical throws
		// ClassCastException here.
		NamedChemical sourceNC = (NamedChemical) em.lookupBySpid(sourceSpid);
		NamedChemical targetNC = (NamedChemical) em.lookupBySpid(targetSpid);

		assertEquals(
			"Source named-chemical-ref must match spid value of "
				+ sourceSpid,
			nci.getSourceNamedChemical().getSpid(),
			sourceSpid);
		assertEquals(
			"The source must be a named-chemical",
			sourceNC.getClass(),
			NamedChemical.class);
		assertEquals(
			"The role of source named-chemical-ref "
				+ sourceSpid
				+ " must be "
				+ sourceRole,
			nci.getSourceRole(),
			sourceRole);

		assertEquals(
			"Target named-chemical-ref must match spid value of "
				+ targetSpid,
			nci.getTargetNamedChemical().getSpid(),
			targetSpid);
		assertEquals(
			"The target must be a named-chemical",
			targetNC.getClass(),
			NamedChemical.class);
		assertEquals(
			"The role of target named-chemical-ref "
				+ targetSpid
				+ " must be "
				+ targetRole,
			nci.getTargetRole(),
			targetRole);
	}

	public void testNamedChemicalInteractionCases()
	throws PrivoFenDatabaseException {

		dbm.beginTxn();

		testNamedChemicalInteraction("sp56", "binds");

		testNamedChemicalInteraction("sp74", "forms complex with");
		
		dbm.commitTxn();
	}

	/**
	 * Gives the expected source and target for each interaction; any other spid gets no reference
	 * checks. sp60 is the target of sp56 and the source of sp74.
	 */
	private void testNamedChemicalRefCases (String spid)
	throws PrivoFenDatabaseException {

		if(spid.equals("sp56")){
			testNamedChemicalRefs("sp52","Binding partner","sp60","Binding partner");
		}
		else if(spid.equals("sp74")){
			testNamedChemicalRefs("sp60","Binding partner","sp62","Binding partner");
		}
	}
}
