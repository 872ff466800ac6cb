/*
 * Exercises submission import and export against the test store. importFile runs the same parse,
 * validate and save steps as the command-line import. run starts programs that exit in a JVM of
 * their own and returns their exit status. The round trip points PropertyManager at an in-memory
 * H2 database and restores the test URL in a finally block, so the later steps work on the first
 * store again. Reaction updates go through TUpdateReactions.main. Refused submissions are checked
 * through the error codes of XMLImport.getErrors().
 */
package org.privofen.bioimport;

import java.io.File;
import java.nio.file.Files;

import junit.framework.TestCase;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.model.XDebug;
import org.privofen.task.xml.TUpdateReactions;
import org.privofen.test.ComparePrivoFenXML;
import org.privofen.util.AddInitUsers;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.PropertyManager;
import org.privofen.util.TestStore;

/**
 * Submissions in and out: the import of data/submission.xml as XMLImport runs it,
 * the export of the store, the comparison of two exports, reaction updates, a
 * submission of nested complexes and a model without a target unit, and the
 * refusal of a submission with a broken reference or a wrong rate unit.
 */
public class TestXMLImportExport extends TestCase {

    /**
     * The JDO connection URL property, switched for the round trip and then set back.
     */
    private static final String URL_KEY = "javax.jdo.option.ConnectionURL";
    private static final String CHAIN = "src/test/resources/xml/complex-chain.xml";

    /** What XMLImport -input F -autoSave does, short of exiting. */
    private XMLImport importFile(String file) throws Exception {
        // Parsing, validating and saving run in this order; errors found along the way are read by
        // the caller from getErrors().
        XMLImport xmlImport = new XMLImport("admin");
        xmlImport.parseImportFileByName(file);
        xmlImport.validateXML();
        xmlImport.saveSubmission();
        return xmlImport;
    }

    /** Runs a program that ends by exiting in a JVM of its own; returns its exit status. */
    private int run(Class program, String[] args) throws Exception {
        // The command is java, -cp, this JVM's classpath and the class name, followed by the
        // program's own arguments.
        String[] command = new String[4 + args.length];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = program.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // inheritIO sends the child's output to this test's console.
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    public void testImportExportCompareAndUpdate() throws Exception {
        AddInitUsers.main(new String[0]);
        assertFalse(importFile("data/submission.xml").getErrors().hasErrors());
        // The spid of the ATP entry, used later as both sides of the updated reaction.
        String atp = TestStore.spidOfAc("39084", "nico");
        assertNotNull(atp);
        assertNotNull(TestStore.spidOfAc("local_pi", "nico"));

        XMLExport export = new XMLExport(new XDebug());
        String all = export.exportAll();
        File first = File.createTempFile("export", ".xml");
        Files.write(first.toPath(), all.getBytes("UTF-8"));
        // valid against the submission schema: an enzymatic reaction's equation is written once
        javax.xml.validation.SchemaFactory.newInstance(javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI)
                .newSchema(new File("src/main/webapp/schema/sp_submission2.xsd")).newValidator()
                .validate(new javax.xml.transform.stream.StreamSource(first));

        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        EntityManager em = dbm.getEntityManager();
        // The submission holds one model and one pathway; the reaction count is kept to compare
        // after the round trip.
        assertEquals(1, em.getNumEntities(PrivoFenConstants.MODELCLASS));
        assertEquals(1, em.getNumEntities(PrivoFenConstants.PATHWAYCLASS));
        int reactions = em.getNumEntities(PrivoFenConstants.REACTIONCLASS);
        EnzymaticReaction hexokinase = (EnzymaticReaction) em.getAll(
                PrivoFenConstants.ENZYMATICREACTIONCLASS).iterator().next();
        String hexokinaseSpid = hexokinase.getSpid();
        Reaction binding = null;
        // Keeps the last reaction the enzyme takes part in; it is the reaction updated further
        // down.
        for (java.util.Iterator i = hexokinase.getEnzyme().involvedIn().iterator(); i.hasNext();) {
            Object o = i.next();
            if (o instanceof Reaction) {
                binding = (Reaction) o;
            }
        }
        dbm.commitTxn();
        dbm.close();

        // one entity with what it refers to
        PrivofenSubmission one = (PrivofenSubmission) PrivofenSubmission.unmarshal(
                new java.io.StringReader(export.exportBySpid(hexokinaseSpid)));
        // Exporting one enzymatic reaction brings along the proteins and small molecules it refers
        // to, but no other reactions and no models.
        assertEquals(1, one.getEnzymaticReactionCount());
        assertEquals(0, one.getReactionCount());
        assertEquals(0, one.getModelCount());
        assertEquals(4, one.getSmallMolecules().getSmallMoleculeCount());
        assertEquals("HXK1_HUMAN", one.getProteins().getProtein(0).getName());

        // the export read into an empty store exports the same again
        String testUrl = PropertyManager.getInstance().getProperty(URL_KEY);
        // Shuts down the current database so that the next SPDBManager opens the URL set below.
        new SPDBManager().shutdown();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections for as long as
        // the JVM runs.
        PropertyManager.getInstance().put(URL_KEY, "jdbc:h2:mem:privofen-roundtrip;DB_CLOSE_DELAY=-1");
        try {
            AddInitUsers.main(new String[0]);
            XMLImport again = importFile(first.getPath());
            assertFalse(again.getErrors().getErrors().toString() + " in " + first, again.getErrors().hasErrors());
            File second = File.createTempFile("export", ".xml");
            Files.write(second.toPath(), new XMLExport(new XDebug()).exportAll().getBytes("UTF-8"));
            // Exit status 0 means ComparePrivoFenXML found the two exports alike.
            assertEquals(0, run(ComparePrivoFenXML.class,
                    new String[] { "-firstFile", first.getPath(), "-secondFile", second.getPath() }));
            dbm = new SPDBManager();
            dbm.beginTxn();
            // The store rebuilt from the export holds as many reactions as the first one.
            assertEquals(reactions, dbm.getEntityManager().getNumEntities(PrivoFenConstants.REACTIONCLASS));
            dbm.commitTxn();
            dbm.close();
        } finally {
            // Runs even when an assertion fails, so the test store's URL is always put back.
            new SPDBManager().shutdown();
            PropertyManager.getInstance().put(URL_KEY, testUrl);
        }

        // a changed description and rate are written back to the saved reaction
        String update = "<privofen-submission><reaction spid=\"" + binding.getSpid() + "\">"
                + "<description>updated binding</description>"
                + "<left><molecule spid=\"" + atp + "\"/></left><right><molecule spid=\"" + atp + "\"/></right>"
                + "<parameters><KForward value=\"2.0E6\" unit=\"M-1.sec-1\"/>"
                + "<KBackward value=\"0.2\" unit=\"sec-1\"/></parameters>"
                + "<publications><ref pmid=\"54321\"/></publications></reaction></privofen-submission>";
        File updateFile = File.createTempFile("update", ".xml");
        Files.write(updateFile.toPath(), update.getBytes("UTF-8"));
        TUpdateReactions.main(new String[] { "-file", updateFile.getPath() });

        dbm = new SPDBManager();
        dbm.beginTxn();
        Reaction updated = (Reaction) dbm.getEntityManager().lookupBySpid(binding.getSpid());
        assertEquals("updated binding", updated.getDescription());
        // A delta of 0.0 requires the stored rate to be exactly 2.0E6.
        assertEquals(2.0E6, updated.getKForward().getValue(), 0.0);
        assertEquals(54321, ((org.privofen.datamodel.LiteratureReference) updated.getLiteratureReferences()
                .iterator().next()).getPMID());
        dbm.commitTxn();
        dbm.close();

        // an update of the description alone keeps the rates and publications
        Files.write(updateFile.toPath(), ("<privofen-submission><reaction spid=\"" + binding.getSpid() + "\">"
                + "<description>described again</description></reaction></privofen-submission>").getBytes("UTF-8"));
        TUpdateReactions.main(new String[] { "-file", updateFile.getPath() });
        dbm = new SPDBManager();
        dbm.beginTxn();
        updated = (Reaction) dbm.getEntityManager().lookupBySpid(binding.getSpid());
        assertEquals("described again", updated.getDescription());
        assertEquals(2.0E6, updated.getKForward().getValue(), 0.0);
        assertTrue(updated.getLiteratureReferences().iterator().hasNext());
        dbm.commitTxn();
        dbm.close();

        // two exports without small molecules, proteins or complexes compare as similar
        dbm = new SPDBManager();
        dbm.beginTxn();
        String hsp56 = ((org.privofen.datamodel.PrivoFenEntity) dbm.getEntityManager().lookupByName("hsp56",
                PrivoFenConstants.NAMEDCHEMICALCLASS).iterator().next()).getSpid();
        dbm.commitTxn();
        dbm.close();
        // Two files with the same export of one named chemical.
        File[] named = { File.createTempFile("export", ".xml"), File.createTempFile("export", ".xml") };
        for (int i = 0; i < named.length; i++) {
            Files.write(named[i].toPath(), export.exportBySpid(hsp56).getBytes("UTF-8"));
        }
        assertEquals(0, run(ComparePrivoFenXML.class,
                new String[] { "-firstFile", named[0].getPath(), "-secondFile", named[1].getPath() }));
    }

    public void testComplexChainModelWillProvideAndRateUnit() throws Exception {
        TestStore store = new TestStore("xmlimport");
        try {
            // the same submission with a first-order rate constant in a second-order unit
            String chain = new String(Files.readAllBytes(new File(CHAIN).toPath()), "UTF-8");
            // This exact element must occur in the chain file; otherwise replace changes nothing
            // and the assertion below fails.
            String release = "<KForward value=\"0.05\" unit=\"sec-1\"/>";
            File wrongUnit = File.createTempFile("submission", ".xml");
            Files.write(wrongUnit.toPath(),
                    chain.replace(release, release.replace("sec-1", "M-1.sec-1")).getBytes("UTF-8"));
            // Error codes are held as Integers, so the constant is boxed before contains.
            assertTrue(importFile(wrongUnit.getPath()).getErrors().getErrorCodes().contains(new Integer(ValidationErrors.INVALID_REACTION_RATE_UNIT)));

            // complexes listed before the components they contain, and a model without a target
            // unit whose complex is provided by the model
            XMLImport xmlImport = importFile(CHAIN);
            assertFalse(xmlImport.getErrors().getErrors().toString(), xmlImport.getErrors().hasErrors());
            SPDBManager dbm = new SPDBManager();
            dbm.beginTxn();
            assertEquals(3, dbm.getEntityManager().getNumEntities(PrivoFenConstants.COMPLEXCLASS));
            assertEquals(2, dbm.getEntityManager().getNumEntities(PrivoFenConstants.MODELCLASS));
            dbm.commitTxn();
            dbm.close();
        } finally {
            store.close();
        }
    }

    public void testBrokenReferenceIsRefusedAndNothingSaved() throws Exception {
        XMLImport xmlImport = importFile("src/test/resources/xml/broken-reference.xml");
        assertTrue(xmlImport.getErrors().getErrorCodes().contains(new Integer(ValidationErrors.SPID_DOES_NOT_EXIST)));
        // After the refusal the unresolved molecule has no spid, so nothing from the submission
        // was saved.
        assertNull(TestStore.spidOfAc("local_lonely", "nico"));
    }
}
