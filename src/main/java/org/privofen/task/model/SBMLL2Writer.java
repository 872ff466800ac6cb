package org.privofen.task.model;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;

import org.apache.log4j.Logger;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.Model;

/**
 * Writes SBML Level 2 Version 1: entities have an id and a name, kinetic laws are MathML, and the
 * diagram can go into the model annotation as an SBML layout.
 */
public class SBMLL2Writer extends SBMLWriter {
    private static Logger log = Logger.getLogger(SBMLL2Writer.class);

    private static final String LAYOUT_NS = "http://projects.eml.org/bcb/sbml/level2";

    /**
     * Species references are numbered in the order they are written, reactants before products,
     * reaction after reaction; the layout numbers them the same way.
     */
    private int speciesReferenceCount;

    public SBMLL2Writer() {
        super();
    }

    /**
     * Makes every line break in text, whatever its kind, the given separator.
     */
    public static String convertLineSeparators(String text, String lineSeparator) {
        return text.replaceAll("\r\n|\r|\n", Matcher.quoteReplacement(lineSeparator));
    }

    /**
     * The layout goes here, not after the reactions, because the model annotation has to come
     * before the lists of the model.
     */
    public void appendHeader(String comments, Model model, Vector sbmlSpecies, Vector sbmlReactions) {
        log.debug("SBML level 2 version 1 header");
        sbOut.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + line_separator);
        String date = getExportDate();
        if (date != null) {
            sbOut.append("<!-- Exported from PrivoFen on " + date + " -->" + line_separator);
        }
        sbOut.append("<!-- " + comments + " -->" + line_separator);
        sbOut.append("<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\">" + line_separator);
        sbOut.append("<model id=\"" + convertToSBMLId(model.getName()) + "\" name=\"" + escape(model.getName()) + "\">" + line_separator);
        speciesReferenceCount = 0;
        if (includeDiagramLayout) {
            appendDiagramLayouts(sbmlSpecies, sbmlReactions, model);
        }
    }

    public String appendCompartment(SBMLCompartment c) {
        Compartment outside = c.getCompartment().getOutSide();
        return "  <compartment " + setIdFields(c) + " size=\"" + c.getSize().getValue() + "\""
                + (outside == null ? "" : " outside=\"" + convertToSBMLId(outside.getName()) + "\"")
                + "/>" + line_separator;
    }

    public String setIdFields(SBMLEntity se) {
        return "id=\"" + convertToSBMLId(se.getId()) + "\""
                + (se.getName() == null ? "" : " name=\"" + escape(se.getName()) + "\"");
    }

    public String speciesField() {
        return "species";
    }

    /**
     * The MathML of createReactionKineticFormula: volume * (kf * reactants - kb * products), the
     * volume left out when it is 1.
     */
    public void appendKineticLaw(SBMLReaction r) {
        Compartment comp = ((SBMLSpecies) r.getProducts().firstElement()).getCompartment();
        double volume = comp.getVolume().getValue();
        sbOut.append("      <kineticLaw>" + line_separator);
        sbOut.append("        <math xmlns=\"http://www.w3.org/1998/Math/MathML\">" + line_separator);
        if (volume != 1) {
            sbOut.append("<apply><times/><cn> " + volume + " </cn>" + line_separator);
        }
        sbOut.append("<apply><minus/>" + line_separator);
        appendMassAction(r.getKFName(), r.getReactants());
        appendMassAction(r.getKBName(), r.getProducts());
        sbOut.append("</apply>" + line_separator);
        if (volume != 1) {
            sbOut.append("</apply>" + line_separator);
        }
        sbOut.append("        </math>");
    }

    /**
     * The rate constant times every species, e.g. kf * A * B.
     */
    private void appendMassAction(String rateName, Vector species) {
        sbOut.append("<apply><times/><ci> " + convertToSBMLId(rateName) + " </ci>");
        for (Iterator iter = species.iterator(); iter.hasNext(); ) {
            sbOut.append("<ci> " + convertToSBMLId(((SBMLSpecies) iter.next()).getId()) + " </ci>");
        }
        sbOut.append("</apply>" + line_separator);
    }

    /**
     * Level 2 species references have no id, so the layout's id for each goes into its annotation.
     */
    public void appendDiagramSpecieReference(SBMLSpecies s) {
        speciesReferenceCount++;
        sbOut.append("            <annotation><layoutId xmlns=\"" + LAYOUT_NS + "\" id=\"SpeciesReference_"
                + speciesReferenceCount + "\"/></annotation>" + line_separator);
    }

    /**
     * Writes the model annotation with one layout: a glyph for each species and reaction the
     * diagram shows, and for each reaction the edges to its species as curves. Split species
     * share the node of their chemical. With coordinates hidden no glyph is written.
     */
    public void appendDiagramLayouts(Vector sbmlSpecies, Vector sbmlReactions, Model model) {
        sbOut.append("<annotation>" + line_separator);
        sbOut.append("<listOfLayouts xmlns=\"" + LAYOUT_NS + "\">" + line_separator);
        sbOut.append("<layout id=\"Layout_" + convertToSBMLId(model.getSpid()) + "\">" + line_separator);
        boolean noDiagram = hideCoordinates || imageBuilder == null;
        sbOut.append("<dimensions width=\"" + (noDiagram ? 0 : imageBuilder.getDiagramWidth())
                + "\" height=\"" + (noDiagram ? 0 : imageBuilder.getDiagramHeight()) + "\"/>" + line_separator);

        StringBuffer glyphs = new StringBuffer();
        for (Iterator iter = sbmlSpecies.iterator(); iter.hasNext(); ) {
            SBMLSpecies s = (SBMLSpecies) iter.next();
            Point2D center = getLocation(s.getSpidOrigin());
            if (center != null) {
                glyphs.append("<speciesGlyph id=\"" + speciesGlyphId(s) + "\" species=\"" + convertToSBMLId(s.getId()) + "\">"
                        + boundingBox(center, imageBuilder.getEntitySize(s.getSpidOrigin())) + "</speciesGlyph>" + line_separator);
            }
        }
        if (glyphs.length() > 0) {
            sbOut.append("<listOfSpeciesGlyphs>" + line_separator + glyphs + "</listOfSpeciesGlyphs>" + line_separator);
        }

        glyphs = new StringBuffer();
        int reference = 0;
        for (Iterator iter = sbmlReactions.iterator(); iter.hasNext(); ) {
            SBMLReaction r = (SBMLReaction) iter.next();
            // A plain reaction is a bare junction of its edges in the diagram, with no node of its
            // own: its place is where its edges meet, the end of a substrate edge or the start of
            // a product edge.
            Point2D center = getLocation(r.getSpidOrigin());
            StringBuffer references = new StringBuffer();
            for (Iterator sIter = r.getReactants().iterator(); sIter.hasNext(); ) {
                Point2D[] lines = appendSpeciesReferenceGlyph(references, r, (SBMLSpecies) sIter.next(), "substrate", ++reference);
                if (center == null && lines != null) center = lines[lines.length - 1];
            }
            for (Iterator sIter = r.getProducts().iterator(); sIter.hasNext(); ) {
                Point2D[] lines = appendSpeciesReferenceGlyph(references, r, (SBMLSpecies) sIter.next(), "product", ++reference);
                if (center == null && lines != null) center = lines[0];
            }
            if (center != null) {
                glyphs.append("<reactionGlyph id=\"ReactionGlyph_" + convertToSBMLId(r.getId()) + "\" reaction=\""
                        + convertToSBMLId(r.getId()) + "\">" + boundingBox(center, imageBuilder.getEntitySize(r.getSpidOrigin())) + line_separator);
                if (references.length() > 0) {
                    glyphs.append("<listOfSpeciesReferenceGlyphs>" + line_separator + references
                            + "</listOfSpeciesReferenceGlyphs>" + line_separator);
                }
                glyphs.append("</reactionGlyph>" + line_separator);
            }
        }
        if (glyphs.length() > 0) {
            sbOut.append("<listOfReactionGlyphs>" + line_separator + glyphs + "</listOfReactionGlyphs>" + line_separator);
        }
        sbOut.append("</layout>" + line_separator);
        sbOut.append("</listOfLayouts>" + line_separator);
        sbOut.append("</annotation>" + line_separator);
    }

    private String speciesGlyphId(SBMLSpecies s) {
        return "SpeciesGlyph_" + convertToSBMLId(s.getId());
    }

    /**
     * Appends to glyphs the glyph of the species reference with the given number, drawn as the
     * diagram edge between the reaction and the species, and returns that edge; nothing is
     * appended and null is returned when there is no such edge or no node for the species.
     */
    private Point2D[] appendSpeciesReferenceGlyph(StringBuffer glyphs, SBMLReaction r, SBMLSpecies s, String role, int reference) {
        if (getLocation(s.getSpidOrigin()) == null) {
            return null;
        }
        Point2D[] lines = imageBuilder.getEdgeLines(r.getSpidOrigin() + "-" + s.getSpidOrigin() + "-" + role);
        if (lines == null || lines.length < 2) {
            return null;
        }
        glyphs.append("<speciesReferenceGlyph id=\"SpeciesReferenceGlyph_" + reference + "\" speciesReference=\"SpeciesReference_"
                + reference + "\" speciesGlyph=\"" + speciesGlyphId(s) + "\" role=\"" + role + "\">" + line_separator);
        glyphs.append("<curve><listOfCurveSegments>" + line_separator);
        for (int i = 1; i < lines.length; i++) {
            glyphs.append("<curveSegment xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"LineSegment\">"
                    + "<start x=\"" + lines[i - 1].getX() + "\" y=\"" + lines[i - 1].getY() + "\"/>"
                    + "<end x=\"" + lines[i].getX() + "\" y=\"" + lines[i].getY() + "\"/></curveSegment>" + line_separator);
        }
        glyphs.append("</listOfCurveSegments></curve>" + line_separator);
        glyphs.append("</speciesReferenceGlyph>" + line_separator);
        return lines;
    }

    /**
     * The box of a node from its center and size; a node of unknown size gets a box of size 0.
     */
    private String boundingBox(Point2D center, Dimension size) {
        double width = size == null ? 0 : size.getWidth();
        double height = size == null ? 0 : size.getHeight();
        return "<boundingBox><position x=\"" + (center.getX() - width / 2) + "\" y=\"" + (center.getY() - height / 2)
                + "\"/><dimensions width=\"" + width + "\" height=\"" + height + "\"/></boundingBox>";
    }

    protected String appendUnitName(String u) {
        if ("liter".equals(u)) return "litre";
        if ("meter".equals(u)) return "metre";
        return u;
    }

    private static String escape(String text) {
        return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll("\"", "&quot;");
    }
}
