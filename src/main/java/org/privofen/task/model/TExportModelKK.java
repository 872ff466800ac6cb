/*
 * Turns a prepared model into the text of a kkit dump that GENESIS loads: KineticKitWriter.append
 * takes the compartment, species and reaction vectors and writes them into sbOut. While writing
 * compartments, append fills the geometries map, and each pool later looks up its compartment's
 * geometry path there, so compartments must be written first. All pools and kreacs are defined
 * before the addmsg lines that link them. Concentrations, volumes and rate constants are converted
 * from SI into Kinetikit's molecule-count units, and diagram positions are scaled onto a fixed
 * grid.
 */
package org.privofen.task.model;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.Model;
import org.privofen.database.Units;

/**
 * Exports a model as a GENESIS/Kinetikit 10 script (a kkit ".g" dump file). The model is prepared
 * as for SBML, so enzymatic reactions come as two mass-action steps through their Michaelis
 * complex; each species is written as a pool and each reaction as a kreac with kf and kb.
 */
public class TExportModelKK extends TSBMLModelExport {
    private static Logger log = Logger.getLogger(TExportModelKK.class);

    public TExportModelKK(final String spid) {
        super(spid, new KineticKitWriter());
    }

    /**
     * Kinetikit keeps concentrations in uM and volumes as the number of molecules in 1 uM (vol),
     * and gives rates in numbers: a rate of order n is k / (NA * V)^(n-1), with k in SI units
     * (M, sec) and V in litres. Coordinates map the diagram onto a 20 x 20 grid, y upwards.
     */
    private static class KineticKitWriter extends ExportWriter {
        private static final String line_separator = System.getProperty("line.separator");
        /**
         * Both diagram axes are scaled to run from 0 to this value.
         */
        private static final double GRID = 20;

        /** Compartment -> path of its geometry element. */
        private HashMap geometries = new HashMap();

        public void append(Vector sbmlCompartments, Vector sbmlSpecies, Vector sbmlReactions, Model model, String comments) {
            super.append(sbmlCompartments, sbmlSpecies, sbmlReactions, model, comments);
            appendHeader(model, comments, sbmlCompartments);

            // The loop index numbers the geometries and also serves as each geometry's x
            // coordinate.
            for (int i = 0; i < sbmlCompartments.size(); i++) {
                SBMLCompartment c = (SBMLCompartment) sbmlCompartments.elementAt(i);
                // The first compartment gets /kinetics/geometry and later ones an index; for
                // example, the third gets /kinetics/geometry[2].
                String path = "/kinetics/geometry" + (i == 0 ? "" : "[" + i + "]");
                geometries.put(c.getCompartment(), path);
                // size in m3
                sbOut.append("simundump geometry " + path + " 0 " + c.getSize().getISValue() / 1000 + " 3 sphere \"\" white black "
                        + i + " 0 0" + line_separator);
            }
            for (Iterator iter = sbmlSpecies.iterator(); iter.hasNext(); ) {
                SBMLSpecies s = (SBMLSpecies) iter.next();
                double vol = numberPerMicroMolar(s.getCompartment());
                // The conversion factor brings the value to molar, and dividing by 1e-6 gives uM:
                // 2 mM is 2 * 1e-3 / 1e-6 = 2000.
                double co = s.getConcentration().getValue() * (s.getConcentration().getUnit().getConversionFactorToIS() / 1e-6);
                // Initial and current concentration are both co, and both molecule counts are co *
                // vol. Buffered species get the flag 4 and all others 0.
                sbOut.append("simundump kpool /kinetics/" + s.getJSimName() + " 0 0 " + co + " " + co + " " + co * vol + " "
                        + co * vol + " 0 0 " + vol + " " + (s.isBuffered() ? 4 : 0) + " " + geometries.get(s.getCompartment())
                        + " blue black " + coordinates(s.getSpidOrigin()) + " 0" + line_separator);
            }
            for (Iterator iter = sbmlReactions.iterator(); iter.hasNext(); ) {
                SBMLReaction r = (SBMLReaction) iter.next();
                // Rates are scaled with the compartment of the first reactant, or of the first
                // product when there are no reactants, so each reaction needs at least one of
                // either.
                Vector side = r.getReactants().isEmpty() ? r.getProducts() : r.getReactants();
                double numberPerMolar = numberPerMicroMolar(((SBMLSpecies) side.firstElement()).getCompartment()) * 1e6;
                sbOut.append("simundump kreac /kinetics/" + r.getJSimName() + " 0 "
                        + rate(r.getKF(), r.getReactants().size(), numberPerMolar) + " "
                        + rate(r.getKB(), r.getProducts().size(), numberPerMolar) + " \"\" white black "
                        + coordinates(r.getSpidOrigin()) + " 0" + line_separator);
            }
            for (Iterator iter = sbmlReactions.iterator(); iter.hasNext(); ) {
                SBMLReaction r = (SBMLReaction) iter.next();
                // Messages come after every pool and kreac has been dumped, so both ends of each
                // link already exist. Products get the REAC fields in reverse order.
                appendMessages(r, r.getReactants(), "SUBSTRATE", "A B");
                appendMessages(r, r.getProducts(), "PRODUCT", "B A");
            }
            sbOut.append("enddump" + line_separator);
            sbOut.append("// End of dump" + line_separator + line_separator);
            sbOut.append("complete_loading" + line_separator);
            log.debug("kinetikit export of " + sbmlSpecies.size() + " pools and " + sbmlReactions.size() + " reactions");
        }

        private void appendHeader(Model model, String comments, Vector sbmlCompartments) {
            sbOut.append("//genesis" + line_separator);
            sbOut.append("// kkit Version 10 flat dumpfile" + line_separator + " " + line_separator);
            String date = getExportDate();
            if (date != null) {
                sbOut.append("// Saved on " + date + line_separator);
            }
            sbOut.append("// Model \"" + model.getName() + "\" (" + model.getSpid() + ") exported from PrivoFen" + line_separator);
            sbOut.append("// " + comments + line_separator + " " + line_separator);
            sbOut.append("include kkit {argv 1}" + line_separator + " " + line_separator);
            sbOut.append("FASTDT = 0.0001" + line_separator);
            sbOut.append("SIMDT = 0.001" + line_separator);
            sbOut.append("CONTROLDT = 0.1" + line_separator);
            sbOut.append("PLOTDT = 0.1" + line_separator);
            sbOut.append("MAXTIME = 100" + line_separator);
            sbOut.append("TRANSIENT_TIME = 2" + line_separator);
            sbOut.append("VARIABLE_DT_FLAG = 0" + line_separator);
            // DEFAULT_VOL is the first compartment's size in m3, the same value its geometry gets.
            // With no compartments the line is left out.
            if (!sbmlCompartments.isEmpty()) {
                sbOut.append("DEFAULT_VOL = " + ((SBMLCompartment) sbmlCompartments.firstElement()).getSize().getISValue() / 1000 + line_separator);
            }
            sbOut.append("VERSION = 10.0" + line_separator);
            sbOut.append("setfield /file/modpath value ~/scripts/modules" + line_separator);
            sbOut.append("kparms" + line_separator + " " + line_separator);
            sbOut.append("//genesis" + line_separator + line_separator);
            sbOut.append("initdump -version 3 -ignoreorphans 1" + line_separator);
            // These simobjdump lines declare the fields of the geometry, kpool and kreac objects
            // that append dumps.
            sbOut.append("simobjdump geometry size dim shape outside xtree_fg_req xtree_textfg_req x y z" + line_separator);
            sbOut.append("simobjdump kpool DiffConst CoInit Co n nInit mwt nMin vol slave_enable \\" + line_separator);
            sbOut.append("  geomname xtree_fg_req xtree_textfg_req x y z" + line_separator);
            sbOut.append("simobjdump kreac kf kb notes xtree_fg_req xtree_textfg_req x y z" + line_separator);
        }

        /**
         * A reaction takes each species of a side as SUBSTRATE or PRODUCT, and changes it through
         * REAC.
         */
        private void appendMessages(SBMLReaction r, Vector species, String role, String reacFields) {
            for (Iterator iter = species.iterator(); iter.hasNext(); ) {
                String pool = "/kinetics/" + ((SBMLSpecies) iter.next()).getJSimName();
                String reac = "/kinetics/" + r.getJSimName();
                // Each species gets two messages: the pool sends its n to the reaction in the
                // given role, and the reaction sends REAC back to the pool.
                sbOut.append("addmsg " + pool + " " + reac + " " + role + " n" + line_separator);
                sbOut.append("addmsg " + reac + " " + pool + " REAC " + reacFields + line_separator);
            }
        }

        private double numberPerMicroMolar(Compartment c) {
            // Molecules in 1 uM are litres times Avogadro's number times 1e-6; for example, 1e-15
            // L gives about 602.
            return c.getVolume().getISValue() * Units.AVOGADRO_CONSTANT * 1e-6;
        }

        private double rate(Parameter k, int order, double numberPerMolar) {
            // Divides by (NA*V)^(order-1). With numberPerMolar 6.02e8, a second-order 1e6 /M/s
            // becomes about 1.66e-3. First-order rates stay as they are, and order 0 multiplies k
            // by numberPerMolar.
            return k.getISValue() / Math.pow(numberPerMolar, order - 1);
        }

        /**
         * "x y" of the diagram node, or "0 0" when there is none or coordinates are hidden.
         */
        private String coordinates(String spid) {
            Point2D center = getLocation(spid);
            // Without a node both sizes stay 0, which sends the code to "0 0"; a diagram of zero
            // or negative size does the same.
            double width = center == null ? 0 : imageBuilder.getDiagramWidth();
            double height = center == null ? 0 : imageBuilder.getDiagramHeight();
            if (width <= 0 || height <= 0) {
                return "0 0";
            }
            // x is scaled to the grid and y is flipped so it grows upwards: center (150, 50) in a
            // 300 x 200 diagram gives "10.0 15.0".
            return GRID * center.getX() / width + " " + GRID * (1 - center.getY() / height);
        }
    }
}
