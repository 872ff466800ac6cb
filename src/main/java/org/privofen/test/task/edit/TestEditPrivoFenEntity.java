package org.privofen.test.task.edit;

import java.util.Date;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.keywords.Keyword;
import org.privofen.fulltext.JdoFullTextSearchManager;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TEditPrivoFenEntity;

/**
 * Edits name, description and comments of a protein made in setUp with TEditPrivoFenEntity,
 * finding it by spid, by database and accession code, and by those with its organism. Needs no
 * preloaded data.
 */
public class TestEditPrivoFenEntity extends TestCase {

    private static Logger log = Logger.getLogger(TestEditPrivoFenEntity.class);

    private SPDBManager dbManager;
    private EntityManager entityManager;

    /** Spid of the protein made in setUp and removed in tearDown. */
    private String spid;

    /** The protein's only external reference, unique per run. */
    private final String db = "testdb";
    private String ac;

    /** Species of the protein's organism, unique per run. */
    private String species;

    /** Last modification date of the change log the protein starts with. */
    private final Date oldDate = new Date(0);

    /**
     * Stores a protein with one external reference, an organism of its own and a change log last
     * modified in 1970, and commits it.
     */
    protected void setUp() throws PrivoFenDatabaseException {
        dbManager = new SPDBManager();
        entityManager = dbManager.getEntityManager();
        long now = System.currentTimeMillis();
        ac = "TEPE" + now;
        species = "Testus editii " + now;

        dbManager.beginTxn();
        PrivoFenFactory factory = dbManager.getPrivoFenFactory();
        Protein protein = factory.createProtein();
        protein.setName("TestEditPrivoFenEntityProtein");
        protein.setDescription("old description");
        protein.getExternalReferences().addReference(db, ac);
        Organism organism = factory.createOrganism();
        organism.setSpecies(species);
        protein.setOrganism(organism);
        ChangeLog changeLog = new ChangeLog();
        changeLog.setSubmittedBy("testeditprivofenentity");
        changeLog.setDateSubmitted(oldDate);
        changeLog.setDateLastModified(oldDate);
        protein.setChangeLog(changeLog);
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
     * By spid: the new values are stored, the change log is touched, the protein is on the
     * modified list and indexed under its new name.
     */
    public void testEditBySpid() throws PrivoFenDatabaseException {
        String newName = "testeditedname" + System.currentTimeMillis();

        TEditPrivoFenEntity task = new TEditPrivoFenEntity(spid, newName, "new description", "new comments");
        task.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = checkEdited(newName, "new description", "new comments");
        assertTrue("an edited entity must be on the modified list",
                   entityManager.getModifiedList().contains(spe));
        if (dbManager.isJdoFullTextSearch()) {
            JdoFullTextSearchManager ftsm = (JdoFullTextSearchManager) dbManager.getFullTextSearchManager();
            Keyword keyword = ftsm.findKeyword(newName);
            assertNotNull("the new name must be indexed", keyword);
            assertEquals(1, keyword.getSize());
        }
        dbManager.commitTxn();
    }

    /**
     * By database and accession code, without spid; the task reports the spid it found.
     */
    public void testEditByACDB() throws PrivoFenDatabaseException {
        TEditPrivoFenEntity task = new TEditPrivoFenEntity(db, ac, "nameByACDB", "descByACDB", "commentsByACDB");
        task.execute(new XDebug());
        assertEquals(spid, task.getSpid());

        reopen();
        dbManager.beginTxn();
        checkEdited("nameByACDB", "descByACDB", "commentsByACDB");
        dbManager.commitTxn();
    }

    /**
     * By database, accession code and organism species.
     */
    public void testEditByACDBOrganism() throws PrivoFenDatabaseException {
        TEditPrivoFenEntity task = new TEditPrivoFenEntity(db, ac, species, "nameByOrg", "descByOrg", null);
        task.execute(new XDebug());
        assertEquals(spid, task.getSpid());

        reopen();
        dbManager.beginTxn();
        checkEdited("nameByOrg", "descByOrg", null);
        dbManager.commitTxn();
    }

    /**
     * Checks the stored values of the protein and that its change log, kept from setUp, was
     * marked as modified now. Returns the protein.
     */
    private PrivoFenEntity checkEdited(String name, String description, String comments)
            throws PrivoFenDatabaseException {
        PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
        assertNotNull(spe);
        assertEquals(name, spe.getName());
        assertEquals(description, spe.getDescription());
        assertEquals(comments, spe.getComments());

        ChangeLog changeLog = spe.getChangeLog();
        assertNotNull(changeLog);
        assertEquals("testeditprivofenentity", changeLog.getSubmittedBy());
        log.debug("last modified: " + changeLog.getDateLastModified());
        assertTrue(changeLog.getDateLastModified().after(oldDate));
        return spe;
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
     * Takes the protein out of the full-text index and the modified list, then deletes it with its
     * external references, aliases, literature references and organism. Its change log goes with
     * it. An unknown spid is ignored.
     */
    private void remove(String spid) throws PrivoFenDatabaseException {
        reopen();
        dbManager.beginTxn();
        Protein spe = (Protein) entityManager.lookupBySpid(spid);
        if (spe != null) {
            dbManager.getFullTextSearchManager().deIndex(spe);
            entityManager.getModifiedList().remove(spe);
            ExternalReferences ers = spe.getExternalReferences();
            String[] dbs = ers.getDatabases();
            for (int i = 0; i < dbs.length; i++) {
                String[] acs = ers.getAccessionCodes(dbs[i]);
                for (int j = 0; j < acs.length; j++) {
                    ers.removeReference(dbs[i], acs[j]);
                }
            }
            // The parts are taken before the entity is deleted, as a deleted entity can't be read.
            Object aliases = spe.getAliases();
            Object refs = spe.getLiteratureReferences();
            Object organism = spe.getOrganism();
            entityManager.delete(spe);
            entityManager.delete(ers);
            entityManager.delete(aliases);
            entityManager.delete(refs);
            entityManager.delete(organism);
        }
        dbManager.commitTxn();
    }
}
