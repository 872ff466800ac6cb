package org.privofen.task.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.models.Model;

/**
 * Writes a JSim MML model (".mod"): one variable of time per species, with its initial value and
 * an ODE summing the mass-action rates of the reactions it takes part in, and one constant per
 * rate constant. Values are in the model's units, given in comments only.
 */
public class JSimWriter extends ExportWriter {
    private static Logger log = Logger.getLogger(JSimWriter.class);

    private static final String line_separator = System.getProperty("line.separator");

    public JSimWriter() {
    }

    public void append(Vector sbmlCompartments,
                       Vector sbmlSpecies,
                       Vector sbmlReactions,
                       Model model,
                       String comments) {
        super.append(sbmlCompartments, sbmlSpecies, sbmlReactions, model, comments);

        sbOut.append("// JSim model of \"" + model.getName() + "\" (" + model.getSpid() + "), exported from PrivoFen");
        String date = getExportDate();
        sbOut.append((date == null ? "" : " on " + date) + line_separator);
        sbOut.append("// " + comments + line_separator + line_separator);
        sbOut.append("math " + new SBMLEntity(model.getName()).getJSimName() + " {" + line_separator);
        sbOut.append("  realDomain t;" + line_separator);
        sbOut.append("  t.min=0; t.max=100; t.delta=0.1;" + line_separator + line_separator);

        sbOut.append("  // rate constants" + line_separator);
        for (Iterator iter = sbmlReactions.iterator(); iter.hasNext(); ) {
            SBMLReaction r = (SBMLReaction) iter.next();
            nameRateConstants(r);
            appendConstant(r.getKFName(), r.getKF());
            appendConstant(r.getKBName(), r.getKB());
        }

        sbOut.append(line_separator + "  // species" + line_separator);
        for (Iterator iter = sbmlSpecies.iterator(); iter.hasNext(); ) {
            SBMLSpecies s = (SBMLSpecies) iter.next();
            sbOut.append("  real " + s.getJSimName() + "(t);   // " + s.getSpidOrigin() + " in " + s.getCompartment().getName() + line_separator);
            sbOut.append("  when (t=t.min) " + s.getJSimName() + " = " + s.getConcentration().getValue() + ";" + line_separator);
        }

        sbOut.append(line_separator + "  // ODEs" + line_separator);
        for (Iterator iter = sbmlSpecies.iterator(); iter.hasNext(); ) {
            SBMLSpecies s = (SBMLSpecies) iter.next();
            sbOut.append("  " + s.getJSimName() + ":t = " + createODE(s, sbmlReactions) + ";" + line_separator);
        }
        sbOut.append("}" + line_separator);
        log.debug("JSim export done");
    }

    /**
     * JSim names are global, while every reaction has rate constants keyed "KF_" and "KB_", so the
     * keys get the reaction's name appended: "KF_" of reaction R_3 becomes "KF_R_3". The reaction
     * formulas then use these names.
     */
    private void nameRateConstants(SBMLReaction r) {
        HashMap named = new HashMap();
        named.put(r.getKFName() + r.getJSimName(), r.getKF());
        named.put(r.getKBName() + r.getJSimName(), r.getKB());
        r.setParameters(named);
    }

    private void appendConstant(String name, Parameter p) {
        sbOut.append("  real " + name + " = " + p.getValue() + ";   // " + p.getUnitName() + line_separator);
    }

    /**
     * The sum of the net rates producing the species, minus those consuming it; a buffered species
     * or one in no reaction does not change.
     */
    private String createODE(SBMLSpecies s, Vector sbmlReactions) {
        StringBuffer ode = new StringBuffer();
        if (!s.isBuffered()) {
            for (Iterator iter = sbmlReactions.iterator(); iter.hasNext(); ) {
                SBMLReaction r = (SBMLReaction) iter.next();
                if (s.isProductOf(r)) {
                    ode.append((ode.length() == 0 ? "" : " + ") + "(" + r.getJSimODEProducts() + ")");
                }
                if (s.isReactantOf(r)) {
                    ode.append((ode.length() == 0 ? "" : " + ") + "(" + r.getJSimODEReactants() + ")");
                }
            }
        }
        return ode.length() == 0 ? "0" : ode.toString();
    }
}
