/*
 * Writes an SBML Level 1 model as text into the sbOut buffer it shares with SBMLWriter, one
 * element per method call. appendHeader opens the document and the model element. Compartments and
 * other entities take their identifier from setIdFields, and reactions get a formula string from
 * appendKineticLaw. The layout hooks write nothing. SBMLL1V2Writer reuses all of it and changes
 * only getVersion, speciesField and appendUnitName.
 */
package org.privofen.task.model;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.Model;

/**
 * Writes SBML Level 1 Version 1. Level 1 has no ids: the name attribute is the identifier, and the
 * kinetic law is a formula string.
 */
public class SBMLL1V1Writer extends SBMLWriter {
    private static Logger log = Logger.getLogger(SBMLL1V1Writer.class);

    public SBMLL1V1Writer() {
        super();
    }

    /**
     * The version written in the sbml element.
     */
    protected int getVersion() {
        return 1;
    }

    public void appendHeader(String comments, Model model, Vector sbmlSpecies, Vector sbmlReactions) {
        log.debug("SBML level 1 version " + getVersion() + " header");
        sbOut.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + line_separator);
        String date = getExportDate();
        if (date != null) {
            sbOut.append("<!-- Exported from PrivoFen on " + date + " -->" + line_separator);
        }
        sbOut.append("<!-- " + comments + " -->" + line_separator);
        // The version attribute comes from getVersion, so SBMLL1V2Writer gets this same header
        // with version 2.
        sbOut.append("<sbml xmlns=\"http://www.sbml.org/sbml/level1\" level=\"1\" version=\"" + getVersion() + "\">" + line_separator);
        sbOut.append("<model name=\"" + convertToSBMLId(model.getName()) + "\">" + line_separator);
    }

    public String appendCompartment(SBMLCompartment c) {
        Compartment outside = c.getCompartment().getOutSide();
        // Level 1 calls the size "volume". The outside attribute is written only when the
        // compartment lies inside another.
        return "  <compartment " + setIdFields(c) + " volume=\"" + c.getSize().getValue() + "\""
                + (outside == null ? "" : " outside=\"" + convertToSBMLId(outside.getName()) + "\"")
                + "/>" + line_separator;
    }

    public String setIdFields(SBMLEntity se) {
        // The converted id, not the display name, goes into the name attribute, since that
        // attribute is the only identifier Level 1 has.
        return "name=\"" + convertToSBMLId(se.getId()) + "\"";
    }

    public String speciesField() {
        return "specie";
    }

    public void appendKineticLaw(SBMLReaction r) {
        sbOut.append("      <kineticLaw formula=\"" + createReactionKineticFormula(r) + "\">");
    }

    /**
     * The layout annotation is defined for Level 2 only, so Level 1 writes no layout.
     */
    public void appendDiagramSpecieReference(SBMLSpecies s) {
    }

    public void appendDiagramLayouts(Vector sbmlSpecies, Vector sbmlReactions, Model model) {
    }

    protected String appendUnitName(String u) {
        // Version 1 spells these units liter and meter; any other unit passes through unchanged.
        if ("litre".equals(u)) return "liter";
        if ("metre".equals(u)) return "meter";
        return u;
    }
}
