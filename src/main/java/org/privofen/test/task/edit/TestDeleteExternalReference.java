package org.privofen.test.task.edit;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TCreateExternalReference;
import org.privofen.task.edit.TDeleteExternalReference;

/**
 * Gives a protein made in setUp an external reference with TCreateExternalReference and takes it
 * away again with TDeleteExternalReference, checking the store after each. Needs no preloaded
 * data.
 */
public class TestDeleteExternalReference extends TestCase {

    private static Logger log = Logger.getLogger(TestDeleteExternalReference.class);

    private SPDBManager dbManager;
    private EntityManager entityManager;

    /** Spid of the protein made in setUp and removed in tearDown. */
    private String spid;

    /** Database of the reference; the accession code is made unique per run in setUp. */
    private final String db = "testdb";
    private String ac;

    /**
     * Stores a protein without external references and commits it.
     */
    protected void setUp() throws PrivoFenDatabaseException {
        dbManager = new SPDBManager();
        entityManager = dbManager.getEntityManager();
        ac = "TDER" + System.currentTimeMillis();

        dbManager.beginTxn();
        Protein protein = dbManager.getPrivoFenFactory().createProtein();
        protein.setName("TestDeleteExternalReferenceProtein");
        entityManager.add(protein);
        spid = protein.getSpid();
        dbManager.commitTxn();
    }

    protected void tearDown() throws PrivoFenDatabaseException {
        try {
            // A failed assertion can leave the test's transaction open.
            dbManager.abortTxn();
            remove(spid);
        } finally {
            dbManager.shutdown();
        }
    }

    /**
     * After the create task the pair is on the protein and in the store; after the delete task it
     * is gone from both.
     */
    public void testDeleteExternalReference() throws PrivoFenDatabaseException {
        TCreateExternalReference create = new TCreateExternalReference(spid, db, ac);
        create.execute(new XDebug());
        log.debug("created reference " + db + ":" + ac + " on " + spid);

        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertNotNull(spe);
        assertNotNull("the reference must have been created",
                      spe.getExternalReferences().getExternalReference(db, ac));
        assertTrue(entityManager.uniqueACDB(ac, db));
        dbManager.commitTxn();

        TDeleteExternalReference delete = new TDeleteExternalReference(spid, db, ac);
        delete.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertNotNull("only the reference is deleted, not the entity", spe);
        assertEquals(0, spe.getExternalReferences().size());
        // The removed reference must not be left behind in the store.
        assertFalse(entityManager.ACDBExists(ac, db));
        assertEquals(0, entityManager.lookupByACDB(ac, db).size());
        dbManager.commitTxn();
    }

    /**
     * Deleting a pair the protein does not have leaves its other references alone.
     */
    public void testDeleteMissingReference() throws PrivoFenDatabaseException {
        new TCreateExternalReference(spid, db, ac).execute(new XDebug());

        TDeleteExternalReference delete = new TDeleteExternalReference(spid, db, ac + "X");
        delete.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertEquals(1, spe.getExternalReferences().size());
        assertTrue(entityManager.ACDBExists(ac, db));
        dbManager.commitTxn();
    }

    /**
     * Each task commits through its own manager, while this one keeps the values it read before
     * (RetainValues), so the store is read back through a new manager.
     */
    private void reopen() throws PrivoFenDatabaseException {
        dbManager.close();
        dbManager = new SPDBManager();
        entityManager = dbManager.getEntityManager();
    }

    /**
     * Takes the entity out of the full-text index, then deletes it with its external references,
     * aliases and literature references. An unknown spid is ignored.
     */
    private void remove(String spid) throws PrivoFenDatabaseException {
        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        if (spe != null) {
            dbManager.getFullTextSearchManager().deIndex(spe);
            ExternalReferences ers = spe.getExternalReferences();
            String[] dbs = ers.getDatabases();
            for (int i = 0; i < dbs.length; i++) {
                String[] acs = ers.getAccessionCodes(dbs[i]);
                for (int j = 0; j < acs.length; j++) {
                    ers.removeReference(dbs[i], acs[j]);
                }
            }
            // The containers are taken before the entity is deleted, as a deleted entity can't be
            // read.
            Object aliases = spe.getAliases();
            Object refs = spe.getLiteratureReferences();
            entityManager.delete(spe);
            entityManager.delete(ers);
            entityManager.delete(aliases);
            entityManager.delete(refs);
        }
        dbManager.commitTxn();
    }
}
