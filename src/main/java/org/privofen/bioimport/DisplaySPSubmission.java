/*
 * Renders a submission as plain text, one method per section. Each section method starts a buffer
 * with a title line from header, walks the section's enumeration and adds one line per item
 * through entry. Molecule references inside an item go through molecule, molecules and equation,
 * which turn nested molecules into readable text. displaySummary instead prints one count per
 * section. Every method reads the submission given to the constructor, so they can be called in
 * any order.
 */
package org.privofen.bioimport;

import java.util.Enumeration;

import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Concentration_measurement;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Pathway;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.Protein;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.task.xml.TCoreTasks;

/**
 * Plain-text listing of the sections of a submission, one entry a line.
 */
public class DisplaySPSubmission {

    private static final String NL = "\n";

    /**
     * The constructor does not check this for null, and every display method dereferences it at
     * once.
     */
    private PrivofenSubmission submission;

    public DisplaySPSubmission(PrivofenSubmission submission) {
        this.submission = submission;
    }

    public String displaySmallMolecules() {
        StringBuffer sb = header("Small Molecules");
        // A missing section container counts as empty: only the header line is returned.
        if (submission.getSmallMolecules() != null) {
            Enumeration e = submission.getSmallMolecules().enumerateSmallMolecule();
            while (e.hasMoreElements()) {
                SmallMolecule sm = (SmallMolecule) e.nextElement();
                entry(sb, sm.getId(), sm.getSpid(), sm.getName());
            }
        }
        return sb.toString();
    }

    public String displayProteins() {
        StringBuffer sb = header("Proteins");
        if (submission.getProteins() != null) {
            Enumeration e = submission.getProteins().enumerateProtein();
            while (e.hasMoreElements()) {
                Protein p = (Protein) e.nextElement();
                entry(sb, p.getId(), p.getSpid(), p.getName());
            }
        }
        return sb.toString();
    }

    public String displayConcentrationMeasurements() {
        StringBuffer sb = header("Concentration Measurements");
        if (submission.getConcentration_measurements() != null) {
            Enumeration e = submission.getConcentration_measurements().enumerateConcentration_measurement();
            while (e.hasMoreElements()) {
                Concentration_measurement cm = (Concentration_measurement) e.nextElement();
                // The text joins the measured molecule's display text, the value and the unit with
                // single spaces; a null molecule gives empty text, so the line then has two spaces
                // after the colon.
                entry(sb, cm.getId(), cm.getSpid(), molecule(cm.getMolecule()) + " " + cm.getValue() + " "
                        + cm.getUnit());
            }
        }
        return sb.toString();
    }

    public String displayComponents() {
        StringBuffer sb = header("Components");
        if (submission.getComponents() != null) {
            Enumeration e = submission.getComponents().enumerateComplex();
            while (e.hasMoreElements()) {
                Complex c = (Complex) e.nextElement();
                // A complex is shown as its name, " = " and its molecules joined by " : "; for
                // example, a complex AB of molecules A and B with spid c1 gives "c1: AB = A : B".
                entry(sb, c.getId(), c.getSpid(), c.getName() + " = " + molecules(c.enumerateMolecule(), " : "));
            }
            // Modified chemicals follow all complexes under the same Components header.
            e = submission.getComponents().enumerateModifiedChemical();
            while (e.hasMoreElements()) {
                ModifiedChemical m = (ModifiedChemical) e.nextElement();
                entry(sb, m.getId(), m.getSpid(), m.getName() + " (" + m.getType() + " from "
                        + molecule(m.getMolecule()) + ")");
            }
        }
        return sb.toString();
    }

    public String displayReactions() {
        StringBuffer sb = header("Reactions");
        // Reactions, enzymatic reactions, models and pathways are enumerated straight from the
        // submission, so these four methods have no null check on a container.
        Enumeration e = submission.enumerateReaction();
        while (e.hasMoreElements()) {
            Reaction r = (Reaction) e.nextElement();
            entry(sb, r.getId(), r.getSpid(), equation(r));
        }
        return sb.toString();
    }

    public String displayEnzymatics() {
        StringBuffer sb = header("Enzymatic Reactions");
        Enumeration e = submission.enumerateEnzymaticReaction();
        while (e.hasMoreElements()) {
            EnzymaticReaction er = (EnzymaticReaction) e.nextElement();
            // A missing enzyme gives empty brackets, for example "er1: A = B []", and a missing
            // inner reaction gives an empty equation.
            String enzyme = er.getEnzyme() == null ? "" : molecule(er.getEnzyme().getMolecule());
            entry(sb, er.getId(), er.getSpid(), equation(er.getReaction()) + " [" + enzyme + "]");
        }
        return sb.toString();
    }

    public String displayModels() {
        StringBuffer sb = header("Models");
        Enumeration e = submission.enumerateModel();
        while (e.hasMoreElements()) {
            Model m = (Model) e.nextElement();
            // A null name is appended as the text "null", as StringBuffer does for any null
            // string.
            entry(sb, m.getId(), m.getSpid(), m.getName() + " (" + m.getModelReactionCount() + " reactions)");
        }
        return sb.toString();
    }

    public String displayPathways() {
        StringBuffer sb = header("Pathways");
        Enumeration e = submission.enumeratePathway();
        while (e.hasMoreElements()) {
            Pathway p = (Pathway) e.nextElement();
            entry(sb, p.getId(), p.getSpid(), p.getName() + " (" + p.getPathwayReactionCount() + " reactions)");
        }
        return sb.toString();
    }

    /** The number of entries of each section. */
    public String displaySummary() {
        // Sections held in a container count as 0 when that container is null; the four lists held
        // directly by the submission use its own count methods.
        StringBuffer sb = header("Summary");
        count(sb, "Small Molecules", submission.getSmallMolecules() == null ? 0
                : submission.getSmallMolecules().getSmallMoleculeCount());
        count(sb, "Proteins", submission.getProteins() == null ? 0 : submission.getProteins().getProteinCount());
        count(sb, "Complexes", submission.getComponents() == null ? 0
                : submission.getComponents().getComplexCount());
        count(sb, "Modified Chemicals", submission.getComponents() == null ? 0
                : submission.getComponents().getModifiedChemicalCount());
        count(sb, "Named Chemicals", submission.getNamedChemicals() == null ? 0
                : submission.getNamedChemicals().getNamedChemicalCount());
        count(sb, "Named Chemical Interactions", submission.getNamedChemicalInteractions() == null ? 0
                : submission.getNamedChemicalInteractions().getNamedChemicalInteractionCount());
        count(sb, "Concentration Measurements", submission.getConcentration_measurements() == null ? 0
                : submission.getConcentration_measurements().getConcentration_measurementCount());
        count(sb, "Reactions", submission.getReactionCount());
        count(sb, "Enzymatic Reactions", submission.getEnzymaticReactionCount());
        count(sb, "Models", submission.getModelCount());
        count(sb, "Pathways", submission.getPathwayCount());
        return sb.toString();
    }

    private StringBuffer header(String title) {
        // For the title "Proteins" the buffer starts as "--- Proteins ---" followed by a newline.
        return new StringBuffer("--- ").append(title).append(" ---").append(NL);
    }

    private void entry(StringBuffer sb, String id, String spid, String text) {
        // The spid wins when present; with spid null, id "p1" and text "Insulin" the line is "p1:
        // Insulin".
        sb.append(spid != null ? spid : id).append(": ").append(text).append(NL);
    }

    private void count(StringBuffer sb, String what, int n) {
        sb.append(what).append(": ").append(n).append(NL);
    }

    private String equation(Reaction r) {
        // A null reaction gives an empty string; a non-null one must have both a left and a right
        // side, because both are dereferenced.
        if (r == null) {
            return "";
        }
        return molecules(r.getLeft().enumerateMolecule(), " + ") + " = "
                + molecules(r.getRight().enumerateMolecule(), " + ");
    }

    private String molecules(Enumeration e, String separator) {
        StringBuffer sb = new StringBuffer();
        // The separator is appended only when another molecule follows, so molecules A, B and C
        // give "A + B + C" and an empty enumeration gives "".
        while (e.hasMoreElements()) {
            sb.append(molecule((Molecule) e.nextElement()));
            if (e.hasMoreElements()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /** The molecule's name, else its spid, else the id it refers to. */
    private String molecule(Molecule m) {
        // A null molecule gives an empty string, so callers can pass optional references without
        // checking them.
        if (m == null) {
            return "";
        }
        if (m.getName() != null) {
            return m.getName();
        }
        return m.getSpid() != null ? m.getSpid() : TCoreTasks.getID(m.getIdref());
    }
}
