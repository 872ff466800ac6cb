/*
 * Checks that the offline-modification import overwrites the name and description of two stored
 * entities with values read from a data file. setUp stamps both entities with the placeholders
 * "testName" and "testDesc" in one committed transaction, then shuts its manager down. testImport
 * opens a new SPDBManager and confirms neither entity holds the expected values yet. It then runs
 * TImportModifiedEntities on the file stream inside its own transaction and rereads both entities
 * in a fresh transaction to compare. lookUpByACDB resolves an accession within one database to at
 * most one entity.
 */
package org.privofen.test.task.edit;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TImportModifiedEntities;
import org.privofen.util.PrivoFenConstants;

/**
 * import modifications that users made offline
 */
public class TestImportModifiedEntities extends TestCase {

    /**
     * Reassigned in both setUp and testImport; tearDown shuts down whichever instance is current.
     */
    SPDBManager dbManager;

    public TestImportModifiedEntities(String name) {
        super(name);
    }

    protected void setUp() throws Exception {

        PrivoFenEntity spe = null;
        dbManager = new SPDBManager();
        EntityManager entityManager = dbManager.getEntityManager();

        // set test name and desc on our two entities of interest
        dbManager.beginTxn();

        // ac 20267 in db=nico
        spe = lookUpByACDB(entityManager, PrivoFenConstants.ADP_AC, "nico");
        // Null here means the helper found no match for this accession in "nico".
        assertNotNull(spe);

        spe.setName("testName");
        spe.setDescription("testDesc");

        // ac: MGI:99218, db: MGD, species: Mus musculus
        spe = entityManager.lookupByAC("MGI:99218", "MGD", "Mus musculus");
        assertNotNull(spe);

        spe.setName("testName");
        spe.setDescription("testDesc");

        // The commit must come before shutdown so the placeholders persist for the separate
        // manager that testImport opens.
        dbManager.commitTxn();
        dbManager.shutdown();
    }

    protected void tearDown() throws Exception {
        dbManager.shutdown();
    }

    public void testImport() throws Exception {
        // for entity ac 20267 in db=nico
        String excpectedName = "Adenosine 5'-(trihydrogen diphosphate) bootstrapName";
        String expectedDesc = "Adenosine 5'-(trihydrogen diphosphate) bootstrapDesc";

        // ac: MGI:99218, db: MGD, species: Mus musculus
        String excpectedName2 = "RATTUS_KDMA bootstrapName";
        String expectedDesc2 = "RATTUS KDMA protein bootstrapDesc";

        // this file has info on privofen entities that were changed off-line
        String filename = "data" + File.separator + "bootstrap_junit_modified_spe.txt";

        // A new manager is needed because setUp shut its instance down.
        dbManager = new SPDBManager();
        try {
            EntityManager entityManager = dbManager.getEntityManager();

            dbManager.beginTxn();

            PrivoFenEntity spe = lookUpByACDB(entityManager, PrivoFenConstants.ADP_AC, "nico");
            assertNotNull(spe);
            // Confirms that the placeholder written in setUp survived the commit and is visible to
            // this new manager.
            assertEquals("testName", spe.getName()); // set in setUp

            // These negative checks make the later equality asserts meaningful: they pass only if
            // the import changed the values, not because the data already matched.
            assertTrue(!spe.getName().equals(excpectedName));
            assertTrue(!spe.getDescription().equals(expectedDesc));

            spe = entityManager.lookupByAC("MGI:99218", "MGD", "Mus musculus");
            assertNotNull(spe);

            assertTrue(!spe.getName().equals(excpectedName2));
            assertTrue(!spe.getDescription().equals(expectedDesc2));

            dbManager.commitTxn();

            XDebug xdebug = new XDebug();
            File f = new File(filename);
            // The path is resolved against the working directory; a missing file throws here and
            // fails the test.
            FileInputStream fis = new FileInputStream(f);

            TImportModifiedEntities task = new TImportModifiedEntities(fis);

            task.setEmbeddedTask(dbManager); // transactions are managed here

            // This begin/commit pair brackets execute, so the task's writes land in one
            // transaction on the shared manager.
            dbManager.beginTxn();
            task.execute(xdebug);
            dbManager.commitTxn();

            // check name and description
            dbManager.beginTxn();
            // A fresh transaction rereads the entities after the import's commit.
            spe = lookUpByACDB(entityManager, PrivoFenConstants.ADP_AC, "nico");
            assertNotNull(spe);
            assertEquals(excpectedName, spe.getName()); // set from our task
            assertEquals(expectedDesc, spe.getDescription());

            spe = entityManager.lookupByAC("MGI:99218", "MGD", "Mus musculus");
            assertNotNull(spe);
            assertEquals(excpectedName2, spe.getName());
            assertEquals(expectedDesc2, spe.getDescription());
            dbManager.commitTxn();
        } finally {
            // Runs even when an assertion fails, so the manager is released on every path.
            dbManager.shutdown();
        }
    }

    /**
     * Returns null for zero matches and the single entity for one match, and throws
     * PrivoFenDatabaseException for two or more; for example, two hits for the same ac in "nico"
     * raise the "Multiple matches" error instead of picking one.
     */
    private PrivoFenEntity lookUpByACDB(EntityManager entityManager, String _ac, String _database)
            throws PrivoFenDatabaseException {
        PrivoFenEntity spe = null;
        Collection collection = entityManager.lookupByACDB(_ac, _database);
        if (collection.size() == 1) {
            Iterator iterator = collection.iterator();
            spe = (PrivoFenEntity) iterator.next();
        } else if (collection.size() > 1) {
            throw new PrivoFenDatabaseException("Multiple matches found for database = " + _database + ", ac = " + _ac
                    + " --> " + " Not enough information to identify object uniquely");
        }
        return spe;
    }

    public static TestSuite suite() {
        return new TestSuite(TestImportModifiedEntities.class);
    }

    /**
     * Runs the whole suite through the JUnit text runner.
     */
    public static void main(String[] args) {
        TestRunner.run(suite());
    }

}
