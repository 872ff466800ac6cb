/*
 * Checks that a newly started PrivoFen store holds the expected boot data. It counts stored
 * objects per class name and reads two seeded reactions by their ids. Each test begins a
 * transaction on the manager built in setUp and queries through the entity manager taken from that
 * same manager. It commits when every assertion passes, and on a PrivoFenDatabaseException it
 * aborts and rethrows. The two instance fields are the only shared state, and some expected counts
 * depend on the manager's full-text search and id-range settings.
 */
package org.privofen.test.datamodel;

import java.util.Collection;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Reaction;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PrivoFenLogger;

/**
 * JUnit 3 test that checks the content of a freshly booted PrivoFen database. Every test method
 * gets its own SPDBManager from setUp, and tearDown shuts it down, so the expected counts assume
 * no earlier test has changed the data.
 */
public class TestBoot extends TestCase {
    /** Log4J Logger */
    private static Logger log = Logger.getLogger(TestBoot.class);
  
    /***************************************************************************
     * Instance Attributes
     **************************************************************************/
    /** PrivoFen POJO database access manager */
    private SPDBManager spdbManager;

    /** Entity manager */
    private EntityManager entityManager;

    /***************************************************************************
     * Instance Methods
     **************************************************************************/
    public TestBoot()
    {
	super();
        // Logging is initialised here, before any setUp call creates a manager. A JUnit 3 suite
        // built from this class makes one instance per test method, so this runs once for each
        // test.
        PrivoFenLogger.initLogging();
    }
    
    /**
     * Set up a PrivoFen POJO database
     */
    protected void setUp ()
	throws PrivoFenDatabaseException
    {
	// A fresh manager is built before every test. If this constructor throws, JUnit 3 skips both
	// the test body and tearDown, so there is then no manager to shut down.
	spdbManager = new SPDBManager();
        // The tests begin and commit transactions on spdbManager but query through this field.
        // They rely on the entity manager belonging to that same manager instance, which is why it
        // is fetched from it here rather than created separately.
        entityManager = spdbManager.getEntityManager();
    }
    
    /**
     * Shutdown a PrivoFen POJO database
     */
    protected void tearDown ()
	throws PrivoFenDatabaseException
    {
	// JUnit 3 calls tearDown after the test body whether it passed, failed or threw. So a
	// transaction left open by a failed assertion is still followed by a shutdown of the manager.
	spdbManager.shutdown();
    }
    
    /**
     * Test that the number of entities of each class present after boot is
     * correct.
     */
    public void testNumberOfBootEntities()
	throws PrivoFenDatabaseException
    {
        // Only PrivoFenDatabaseException reaches the abort path below. A failed assertion
        // propagates as a JUnit error without calling commitTxn or abortTxn, and tearDown then
        // shuts the manager down.
        try
        {
            // All counts below are read inside this one transaction, so they are compared against
            // a single state of the store.
            spdbManager.beginTxn();
            // The guard keeps the extra count queries from running when debug logging is off. With
            // it on, the log shows the actual counts, which is the quickest way to see which
            // expected figure below no longer matches after the boot data changes.
            if (log.isDebugEnabled())
            {
                // The logged list is not the same as the asserted list. It leaves out
                // NAMEDCHEMICALCLASS and the NamedChemicalInteraction literal, and it logs
                // COLLECTABLECLASS, which no assertion checks.
                log.debug(PrivoFenConstants.ENTITYCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.ENTITYCLASS));
                log.debug(PrivoFenConstants.CHEMICALCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.CHEMICALCLASS));
                log.debug(PrivoFenConstants.BIOPOLYMERCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.BIOPOLYMERCLASS));
                log.debug(PrivoFenConstants.PROTEINCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.PROTEINCLASS));
                log.debug(PrivoFenConstants.SMALLMOLECULECLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.SMALLMOLECULECLASS));
                log.debug(PrivoFenConstants.COMPLEXCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.COMPLEXCLASS));
                log.debug(PrivoFenConstants.ENZYMATICREACTIONCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.ENZYMATICREACTIONCLASS));
                log.debug(PrivoFenConstants.EXTERNALREFERENCECLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.EXTERNALREFERENCECLASS));
                log.debug(PrivoFenConstants.EXTERNALREFERENCESCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.EXTERNALREFERENCESCLASS));
                log.debug(PrivoFenConstants.REACTIONCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.REACTIONCLASS));
                log.debug(PrivoFenConstants.PENDINGITEMCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.PENDINGITEMCLASS));
                log.debug(PrivoFenConstants.PENDINGLISTCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.PENDINGLISTCLASS));
                log.debug(PrivoFenConstants.ORGANISMCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.ORGANISMCLASS));
                log.debug(PrivoFenConstants.BECOMESINFOCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.BECOMESINFOCLASS));
                log.debug(PrivoFenConstants.COMESFROMINFOCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.COMESFROMINFOCLASS));
                log.debug(PrivoFenConstants.MODIFICATIONINFOLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.MODIFICATIONINFOLASS));
                log.debug(PrivoFenConstants.MODELCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.MODELCLASS));
                log.debug(PrivoFenConstants.PATHWAYCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.PATHWAYCLASS));
                log.debug(PrivoFenConstants.BASEPATHWAYCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.BASEPATHWAYCLASS));
                log.debug(PrivoFenConstants.CONCENTRATIONMEASUREMENTCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.CONCENTRATIONMEASUREMENTCLASS));
                log.debug(PrivoFenConstants.KEYWORDCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.KEYWORDCLASS));
                log.debug(PrivoFenConstants.KEYWORDINVERTEDINDEXCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.KEYWORDINVERTEDINDEXCLASS));
                log.debug(PrivoFenConstants.SPIDRANGECLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.SPIDRANGECLASS));
                log.debug(PrivoFenConstants.ALIASCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.ALIASCLASS));
                log.debug(PrivoFenConstants.MODIFIEDENTITYLISTCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.MODIFIEDENTITYLISTCLASS));
                log.debug(PrivoFenConstants.CHANGELOGCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.CHANGELOGCLASS));
                log.debug(PrivoFenConstants.INTERACTIONSITESCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.INTERACTIONSITESCLASS));
                log.debug(PrivoFenConstants.LITERATUREREFEREMCECLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.LITERATUREREFEREMCECLASS));
                log.debug(PrivoFenConstants.LITERATUREREFEREMCESCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.LITERATUREREFEREMCESCLASS));
                log.debug(PrivoFenConstants.PARAMETERCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.PARAMETERCLASS));
                log.debug(PrivoFenConstants.RESIDUERANGECLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.RESIDUERANGECLASS));
                log.debug(PrivoFenConstants.UNITCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.UNITCLASS));
                log.debug(PrivoFenConstants.COLLECTABLECLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.COLLECTABLECLASS));
                log.debug(PrivoFenConstants.LARGESETOFOBJECTCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.LARGESETOFOBJECTCLASS));
                log.debug(PrivoFenConstants.LARGESETOFKEYWORDCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.LARGESETOFKEYWORDCLASS));
                log.debug(PrivoFenConstants.LARGESETOFSIGPATHENTITYCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.LARGESETOFSIGPATHENTITYCLASS));
                log.debug(PrivoFenConstants.COMPARTMENTCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.COMPARTMENTCLASS));
                log.debug(PrivoFenConstants.EXCLUDEDREACTIONCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.EXCLUDEDREACTIONCLASS));
                log.debug(PrivoFenConstants.LOCALCONCENTRATIONCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.LOCALCONCENTRATIONCLASS));
                log.debug(PrivoFenConstants.MOLECULECLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.MOLECULECLASS));
                log.debug(PrivoFenConstants.MOLECULEREFCLASS + ": "
                      + entityManager.getNumEntities(PrivoFenConstants.MOLECULEREFCLASS));
                log.debug(PrivoFenConstants.NAMEDOBJECTCLASS + ": "
                        + entityManager.getNumEntities(PrivoFenConstants.NAMEDOBJECTCLASS));
                log.debug(PrivoFenConstants.REVIEWCLASS + ": "
                        + entityManager.getNumEntities(PrivoFenConstants.REVIEWCLASS));
                log.debug(PrivoFenConstants.ADDRESSCLASS + ": "
                        + entityManager.getNumEntities(PrivoFenConstants.ADDRESSCLASS));
                log.debug(PrivoFenConstants.AFFILIATIONCLASS + ": "
                        + entityManager.getNumEntities(PrivoFenConstants.AFFILIATIONCLASS));
                log.debug(PrivoFenConstants.USERCLASS + ": "
                        + entityManager.getNumEntities(PrivoFenConstants.USERCLASS));
                log.debug(PrivoFenConstants.PLONGCLASS + ": "
                        + entityManager.getNumEntities(PrivoFenConstants.PLONGCLASS));
            }
                
            // The same figure, 419, is also expected for ALIASCLASS, EXTERNALREFERENCESCLASS and
            // LITERATUREREFEREMCESCLASS. When this number changes, check those three figures as
            // well.
            assertEquals(PrivoFenConstants.ENTITYCLASS, 
              419, 
              entityManager.getNumEntities(PrivoFenConstants.ENTITYCLASS));
            // The expected chemical figure equals the sum of the protein, small-molecule, complex
            // and named-chemical figures asserted below: 363 + 24 + 6 + 4 = 397. Keep these
            // numbers consistent when editing any one of them.
            assertEquals(PrivoFenConstants.CHEMICALCLASS, 
                    397, 
                    entityManager.getNumEntities(PrivoFenConstants.CHEMICALCLASS));
            // Biopolymer and protein share the same expected figure of 363, so the two assertions
            // move together.
            assertEquals(PrivoFenConstants.BIOPOLYMERCLASS, 
                    363, 
                    entityManager.getNumEntities(PrivoFenConstants.BIOPOLYMERCLASS));
            assertEquals(PrivoFenConstants.PROTEINCLASS, 
                    363, 
                    entityManager.getNumEntities(PrivoFenConstants.PROTEINCLASS));
            assertEquals(PrivoFenConstants.SMALLMOLECULECLASS, 
                    24, 
                    entityManager.getNumEntities(PrivoFenConstants.SMALLMOLECULECLASS));
            assertEquals(PrivoFenConstants.COMPLEXCLASS, 
                    6, 
                    entityManager.getNumEntities(PrivoFenConstants.COMPLEXCLASS));
            assertEquals(PrivoFenConstants.NAMEDCHEMICALCLASS, 
                    4, 
                    entityManager.getNumEntities(PrivoFenConstants.NAMEDCHEMICALCLASS));
            // This count is queried with a literal class-name string instead of a PrivoFenConstants
            // field. getNumEntities takes a class name as a string, so the spelling here must
            // match the class exactly.
            assertEquals("org.privofen.datamodel.NamedChemicalInteraction", 
                    2, 
                    entityManager.getNumEntities("org.privofen.datamodel.NamedChemicalInteraction"));
            // Only 2 of the 13 expected reactions are counted as enzymatic reactions.
            assertEquals(PrivoFenConstants.ENZYMATICREACTIONCLASS, 
                    2, 
                    entityManager.getNumEntities(PrivoFenConstants.ENZYMATICREACTIONCLASS));
            assertEquals(PrivoFenConstants.EXTERNALREFERENCECLASS, 
                    1880, 
                    entityManager.getNumEntities(PrivoFenConstants.EXTERNALREFERENCECLASS));
            assertEquals(PrivoFenConstants.EXTERNALREFERENCESCLASS, 
                    419, 
                    entityManager.getNumEntities(PrivoFenConstants.EXTERNALREFERENCESCLASS));
            assertEquals(PrivoFenConstants.REACTIONCLASS, 
                    13, 
                    entityManager.getNumEntities(PrivoFenConstants.REACTIONCLASS));
            assertEquals(PrivoFenConstants.PENDINGITEMCLASS, 
                    26, 
                    entityManager.getNumEntities(PrivoFenConstants.PENDINGITEMCLASS));
            assertEquals(PrivoFenConstants.PENDINGLISTCLASS, 
                    2, 
                    entityManager.getNumEntities(PrivoFenConstants.PENDINGLISTCLASS));
            assertEquals(PrivoFenConstants.ORGANISMCLASS, 
                    38, 
                    entityManager.getNumEntities(PrivoFenConstants.ORGANISMCLASS));
            assertEquals(PrivoFenConstants.BECOMESINFOCLASS, 
                    2, 
                    entityManager.getNumEntities(PrivoFenConstants.BECOMESINFOCLASS));
            assertEquals(PrivoFenConstants.COMESFROMINFOCLASS, 
                    2, 
                    entityManager.getNumEntities(PrivoFenConstants.COMESFROMINFOCLASS));
            assertEquals(PrivoFenConstants.MODIFICATIONINFOLASS, 
                    4, 
                    entityManager.getNumEntities(PrivoFenConstants.MODIFICATIONINFOLASS));
            assertEquals(PrivoFenConstants.MODELCLASS, 
                    1, 
                    entityManager.getNumEntities(PrivoFenConstants.MODELCLASS));
            // The pathway count is expected to be zero even though one base pathway is expected
            // just below. The two class names are counted separately.
            assertEquals(PrivoFenConstants.PATHWAYCLASS, 
                    0, 
                    entityManager.getNumEntities(PrivoFenConstants.PATHWAYCLASS));
            assertEquals(PrivoFenConstants.BASEPATHWAYCLASS, 
                    1, 
                    entityManager.getNumEntities(PrivoFenConstants.BASEPATHWAYCLASS));
            assertEquals(PrivoFenConstants.CONCENTRATIONMEASUREMENTCLASS, 
                    2, 
                    entityManager.getNumEntities(PrivoFenConstants.CONCENTRATIONMEASUREMENTCLASS));
            
            // The keyword-related counts depend on whether the manager runs JDO full-text search,
            // which is decided at runtime. With it on, only three of these counts are checked, and
            // KEYWORDCLASS, LARGESETOFOBJECTCLASS and LARGESETOFSIGPATHENTITYCLASS are not
            // asserted at all.
            if (spdbManager.isJdoFullTextSearch())
            {
                assertEquals(PrivoFenConstants.KEYWORDINVERTEDINDEXCLASS, 
                        1, 
                        entityManager.getNumEntities(PrivoFenConstants.KEYWORDINVERTEDINDEXCLASS));
                assertEquals(PrivoFenConstants.LARGESETOFKEYWORDCLASS, 
                        2, 
                        entityManager.getNumEntities(PrivoFenConstants.LARGESETOFKEYWORDCLASS));
                // With full-text search on, one more named object is expected than in the other
                // branch: 40 against 39.
                assertEquals(PrivoFenConstants.NAMEDOBJECTCLASS, 
                        40, 
                        entityManager.getNumEntities(PrivoFenConstants.NAMEDOBJECTCLASS));
            }
            else
            {
                // With full-text search off, every keyword and large-set class is expected to be
                // empty.
                assertEquals(PrivoFenConstants.KEYWORDCLASS, 
                        0, 
                        entityManager.getNumEntities(PrivoFenConstants.KEYWORDCLASS));
                assertEquals(PrivoFenConstants.KEYWORDINVERTEDINDEXCLASS, 
                        0, 
                        entityManager.getNumEntities(PrivoFenConstants.KEYWORDINVERTEDINDEXCLASS));
                assertEquals(PrivoFenConstants.LARGESETOFOBJECTCLASS, 
                        0, 
                        entityManager.getNumEntities(PrivoFenConstants.LARGESETOFOBJECTCLASS));
                assertEquals(PrivoFenConstants.LARGESETOFKEYWORDCLASS, 
                        0, 
                        entityManager.getNumEntities(PrivoFenConstants.LARGESETOFKEYWORDCLASS));
                assertEquals(PrivoFenConstants.LARGESETOFSIGPATHENTITYCLASS, 
                        0, 
                        entityManager.getNumEntities(PrivoFenConstants.LARGESETOFSIGPATHENTITYCLASS));
                assertEquals(PrivoFenConstants.NAMEDOBJECTCLASS, 
                        39, 
                        entityManager.getNumEntities(PrivoFenConstants.NAMEDOBJECTCLASS));
            }

            // Three cases set the expected range count. With no range support it is 0. With ranges
            // and the primary generator it is 2. With ranges but not the primary generator it is
            // 1.
            if (spdbManager.getSPIDManager().supportsRanges())
            {
                if (spdbManager.getSPIDManager().isPrimaryGenerator())
                {
                    assertEquals(PrivoFenConstants.SPIDRANGECLASS, 
                            2, 
                            entityManager.getNumEntities(PrivoFenConstants.SPIDRANGECLASS));
                }
                else
                {
                    assertEquals(PrivoFenConstants.SPIDRANGECLASS, 
                            1, 
                            entityManager.getNumEntities(PrivoFenConstants.SPIDRANGECLASS));
                }
            }
            else
            {
                assertEquals(PrivoFenConstants.SPIDRANGECLASS, 
                        0, 
                        entityManager.getNumEntities(PrivoFenConstants.SPIDRANGECLASS));
            }

            assertEquals(PrivoFenConstants.ALIASCLASS, 
                    419, 
                    entityManager.getNumEntities(PrivoFenConstants.ALIASCLASS));
            // The modified-entity list is expected to be empty right after boot, along with the
            // residue-range, excluded-reaction and molecule-reference counts further down.
            assertEquals(PrivoFenConstants.MODIFIEDENTITYLISTCLASS, 
                    0, 
                    entityManager.getNumEntities(PrivoFenConstants.MODIFIEDENTITYLISTCLASS));
            // The boot data is expected to include 74 change-log records.
            assertEquals(PrivoFenConstants.CHANGELOGCLASS, 
                    74, 
                    entityManager.getNumEntities(PrivoFenConstants.CHANGELOGCLASS));
            // The expected interaction-sites figure, 13, equals the expected reaction figure
            // asserted above.
            assertEquals(PrivoFenConstants.INTERACTIONSITESCLASS, 
                    13, 
                    entityManager.getNumEntities(PrivoFenConstants.INTERACTIONSITESCLASS));
            assertEquals(PrivoFenConstants.LITERATUREREFEREMCECLASS, 
                    10, 
                    entityManager.getNumEntities(PrivoFenConstants.LITERATUREREFEREMCECLASS));
            assertEquals(PrivoFenConstants.LITERATUREREFEREMCESCLASS, 
                    419, 
                    entityManager.getNumEntities(PrivoFenConstants.LITERATUREREFEREMCESCLASS));
            assertEquals(PrivoFenConstants.PARAMETERCLASS, 
                    34, 
                    entityManager.getNumEntities(PrivoFenConstants.PARAMETERCLASS));
            assertEquals(PrivoFenConstants.RESIDUERANGECLASS, 
                    0, 
                    entityManager.getNumEntities(PrivoFenConstants.RESIDUERANGECLASS));
            assertEquals(PrivoFenConstants.UNITCLASS, 
                    36, 
                    entityManager.getNumEntities(PrivoFenConstants.UNITCLASS));
            assertEquals(PrivoFenConstants.COMPARTMENTCLASS, 
                    3, 
                    entityManager.getNumEntities(PrivoFenConstants.COMPARTMENTCLASS));
            assertEquals(PrivoFenConstants.EXCLUDEDREACTIONCLASS, 
                    0, 
                    entityManager.getNumEntities(PrivoFenConstants.EXCLUDEDREACTIONCLASS));
            assertEquals(PrivoFenConstants.LOCALCONCENTRATIONCLASS, 
                    14, 
                    entityManager.getNumEntities(PrivoFenConstants.LOCALCONCENTRATIONCLASS));
            assertEquals(PrivoFenConstants.MOLECULECLASS, 
                    6, 
                    entityManager.getNumEntities(PrivoFenConstants.MOLECULECLASS));
            assertEquals(PrivoFenConstants.MOLECULEREFCLASS, 
                    0, 
                    entityManager.getNumEntities(PrivoFenConstants.MOLECULEREFCLASS));
            // The review, address, affiliation and user counts are small fixed figures (4, 1, 1,
            // 1). Any boot data that adds such records will break these assertions.
            assertEquals(PrivoFenConstants.REVIEWCLASS, 
                    4, 
                    entityManager.getNumEntities(PrivoFenConstants.REVIEWCLASS));
            assertEquals(PrivoFenConstants.ADDRESSCLASS, 
                    1, 
                    entityManager.getNumEntities(PrivoFenConstants.ADDRESSCLASS));
            assertEquals(PrivoFenConstants.AFFILIATIONCLASS, 
                    1, 
                    entityManager.getNumEntities(PrivoFenConstants.AFFILIATIONCLASS));
            assertEquals(PrivoFenConstants.USERCLASS, 
                    1, 
                    entityManager.getNumEntities(PrivoFenConstants.USERCLASS));
            assertEquals(PrivoFenConstants.PLONGCLASS, 
                    2, 
                    entityManager.getNumEntities(PrivoFenConstants.PLONGCLASS));

            // This line is reached only when every assertion has passed, and it closes the
            // transaction before tearDown shuts the manager down.
            spdbManager.commitTxn();
        }
        catch (PrivoFenDatabaseException e)
        {
            // If abortTxn itself throws, that exception propagates and e is lost.
            spdbManager.abortTxn();
            // Rethrowing keeps the test failing with the original database error once the
            // transaction has been rolled back.
            throw e;
        }
    }

    /**
     * Test the boot reaction sp64.
     */
    public void testBootReactionsp64()
	throws PrivoFenDatabaseException
    {
        try
        {
            // The lookup and every getter call below run inside this transaction, so the
            // reaction's fields and collections are read before it commits.
            spdbManager.beginTxn();
            // If "sp64" is not found and null comes back, the cast succeeds and the next line
            // throws NullPointerException. If the object is not a Reaction, a ClassCastException
            // is thrown. Neither exception reaches the catch block, so the transaction is not
            // aborted here.
            Reaction reaction
		= (Reaction)entityManager.lookupBySpid("sp64");
    
            // This confirms the lookup returned the object with the requested id, not just some
            // Reaction.
            assertEquals("sp64", reaction.getSpid());
            // The runtime class is logged because the stored object may be a subclass of Reaction.
            log.debug(reaction.getClass().toString());
            assertEquals("unnamed", reaction.getName());
            assertEquals("Sample Reaction", reaction.getDescription());
            // Only the sizes of the left and right collections are checked, not which participants
            // they hold. Here that means 2 on the left and 1 on the right.
            Collection left = reaction.getLeft();
            assertEquals("Left", 2, left.size());
            Collection right = reaction.getRight();
            assertEquals("Right", 1, right.size());

            // The commit is reached only when all five assertions pass.
            spdbManager.commitTxn();
        }
        catch (PrivoFenDatabaseException e)
        {
            // Only database exceptions are rolled back here. A failed assertion skips both commit
            // and abort.
            spdbManager.abortTxn();
            throw e;
        }
    }
    
    /**
     * Test the boot reaction sp72.
     */
    public void testBootReactionsp72()
	throws PrivoFenDatabaseException
    {
        try
        {
            // This follows the same transaction pattern as the sp64 test.
            spdbManager.beginTxn();
    
            // If "sp72" is missing or is not a Reaction, the test errors out before any assertion
            // runs, in the same way as in the sp64 test.
            Reaction reaction
		= (Reaction)entityManager.lookupBySpid("sp72");
    
            assertEquals("sp72", reaction.getSpid());
            log.debug(reaction.getClass().toString());
            assertEquals("unnamed", reaction.getName());
            // This reaction's description is expected to be the empty string rather than null, and
            // assertEquals would fail if null were returned.
            assertEquals("", reaction.getDescription());
            Collection left = reaction.getLeft();
            // This reaction has one more left-hand participant than sp64: 3 instead of 2. The
            // right side still holds 1.
            assertEquals("Left", 3, left.size());
            Collection right = reaction.getRight();
            assertEquals("Right", 1, right.size());

            spdbManager.commitTxn();
        }
        catch (PrivoFenDatabaseException e)
        {
            // As in the other tests, the rollback runs only for PrivoFenDatabaseException, and the
            // exception is then rethrown.
            spdbManager.abortTxn();
            throw e;
        }
    }
}
