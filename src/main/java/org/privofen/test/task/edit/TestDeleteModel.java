package org.privofen.test.task.edit;

import java.util.Date;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.models.Model;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TDeleteModel;

/**
 * Deletes a model made in setUp with TDeleteModel, and checks that a spid of another kind of
 * entity is refused. Needs no preloaded data.
 */
public class TestDeleteModel extends TestCase {

    private static Logger log = Logger.getLogger(TestDeleteModel.class);

    private SPDBManager dbManager;
    private EntityManager entityManager;

    /** Spids of the model and the protein made in setUp; tearDown removes what is left. */
    private String modelSpid;
    private String proteinSpid;

    /** Submitter of the model's change log, unique per run so its change logs can be counted. */
    private String submitter;

    /**
     * Stores a model with a change log, and a protein, and commits them.
     */
    protected void setUp() throws PrivoFenDatabaseException {
        dbManager = new SPDBManager();
        entityManager = dbManager.getEntityManager();
        submitter = "testdeletemodel" + System.currentTimeMillis();

        dbManager.beginTxn();
        Model model = dbManager.getPrivoFenFactory().createModel();
        model.setName("TestDeleteModelModel");
        ChangeLog changeLog = new ChangeLog();
        changeLog.setSubmittedBy(submitter);
        changeLog.setDateSubmitted(new Date());
        changeLog.setDateLastModified(new Date());
        model.setChangeLog(changeLog);
        entityManager.add(model);
        modelSpid = model.getSpid();

        Protein protein = dbManager.getPrivoFenFactory().createProtein();
        protein.setName("TestDeleteModelProtein");
        entityManager.add(protein);
        proteinSpid = protein.getSpid();
        dbManager.commitTxn();
    }

    protected void tearDown() throws PrivoFenDatabaseException {
        try {
            // A failed assertion can leave the test's transaction open.
            dbManager.abortTxn();
            remove(modelSpid);
            remove(proteinSpid);
        } finally {
            dbManager.shutdown();
        }
    }

    /**
     * The model and its change log are gone from the store.
     */
    public void testDeleteModel() throws PrivoFenDatabaseException {
        dbManager.beginTxn();
        assertTrue(entityManager.lookupBySpid(modelSpid) instanceof Model);
        assertEquals(1, dbManager.getUserManager().getChangeLogs(submitter).size());
        dbManager.commitTxn();

        TDeleteModel task = new TDeleteModel(modelSpid);
        task.execute(new XDebug());

        reopen();
        dbManager.beginTxn();
        assertNull("the model must be deleted", entityManager.lookupBySpid(modelSpid));
        assertEquals(0, dbManager.getUserManager().getChangeLogs(submitter).size());
        dbManager.commitTxn();
    }

    /**
     * A spid that names a protein records error 33 (SPID_DOES_NOT_REFERENCE_MODEL) and deletes
     * nothing.
     */
    public void testDeleteNonModel() throws PrivoFenDatabaseException {
        TDeleteModel task = new TDeleteModel(proteinSpid);
        task.execute(new XDebug());

        ValidationErrors errors = task.getErrors();
        assertNotNull(errors);
        log.debug("errors: " + errors);
        assertTrue(errors.getErrorCodes().contains(
                new Integer(ValidationErrors.SPID_DOES_NOT_REFERENCE_MODEL)));

        reopen();
        dbManager.beginTxn();
        assertNotNull("the protein must be kept", entityManager.lookupBySpid(proteinSpid));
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
