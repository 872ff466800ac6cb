/*
 * Looks up Complex entities that must already exist in the database by spid. Each one must be
 * exactly a ComplexImpl and must report the expected fully-defined flag. All three checks run
 * inside one transaction.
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
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.ComplexImpl;

/**
 * Checks the fully-defined flag of known Complex entities.
 */
public class TestFullyDefined extends TestCase {

  private static Logger log = Logger.getLogger(TestFullyDefined.class);
  SPDBManager dbm;
  EntityManager em;

  public static void main(String[] args) {
    TestRunner.run(TestFullyDefined.suite());
  }

  public static Test suite() {
    return new TestSuite(TestFullyDefined.class);
  }

  protected void setUp() throws PrivoFenDatabaseException {
    dbm = new SPDBManager();
    em = dbm.getEntityManager();

  }

  protected void tearDown() {
    dbm.shutdown();
  }

  /**
   * The name starts with "test" but the method is private and takes arguments, so JUnit runs it
   * only through testComplexEntityCases.
   */
  private void testComplexEntity(String spid, boolean expectFullyDefined) throws PrivoFenDatabaseException {
    log.debug(
      "Running JUnit Test: Test Complex entity --> Test if entity with spid value "
        + spid
        + " exists, "
        + "is a complex, and "
        + "the fully-defined value is "
        + expectFullyDefined);
    // Retrieve and evaluate a Complex. ComplexImpl implements Complex.
    Complex complex = (Complex) em.lookupBySpid(spid);
    assertNotNull("Complex must not be null", complex);
    // The class is compared for equality, so a subclass of ComplexImpl would fail here.
    assertEquals("The entity has to be a Complex", complex.getClass(), ComplexImpl.class);
    assertEquals(expectFullyDefined, complex.isFullyDefined());
  }

  public void testComplexEntityCases() throws PrivoFenDatabaseException {
    dbm.beginTxn();
    // sp65 must be fully defined, while sp67 and sp69 must not. The test relies on these rows
    // already being in the database.
    testComplexEntity("sp65",true);
    testComplexEntity("sp67",false);
    testComplexEntity("sp69",false);
    dbm.commitTxn();
  }
}
