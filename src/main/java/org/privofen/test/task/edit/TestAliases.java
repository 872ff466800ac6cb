package org.privofen.test.task.edit;

import java.util.Collection;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.fulltext.JdoFullTextSearchManager;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TAddAlias;
import org.privofen.task.edit.TDeleteAlias;
import org.privofen.task.edit.TEditAlias;

/**
 * Adds, edits and deletes an alias of a protein made in setUp, through TAddAlias, TEditAlias and
 * TDeleteAlias, and reads the aliases back from the store. Needs no preloaded data.
 */
public class TestAliases extends TestCase {

    private static Logger log = Logger.getLogger(TestAliases.class);

    private SPDBManager dbManager;
    private EntityManager entityManager;

    /** Spid of the protein made in setUp and removed in tearDown. */
    private String spid;

    /** The alias the protein starts with. */
    private final String firstAlias = "testaliasesfirst";

    /**
     * Stores a protein with one alias and commits, so each task finds it through its own
     * transaction.
     */
    protected void setUp() throws PrivoFenDatabaseException {
        dbManager = new SPDBManager();
        entityManager = dbManager.getEntityManager();

        dbManager.beginTxn();
        Protein protein = dbManager.getPrivoFenFactory().createProtein();
        protein.setName("TestAliasesProtein");
        protein.getAliases().addAlias(firstAlias);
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
     * The new alias joins the old one, and the task's reindexing puts it into the full-text index.
     */
    public void testAddAlias() throws PrivoFenDatabaseException {
        String newAlias = "testaliasesadded" + System.currentTimeMillis();

        TAddAlias task = new TAddAlias(spid, newAlias);
        task.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertNotNull(spe);
        Collection aliases = spe.getAliases().getAsCollection();
        assertEquals(2, aliases.size());
        assertTrue(aliases.contains(firstAlias));
        assertTrue(aliases.contains(newAlias));

        // The protein was stored unindexed, so a keyword for the new alias can only come from the
        // task's reindexing. Only the JDO full-text search keeps keywords in the store.
        if (dbManager.isJdoFullTextSearch()) {
            JdoFullTextSearchManager ftsm = (JdoFullTextSearchManager) dbManager.getFullTextSearchManager();
            Keyword keyword = ftsm.findKeyword(newAlias);
            assertNotNull("the new alias must be indexed", keyword);
            log.debug("entities indexed under the new alias: " + keyword.getSize());
            assertEquals(1, keyword.getSize());
        }
        dbManager.commitTxn();
    }

    /**
     * The old alias is replaced, not kept next to the new one.
     */
    public void testEditAlias() throws PrivoFenDatabaseException {
        String newAlias = "testaliasesedited";

        TEditAlias task = new TEditAlias(spid, firstAlias, newAlias);
        task.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertNotNull(spe);
        Collection aliases = spe.getAliases().getAsCollection();
        assertEquals(1, aliases.size());
        assertTrue(aliases.contains(newAlias));
        assertFalse(aliases.contains(firstAlias));
        dbManager.commitTxn();
    }

    /**
     * Deleting an alias the protein does not have changes nothing; deleting its own alias leaves
     * it with none.
     */
    public void testDeleteAlias() throws PrivoFenDatabaseException {
        TDeleteAlias task = new TDeleteAlias(spid, "testaliasesnotthere");
        task.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertEquals(1, spe.getAliases().size());
        dbManager.commitTxn();

        task = new TDeleteAlias(spid, firstAlias);
        task.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertNotNull(spe);
        assertEquals(0, spe.getAliases().size());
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
