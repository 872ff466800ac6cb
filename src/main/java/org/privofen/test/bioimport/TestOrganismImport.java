/*
 * Checks that looking up organisms by the species string "Homo sapiens" returns exactly one entry.
 * Before each test method, setUp builds a fresh database manager, takes its entity manager and
 * begins a transaction, and tearDown shuts that manager down afterwards. If the lookup fails, the
 * test aborts the open transaction itself before rethrowing. If the count is not one, it logs
 * every match at debug level before the final assertion fails.
 */
package org.privofen.test.bioimport;

import java.util.Collection;
import java.util.Iterator;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;

public class TestOrganismImport extends TestCase {
    private SPDBManager dbm;

    private EntityManager entityManager;

    private static Logger log = Logger.getLogger(TestOrganismImport.class);

    public TestOrganismImport(String name) {
        super(name);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public static Test suite() {
        return new TestSuite(TestOrganismImport.class);
    }

    @Override
    protected void setUp() throws Exception {
        this.dbm = new SPDBManager();
        this.entityManager = this.dbm.getEntityManager();
        this.dbm.beginTxn();
    }

    @Override
    protected void tearDown() throws Exception {
        this.dbm.shutdown();
    }

    public void testUnique() throws PrivoFenDatabaseException {
        log.info("Testing that organism are unique by species.");

        Collection orgs = null;

        try {
            orgs = this.entityManager.lookupOrganismsBySpecies("Homo sapiens");
        } catch (PrivoFenDatabaseException e) {
            log.error("Caught exception while looking up \"Homo Sapiens\"", e);
            // The transaction was begun in setUp, so this failure path has to end it here before
            // the exception propagates out of the test.
            this.dbm.abortTxn();
            throw e;
        }

        assertNotNull("orgs must not be null", orgs);

        // An empty result fails here with its own message, so "nothing found" is reported apart
        // from "duplicates found".
        assertTrue("Organism number matching sapiens must be greater than 0", orgs.size() != 0);

        // Because the assertion above already rejects zero, this branch only runs for two or more
        // matches, and it logs each one so the duplicates can be told apart.
        if (orgs.size() != 1) {
            log.debug("diagnostic: the following organisms were found matching \"sapiens\":");
            Iterator it = orgs.iterator();

            while (it.hasNext()) {
                log.debug("diagnostic: " + it.next());
            }
        }

        assertEquals("There should be only one \"homo sapiens\" organism", 1, orgs.size());
    }
}
