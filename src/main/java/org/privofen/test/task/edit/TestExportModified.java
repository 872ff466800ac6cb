package org.privofen.test.task.edit;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TExportModifiedEntities;

/**
 * Exports the modified entities with TExportModifiedEntities after putting a protein made in setUp
 * on the modified list, and looks for its lines ("db, ac, species", name, description) in the
 * text and in the file written. Needs no preloaded data; other modified entities may be listed
 * too.
 */
public class TestExportModified extends TestCase {

    private static Logger log = Logger.getLogger(TestExportModified.class);

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private SPDBManager dbManager;
    private EntityManager entityManager;

    /** Spid of the protein made in setUp and removed in tearDown. */
    private String spid;

    /** The lines expected for the protein, built in setUp from its unique values. */
    private String expectedLines;

    /**
     * Stores a protein with one external reference and an organism of its own, both unique per
     * run, puts it on the modified list and commits.
     */
    protected void setUp() throws PrivoFenDatabaseException {
        dbManager = new SPDBManager();
        entityManager = dbManager.getEntityManager();
        long now = System.currentTimeMillis();
        String ac = "TEM" + now;
        String species = "Testus exportii " + now;
        String name = "TestExportModifiedProtein" + now;

        dbManager.beginTxn();
        PrivoFenFactory factory = dbManager.getPrivoFenFactory();
        Protein protein = factory.createProtein();
        protein.setName(name);
        protein.setDescription("exported description");
        protein.getExternalReferences().addReference("testdb", ac);
        Organism organism = factory.createOrganism();
        organism.setSpecies(species);
        protein.setOrganism(organism);
        entityManager.add(protein);
        entityManager.updateModifiedList(protein);
        spid = protein.getSpid();
        dbManager.commitTxn();

        expectedLines = "testdb, " + ac + ", " + species + LINE_SEPARATOR
            + name + LINE_SEPARATOR
            + "exported description" + LINE_SEPARATOR;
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
     * With a path, the file holds exactly the text the task returns.
     */
    public void testExportToFile() throws PrivoFenDatabaseException, IOException {
        File file = File.createTempFile("TestExportModified", ".txt");
        try {
            TExportModifiedEntities task = new TExportModifiedEntities(file.getPath());
            task.execute(new XDebug());

            String text = task.getTextOutput();
            log.debug("export:" + LINE_SEPARATOR + text);
            assertTrue(text.startsWith("# PrivoFen Export:"));
            assertTrue("the protein must be exported", text.indexOf(expectedLines) >= 0);
            assertEquals(text, new String(Files.readAllBytes(file.toPath())));
        } finally {
            file.delete();
        }
    }

    /**
     * Without a path, the export is only returned as text.
     */
    public void testExportText() throws PrivoFenDatabaseException {
        TExportModifiedEntities task = new TExportModifiedEntities();
        task.execute(new XDebug());

        assertTrue("the protein must be exported", task.getTextOutput().indexOf(expectedLines) >= 0);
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
     * Takes the protein off the modified list, then deletes it with its external references,
     * aliases, literature references and organism. An unknown spid is ignored.
     */
    private void remove(String spid) throws PrivoFenDatabaseException {
        reopen();
        dbManager.beginTxn();
        Protein spe = (Protein) entityManager.lookupBySpid(spid);
        if (spe != null) {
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
