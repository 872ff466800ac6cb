/*
 * Runs the task programs on the example data in a TestStore and checks their effect by reading the
 * database back. begin closes any earlier manager and opens a new SPDBManager with a new
 * transaction, so each read sees what the programs have committed. tearDown aborts and closes the
 * last manager before closing the store. Entities fetched after one begin belong to a manager that
 * the next begin closes, so the tests compare names, aliases and spids rather than the entity
 * objects.
 */
package org.privofen.task;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Iterator;

import junit.framework.TestCase;

import org.privofen.bioimport.SmallMoleculeImporter;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.task.edit.TEditAlias;
import org.privofen.task.edit.TEditPrivoFenEntity;
import org.privofen.util.ExportModifiedEntities;
import org.privofen.util.ImportModifiedEntities;
import org.privofen.util.MainOutput;
import org.privofen.util.TestStore;

/**
 * The task programs on the example data, run through their main as their
 * users run them.
 */
public class TestTaskPrograms extends TestCase {

    private TestStore store;
    /**
     * Manager from the latest begin, or null if begin was never called; tearDown checks for null
     * before aborting.
     */
    private SPDBManager dbm;

    protected void setUp() throws Exception {
        store = new TestStore("tasks");
    }

    protected void tearDown() throws Exception {
        if (dbm != null) {
            dbm.abortTxn();
            dbm.close();
        }
        store.close();
    }

    private EntityManager begin() throws Exception {
        if (dbm != null) {
            dbm.close();
        }
        dbm = new SPDBManager();
        dbm.beginTxn();
        return dbm.getEntityManager();
    }

    /**
     * Finds a chemical by accession and database in a new transaction; null is passed as the
     * species.
     */
    private Chemical chemical(String ac, String db) throws Exception {
        EntityManager em = begin();
        return (Chemical) em.lookupByAC(ac, db, null);
    }

    public void testSmallMoleculeImporterCreatesThenUpdates() throws Exception {
        // The importer runs twice on the same input. After the first run the entries exist with
        // their name, SMILES and alias. After the second run each accession still has exactly one
        // entity, so a rerun updates existing entries instead of adding new ones.
        String[] args = { "-input", "src/test/resources/import/small-molecules.txt", "-noopt", "-commitsize", "1" };
        SmallMoleculeImporter.main(args);
        SmallMolecule pyruvate = (SmallMolecule) chemical("local_pyruvate", "nico");
        assertEquals("pyruvate", pyruvate.getName());
        assertEquals("CC(=O)C(=O)O", pyruvate.getSmiles());
        assertTrue(pyruvate.getAliases().getAsCollection().contains("pyruvic acid"));

        SmallMoleculeImporter.main(args);
        assertEquals(1, begin().lookupByACDB("local_pyruvate", "nico").size());
        assertEquals(1, begin().lookupByACDB("local_lactate", "nico").size());
    }

    public void testReactionSearchModelsAndScan() throws Exception {
        String byKeyword = MainOutput.run(TSearchReactions.class,
                new String[] { "-keyword", "hexokinase", "-chemType", "proteins" });
        String byUser = MainOutput.run(TSearchReactions.class, new String[] { "-keyword", "user:admin" });
        // The text after "printing the list" is split on whitespace followed by "sp", so n listed
        // spids give n + 1 pieces. The 3 pieces mean two hexokinase reactions are listed, e.g.
        // "... sp12 sp15" gives ["...", "12", "15"]; user:admin must list at least two.
        assertTrue(byKeyword, byKeyword.indexOf("sp") > 0);
        String list = byKeyword.substring(byKeyword.indexOf("printing the list"));
        assertEquals(byKeyword, 3, list.split("\\s+sp").length);
        assertTrue(byUser, byUser.substring(byUser.indexOf("printing the list")).split("\\s+sp").length >= 3);

        // TGetModel with no arguments must print the unit uM.
        assertTrue(MainOutput.run(TGetModel.class, new String[0]).indexOf("unit: uM") >= 0);

        // a first-order rate given in a second-order unit is flagged
        EntityManager em = begin();
        PrivoFenFactory factory = dbm.getPrivoFenFactory();
        Reaction wrong = factory.createReaction();
        wrong.addToLeft((Chemical) em.lookupByAC("147337", "nico", null));
        wrong.addToRight((Chemical) em.lookupByAC("local_pi", "nico", null));
        // The forward rate is given in M-1.sec-1, a second-order unit, for a reaction with one
        // substrate. The scan must report INVALID_REACTION_RATE_UNIT together with this reaction's
        // spid.
        wrong.setKForward(factory.createParameter(1.0, dbm.getUnitManager().getUnit("M-1.sec-1")));
        wrong.setKBackward(factory.createParameter(1.0, dbm.getUnitManager().getUnit("sec-1")));
        em.add(wrong);
        String wrongSpid = wrong.getSpid();
        // Committed before the scan so the program, using its own manager, sees the reaction.
        dbm.commitTxn();
        String scan = MainOutput.run(TScanEnzReactionsAndReactions.class, new String[0]);
        assertTrue(scan, scan.indexOf("INVALID_REACTION_RATE_UNIT") >= 0 && scan.indexOf(wrongSpid) >= 0);
    }

    public void testEditAliasAndModifiedEntitiesRoundTrip() throws Exception {
        String atp = chemical("39084", "nico").getSpid();
        // After the edit, alias2 is present and alias1 is gone, so the alias named by -alias1 is
        // replaced by -alias2.
        TEditAlias.main(new String[] { "-spid", atp, "-alias1", "adenosine triphosphate", "-alias2", "ATP(4-)" });
        Chemical edited = chemical("39084", "nico");
        assertTrue(edited.getAliases().getAsCollection().contains("ATP(4-)"));
        assertFalse(edited.getAliases().getAsCollection().contains("adenosine triphosphate"));
        // An unknown spid raises nothing; the program's output names it.
        String unknown = MainOutput.run(TEditAlias.class, new String[] { "-spid", "sp9999", "-alias1", "a", "-alias2", "b" });
        assertTrue(unknown, unknown.indexOf("sp9999") >= 0);

        new TEditPrivoFenEntity("nico", "local_glucose", "D-glucose", "glucose, the D form", null).execute(null);
        File file = File.createTempFile("modified", ".txt");
        // local_glucose was just renamed, and the export must list it with its new name D-glucose.
        ExportModifiedEntities.main(new String[] { "-output", file.getPath() });
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(text, text.indexOf("local_glucose") >= 0 && text.indexOf("D-glucose") >= 0);

        // The name is changed in the exported file and imported back, and the stored name must
        // follow the file.
        Files.write(file.toPath(), text.replace("D-glucose", "dextrose").getBytes("UTF-8"));
        ImportModifiedEntities.main(new String[] { "-input", file.getPath() });
        assertEquals("dextrose", chemical("local_glucose", "nico").getName());
    }

    public void testDeleteReactionUnlinksItsMolecules() throws Exception {
        EntityManager em = begin();
        Reaction reaction = dbm.getPrivoFenFactory().createReaction();
        reaction.addToLeft((Chemical) em.lookupByAC("147337", "nico", null));
        reaction.addToRight((Chemical) em.lookupByAC("local_pi", "nico", null));
        em.add(reaction);
        String spid = reaction.getSpid();
        dbm.commitTxn();
        // Linking records the reaction in its molecules' involvedIn, which is what the delete must
        // undo. The reaction was committed first, so the task sees it.
        new TLinkComponentsToReactions(spid).execute(null);
        assertTrue(involvedSpids(chemical("147337", "nico").involvedIn()).contains(spid));

        // After the delete, the spid finds nothing, and neither molecule lists it in involvedIn
        // any more.
        new TDeleteReaction(spid).execute(null);
        assertNull(begin().lookupBySpid(spid));
        assertFalse(involvedSpids(chemical("147337", "nico").involvedIn()).contains(spid));
        assertFalse(involvedSpids(chemical("local_pi", "nico").involvedIn()).contains(spid));
    }

    /**
     * Turns entities into their spids so contains compares strings.
     */
    private Collection involvedSpids(Collection entities) {
        Collection spids = new java.util.ArrayList();
        for (Iterator i = entities.iterator(); i.hasNext();) {
            spids.add(((org.privofen.datamodel.PrivoFenEntity) i.next()).getSpid());
        }
        return spids;
    }
}
