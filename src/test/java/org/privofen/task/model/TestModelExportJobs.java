/*
 * Exports the stored example model in several formats and reads each result back. SBML Level 1 v1,
 * Level 1 v2 and Level 2 v1 come from the TestSBML command line and from SBML writer objects, and
 * libSBML checks both. A kinetikit script comes from testkinetikit and a JSim model from a JSim
 * writer. setUp builds a new store before every test, so the model changes that two tests commit
 * don't reach the others. Each check holds the rate constants and amounts recomputed for that
 * format's units.
 */
package org.privofen.task.model;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

import org.privofen.database.SPDBManager;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.models.Model;
import org.privofen.util.TestSBML;
import org.privofen.util.TestStore;
import org.privofen.util.testkinetikit;
import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.LayoutModelPlugin;
import org.sbml.libsbml.SBMLDocument;
import org.sbml.libsbml.SBMLReader;
import org.sbml.libsbml.Unit;
import org.sbml.libsbml.UnitDefinition;
import org.sbml.libsbml.libsbmlConstants;

/**
 * The model exports of the example model "glucose phosphorylation", run from their start: one
 * compartment, five molecules and the Michaelis complex of the hexokinase reaction, the binding
 * reaction (R_1) and the two steps of the enzymatic reaction (R_2, R_3).
 */
public class TestModelExportJobs extends TestCase {

    static {
        // libSBML's Java classes call into this native library, so it must be loaded before any
        // SBMLReader or SBMLDocument is used.
        System.loadLibrary("sbmlj");
    }

    /**
     * A new store for each test; its constructor deletes the store folder and imports the data
     * again.
     */
    private TestStore store;
    private String spid;

    protected void setUp() throws Exception {
        store = new TestStore("modelexport");
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        // Assumes at least one model has this name; if none does, iterator().next() throws and
        // every test fails in setUp.
        spid = ((PrivoFenEntity) dbm.getEntityManager().lookupByName("glucose phosphorylation", Model.class)
                .iterator().next()).getSpid();
        // The lookup only reads, so the transaction is aborted rather than committed.
        dbm.abortTxn();
        dbm.close();
    }

    protected void tearDown() throws Exception {
        // Shuts the store down and restores the connection properties that were in force before
        // setUp.
        store.close();
    }

    public void testSBMLLevelsReadByLibSBML() throws Exception {
        // Each row holds the command-line flag, the expected SBML level and the expected version;
        // for example, "-L1v2" writes target/model-export-L1v2.xml, which must read back as level
        // 1, version 2.
        String[][] levels = { { "-L1v1", "1", "1" }, { "-L1v2", "1", "2" }, { "-L2v1", "2", "1" } };
        for (int i = 0; i < levels.length; i++) {
            File out = new File("target/model-export" + levels[i][0] + ".xml");
            TestSBML.main(new String[] { "-spid", spid, levels[i][0], "-o", out.getPath() });
            SBMLDocument doc = new SBMLReader().readSBML(out.getPath());
            // Puts the flag and libSBML's whole error log into every failure message, so a failure
            // shows which level broke and why.
            String where = levels[i][0] + " " + doc.getErrorLog().toString();
            // Only errors count; libSBML warnings are allowed.
            assertEquals(where, 0, doc.getErrorLog().getNumFailsWithSeverity(libsbmlConstants.LIBSBML_SEV_ERROR));
            assertEquals(where, Long.parseLong(levels[i][1]), doc.getLevel());
            assertEquals(where, Long.parseLong(levels[i][2]), doc.getVersion());
            org.sbml.libsbml.Model model = doc.getModel();
            assertEquals(where, 1, model.getNumCompartments());
            // The compartment size is 1e-12 litres; the tolerance of 1e-24 keeps the check tight
            // at that scale.
            assertEquals(1.0E-12, model.getCompartment("cytosol").getSize(), 1e-24);
            assertEquals(where, 6, model.getNumSpecies());
            assertEquals(100.0, model.getSpecies("glucose").getInitialAmount(), 1e-9);
            assertEquals("cytosol", model.getSpecies("HK1_GCKR").getCompartment());
            assertNotNull(where, model.getSpecies("Mickaelis_HXK1_HUMAN_glucose"));
            assertEquals(where, 3, model.getNumReactions());
            org.sbml.libsbml.Reaction binding = model.getReaction("R_1");
            assertEquals("HXK1_HUMAN", binding.getReactant(0).getSpecies());
            assertEquals("HK1_GCKR", binding.getProduct(0).getSpecies());
            KineticLaw law = binding.getKineticLaw();
            assertEquals(1.0, law.getParameter("KF_").getValue(), 1e-12); // 1e6 /M/s in uM
            // The unit id names a definition whose parts are checked below.
            assertEquals("uM_1_sec_1", law.getParameter("KF_").getUnits());
            assertEquals(0.1, law.getParameter("KB_").getValue(), 1e-12);
            // K1 = (K2 + K3) / KM = (0 + 10) / 5e-5 /M/s; K3 = Kp = 10 /s
            assertEquals(0.2, model.getReaction("R_2").getKineticLaw().getParameter("KF_").getValue(), 1e-12);
            // A first-order constant needs no concentration scaling, so 10 per second is exported
            // unchanged.
            assertEquals(10.0, model.getReaction("R_3").getKineticLaw().getParameter("KF_").getValue(), 1e-12);
            assertEquals("sec_1", model.getReaction("R_3").getKineticLaw().getParameter("KF_").getUnits());
            // Only the two units the rate constants use are defined: sec_1 and uM_1_sec_1.
            assertEquals(where, 2, model.getNumUnitDefinitions());
            assertEquals(-1, model.getUnitDefinition("sec_1").getUnit(0).getExponent());
            UnitDefinition secondOrder = model.getUnitDefinition("uM_1_sec_1");
            assertEquals(3, secondOrder.getNumUnits());
            for (int u = 0; u < secondOrder.getNumUnits(); u++) {
                Unit unit = secondOrder.getUnit(u);
                // Mole carries scale -6, which makes it micromole; litre and second keep scale 0.
                assertEquals(unit.isMole() ? -6 : 0, unit.getScale());
                // Litre has exponent 1, and mole and second have -1, which gives l/(umol·s), the
                // same as 1/(uM·s).
                assertEquals(unit.isLitre() ? 1 : -1, unit.getExponent());
            }
        }
        // the diagram goes into the Level 2 model as an SBML layout
        SBMLDocument l2 = new SBMLReader().readSBML("target/model-export-L2v1.xml");
        LayoutModelPlugin layouts = (LayoutModelPlugin) l2.getModel().getPlugin("layout");
        assertEquals(1, layouts.getNumLayouts());
        // Five glyphs for six species means at least one species is not drawn in the diagram.
        assertEquals(5, layouts.getLayout(0).getNumSpeciesGlyphs());
        assertEquals(3, layouts.getLayout(0).getReactionGlyph("ReactionGlyph_R_1").getNumSpeciesReferenceGlyphs());
    }

    public void testSBMLLevelsOfAModelInAtomsPerLitre() throws Exception {
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        Model model = (Model) dbm.getEntityManager().lookupBySpid(spid);
        // Committed to the store, so the change lasts until the next setUp builds a new store.
        model.setConcentrationUnit(dbm.getUnitManager().getUnit("atoms/l"));
        dbm.commitTxn();
        dbm.close();
        // One writer each for Level 1 v1, Level 1 v2 and Level 2, as in the test above.
        SBMLWriter[] writers = { new SBMLL1V1Writer(), new SBMLL1V2Writer(), new SBMLL2Writer() };
        for (int i = 0; i < writers.length; i++) {
            TSBMLModelExport export = new TSBMLModelExport(spid, writers[i]);
            export.execute(null);
            // getOutFile returns the SBML text itself, not a path, so it is parsed from a string.
            SBMLDocument doc = new SBMLReader().readSBMLFromString(export.getOutFile());
            String where = writers[i].getClass().getName() + " " + doc.getErrorLog().toString();
            assertEquals(where, 0, doc.getErrorLog().getNumFailsWithSeverity(libsbmlConstants.LIBSBML_SEV_ERROR));
            org.sbml.libsbml.Model sbml = doc.getModel();
            assertNotNull(where, sbml);
            assertEquals(where, 6, sbml.getNumSpecies());
            // 100 uM of glucose is 1e-4 * NA atoms per litre; kf 1e6 /M/s is 1e6 / NA per atoms/l and second
            assertEquals(6.02214199E19, sbml.getSpecies("glucose").getInitialAmount(), 1e9);
            org.sbml.libsbml.Parameter kf = sbml.getReaction("R_1").getKineticLaw().getParameter("KF_");
            // 1e6 / 6.02214199e23 is about 1.66e-18; the tolerance of 1e-27 is about a billionth
            // of that.
            assertEquals(1.0E6 / 6.02214199E23, kf.getValue(), 1e-27);
            UnitDefinition secondOrder = sbml.getUnitDefinition(kf.getUnits());
            assertEquals(where, 3, secondOrder.getNumUnits());
            for (int u = 0; u < secondOrder.getNumUnits(); u++) {
                Unit unit = secondOrder.getUnit(u);
                // With atoms per litre there is no micromole, so every unit keeps scale 0; in the
                // micromole case above, mole has scale -6.
                assertEquals(0, unit.getScale());
                assertEquals(unit.isLitre() ? 1 : -1, unit.getExponent());
            }
        }
    }

    public void testKinetikitScript() throws Exception {
        File out = new File("target/model-export.g");
        testkinetikit.main(new String[] { "-spid", spid, "-o", out.getPath() });
        String g = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        // Checks that the file starts with the genesis header and contains the kkit flat-dump
        // marker.
        assertTrue(g, g.startsWith("//genesis") && g.indexOf("// kkit Version 10 flat dumpfile") > 0);
        assertTrue("date hidden", g.indexOf("Saved on") < 0);
        // One kpool per species and one kreac per reaction.
        assertEquals(6, count(g, "simundump kpool "));
        assertEquals(3, count(g, "simundump kreac "));
        assertEquals(18, count(g, "addmsg "));
        // 100 uM of glucose in 1e-12 l: vol = 1e-12 * NA * 1e-6 molecules per uM
        Matcher glucose = Pattern.compile("simundump kpool /kinetics/glucose 0 0 100.0 100.0 (\\S+) \\1 0 0 (\\S+) 0 "
                + "/kinetics/geometry blue black 0 0 0").matcher(g);
        // The backreference \1 makes the two amount fields equal; group 1 is that amount and group
        // 2 is the volume factor.
        assertTrue(g, glucose.find());
        // 1e-12 l × 6.02214199e23 /mol × 1e-6 mol/umol = 602214.199 molecules per uM.
        assertEquals(602214.199, Double.parseDouble(glucose.group(2)), 1e-6);
        // 100 uM × 602214.199 = 6.02214199e7 molecules.
        assertEquals(6.02214199E7, Double.parseDouble(glucose.group(1)), 1e-4);
        // kf 1e6 /M/s becomes 1e6 / (NA * 1e-12) per molecule and second; kb stays 0.1 /s
        Matcher binding = Pattern.compile("simundump kreac /kinetics/R_1 0 (\\S+) (\\S+) ").matcher(g);
        assertTrue(g, binding.find());
        // 1e6 / (6.02214199e23 × 1e-12) = 1e6 / 6.02214199e11, which is about 1.66e-6.
        assertEquals(1.0E6 / (6.02214199E23 * 1.0E-12), Double.parseDouble(binding.group(1)), 1e-15);
        assertEquals(0.1, Double.parseDouble(binding.group(2)), 1e-12);
        // R_3 must send its product glucose_6_phosphate a REAC message.
        assertTrue(g, g.indexOf("addmsg /kinetics/R_3 /kinetics/glucose_6_phosphate REAC B A") > 0);
        assertTrue(g, g.trim().endsWith("complete_loading"));
    }

    public void testJSimModel() throws Exception {
        // the binding's k backward given per minute: 6 min-1 is 0.1 per second
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        Model model = (Model) dbm.getEntityManager().lookupBySpid(spid);
        ((org.privofen.datamodel.Reaction) model.getReactions().iterator().next()).getKBackward()
                .setValue(6.0, dbm.getUnitManager().getUnit("min-1"));
        dbm.commitTxn();
        dbm.close();
        TSBMLModelExport export = new TSBMLModelExport(spid, new JSimWriter());
        // Leaves the date out of the header, so the exact startsWith check below can pass.
        export.setHideDate(true);
        export.execute(null);
        String mod = export.getOutFile();
        // The header ends with the platform line separator, not with a fixed "\n".
        assertTrue(mod, mod.startsWith("// JSim model of \"glucose phosphorylation\" (" + spid + "), exported from PrivoFen"
                + System.getProperty("line.separator")));
        assertTrue(mod, mod.indexOf("math glucose_phosphorylation {") > 0 && mod.indexOf("realDomain t;") > 0);
        // Each of the six species is declared as a function of t and has its own ODE.
        assertEquals(mod, 6, count(mod, "(t);"));
        assertEquals(mod, 6, count(mod, ":t = "));
        // 6 per minute / 60 = 0.1 per second, so this check expects the reaction changed above to
        // be R_1; KF_R_1 stays 1.0 per uM and second, as in SBML.
        assertTrue(mod, mod.indexOf("real KF_R_1 = 1.0;") > 0 && mod.indexOf("real KB_R_1 = 0.1;") > 0);
        assertTrue(mod, mod.indexOf("real KF_R_3 = 10.0;") > 0);
        assertTrue(mod, mod.indexOf("when (t=t.min) glucose = 100.0;") > 0);
        // Glucose is used up by the forward step of R_2 and given back by its backward step,
        // through the Michaelis complex.
        assertTrue(mod, mod.indexOf("glucose:t = (KB_R_2*Mickaelis_HXK1_HUMAN_glucose-KF_R_2*glucose*HXK1_HUMAN);") > 0);
        assertTrue(mod, mod.indexOf("glucose_6_phosphate:t = (KF_R_3*Mickaelis_HXK1_HUMAN_glucose-KB_R_3*glucose_6_phosphate*HXK1_HUMAN);") > 0);
    }

    private static int count(String text, String part) {
        int n = 0;
        // Each search starts one character after the previous match, so overlapping matches are
        // counted: count("aaa", "aa") is 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }
}
