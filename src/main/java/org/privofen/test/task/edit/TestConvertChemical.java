package org.privofen.test.task.edit;

import java.util.Collection;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.Organism;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.model.XDebug;
import org.privofen.task.edit.TConvertChemical;

/**
 * Converts a protein into a small molecule and a small molecule into a protein with
 * TConvertChemical, and checks that a small molecule without a species is refused. The chemicals
 * and the organism are made here, so no preloaded data is needed.
 */
public class TestConvertChemical extends TestCase {

    private static Logger log = Logger.getLogger(TestConvertChemical.class);

    private SPDBManager dbManager;
    private EntityManager entityManager;

    /** Spid of the chemical a test made; tearDown removes whatever then carries it. */
    private String spid;

    /** The chemical's external reference, unique per run. */
    private final String db = "testdb";
    private String ac;

    /** Species of the organism made in setUp, unique per run. */
    private String species;

    /**
     * Stores an organism for the conversions into proteins.
     */
    protected void setUp() throws PrivoFenDatabaseException {
        dbManager = new SPDBManager();
        entityManager = dbManager.getEntityManager();
        long now = System.currentTimeMillis();
        ac = "TCC" + now;
        species = "Testus convertii " + now;

        dbManager.beginTxn();
        Organism organism = dbManager.getPrivoFenFactory().createOrganism();
        organism.setSpecies(species);
        dbManager.makePersistent(organism);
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
     * The small molecule keeps the spid, name, description, alias and external reference of the
     * protein, and the protein is gone.
     */
    public void testProteinToSmallMolecule() throws PrivoFenDatabaseException {
        store(dbManager.getPrivoFenFactory().createProtein());

        TConvertChemical task = new TConvertChemical(spid, null);
        task.execute(new XDebug());
        assertFalse(task.getErrors().toString(), task.getErrors().hasErrors());

        reopen();
        dbManager.beginTxn();
        Object converted = entityManager.lookupBySpid(spid);
        assertTrue("must now be a small molecule", converted instanceof SmallMolecule);
        checkCopied((Chemical) converted);
        dbManager.commitTxn();
    }

    /**
     * The protein made from a small molecule gets the organism of the given species.
     */
    public void testSmallMoleculeToProtein() throws PrivoFenDatabaseException {
        store(dbManager.getPrivoFenFactory().createSmallMolecule());

        TConvertChemical task = new TConvertChemical(spid, species, null);
        task.execute(new XDebug());
        assertFalse(task.getErrors().toString(), task.getErrors().hasErrors());

        reopen();
        dbManager.beginTxn();
        Object converted = entityManager.lookupBySpid(spid);
        assertTrue("must now be a protein", converted instanceof Protein);
        checkCopied((Chemical) converted);
        assertNotNull(((Protein) converted).getOrganism());
        assertEquals(species, ((Protein) converted).getOrganism().getSpecies());
        dbManager.commitTxn();
    }

    /**
     * Without a species a small molecule is not converted, and error 30
     * (CHEM_CONVERSION_INVALID_ORG) is recorded.
     */
    public void testSmallMoleculeWithoutSpecies() throws PrivoFenDatabaseException {
        store(dbManager.getPrivoFenFactory().createSmallMolecule());

        ValidationErrors errors = new ValidationErrors();
        TConvertChemical task = new TConvertChemical(spid, errors);
        task.execute(new XDebug());
        log.debug("errors: " + errors);
        assertTrue(errors.getErrorCodes().contains(
                new Integer(ValidationErrors.CHEM_CONVERSION_INVALID_ORG)));

        reopen();
        dbManager.beginTxn();
        assertTrue("must be left a small molecule", entityManager.lookupBySpid(spid) instanceof SmallMolecule);
        dbManager.commitTxn();
    }

    /**
     * Gives the chemical a name, description, alias and external reference, and stores it.
     */
    private void store(Chemical chemical) throws PrivoFenDatabaseException {
        dbManager.beginTxn();
        chemical.setName("TestConvertChemical");
        chemical.setDescription("to be converted");
        chemical.getAliases().addAlias("testconvertalias");
        chemical.getExternalReferences().addReference(db, ac);
        entityManager.add(chemical);
        spid = chemical.getSpid();
        dbManager.commitTxn();
    }

    /**
     * Checks what the converted chemical must have taken over, and that the reference of the
     * source chemical went with it, leaving one entity for the pair.
     */
    private void checkCopied(Chemical converted) throws PrivoFenDatabaseException {
        assertEquals("TestConvertChemical", converted.getName());
        assertEquals("to be converted", converted.getDescription());
        assertTrue(converted.getAliases().getAsCollection().contains("testconvertalias"));
        assertEquals(ac, converted.getExternalReferences().getAccessionCode(db));
        Collection withReference = entityManager.lookupByACDB(ac, db);
        assertEquals(1, withReference.size());
        assertTrue(withReference.contains(converted));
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
     * Takes the chemical out of the full-text index, then deletes it with its external
     * references, aliases and literature references, and deletes the organism made in setUp.
     */
    private void remove(String spid) throws PrivoFenDatabaseException {
        reopen();
        dbManager.beginTxn();
        PrivoFenEntity spe = spid == null ? null : (PrivoFenEntity) entityManager.lookupBySpid(spid);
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
        Organism organism = entityManager.lookupOrganismBySpecies(species);
        if (organism != null) {
            entityManager.delete(organism);
        }
        dbManager.commitTxn();
    }
}
