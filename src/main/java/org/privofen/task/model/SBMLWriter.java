/*
 * Builds an SBML document as text in the sbOut buffer inherited from ExportWriter. append drives
 * the order: the subclass header, then compartments, species and reactions, then the unit
 * definitions, which are moved back to sit just after the header, then the footer. While reactions
 * are written, appendParameters records each parameter's unit through recordAndAppendUnit into
 * additionalSBMLObjects. Those recorded SBMLUnit entries become the unit definitions list.
 * Subclasses supply the element and id text: the header, compartment elements, the kinetic law
 * opening, the species element name, diagram references and unit names.
 */
package org.privofen.task.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.Model;

/**
 * This class represent a SBML writer. It should be implemented for different levels/versions of SBML.
 * But there will be functionalities common to all levels/version that will implemented on this class.
 *
 * @see org.privofen.datamodel.models.Model
 */
public abstract class SBMLWriter extends ExportWriter {
    private static Logger log = Logger.getLogger(SBMLWriter.class);
    protected String line_separator;
    /**
     * Recorded SBML objects keyed by id. A second put with the same id replaces the first, so each
     * unit id is written at most once.
     */
    protected HashMap additionalSBMLObjects = new HashMap();

    protected SBMLWriter() {
        // Output line endings follow the running platform's line.separator property.
        line_separator = System.getProperty("line.separator");
    }
    /**
     * Only this constructor sets unitManager, which recordAndAppendUnit passes to the unit
     * converter.
     */
    protected SBMLWriter(UnitManager unitManager) {
        line_separator = System.getProperty("line.separator");
        this.unitManager = unitManager;
    }
    /**
     * Writes the whole model: header, compartments, species, reactions, unit definitions and footer.
     */
    public void append(Vector sbmlCompartments,
                       Vector sbmlSpecies,
                       Vector sbmlReactions,
                       Model model,
                       String comments) {
        super.append(sbmlCompartments, sbmlSpecies, sbmlReactions, model, comments);

        appendHeader(comments, model, sbmlSpecies, sbmlReactions);
        // Offset just past the header. The unit definitions are inserted here, ahead of the
        // compartments.
        final int unitsPosition = sbOut.length();

        log.debug("extractNeomolecules)");

        appendCompartments(sbmlCompartments);
        log.debug(sbmlCompartments.size() + " comp");
        appendSpecies(sbmlSpecies);
        log.debug(sbmlSpecies.size() + " Species");

        appendReactions(sbmlReactions);
        log.debug("units");
        // Only units recorded through recordAndAppendUnit before this point are written. Units
        // recorded after this call never reach the output. The unit definitions are known only
        // now, but SBML wants them before the compartments, so they are moved there.
        final int reactionsEnd = sbOut.length();
        appendSBMLUnits(getAdditionnalObjects(SBMLUnit.class));
        // The substring holds only the unit text written by appendSBMLUnits. setLength cuts it off
        // the end, and insert places it at unitsPosition. When no units were recorded, or
        // includeUnitSpecification is false, the text is empty and the insert changes nothing.
        final String units = sbOut.substring(reactionsEnd);
        sbOut.setLength(reactionsEnd);
        sbOut.insert(unitsPosition, units);

        log.debug(sbmlReactions + " ndReact");
        appendFooter(sbmlSpecies, sbmlReactions, model);
    }

    /**
     * Each compartment's text comes from the subclass appendCompartment. No line separator follows
     * the closing tag, but appendSpecies starts with one.
     */
    public void appendCompartments(final Vector sbmlCompatments) {
        sbOut.append("<listOfCompartments>" + line_separator);
        for (Iterator compartments = sbmlCompatments.iterator(); compartments.hasNext(); ) {
            final SBMLCompartment c = (SBMLCompartment) compartments.next();
            sbOut.append(appendCompartment(c));
        }
        sbOut.append("</listOfCompartments>");
    }

    public void appendSpecies(Vector sbmlSpecies
    ) {
        Iterator speIter = sbmlSpecies.iterator();
        // Fill in the species
        sbOut.append(line_separator + "<!-- Chemical to Spid mapping -->" + line_separator);
        sbOut.append("<listOfSpecies>" + line_separator);
        while (speIter.hasNext()) {
            SBMLSpecies species = (SBMLSpecies) speIter.next();
            // Each species is preceded by an XML comment holding its spid origin. Its id
            // attributes come from the subclass setIdFields.
            sbOut.append("<!-- " + species.getSpidOrigin() + " -->  <" + speciesField() + " " + setIdFields(species));
            sbOut.append(" compartment=\"" + convertToSBMLId(species.getCompartment().getName()));
            sbOut.append("\"");
            appendConcentrationOrAmount(species);

            // isBuffered is written as the text true or false.
            sbOut.append(" boundaryCondition=\"" + species.isBuffered() + "\"/>");
            sbOut.append(line_separator);
        }
        sbOut.append("</listOfSpecies> " + line_separator);
    }

    /**
     * Writes the concentration's value under the initialAmount attribute. Being protected, it can
     * be overridden to write a different attribute.
     */
    protected void appendConcentrationOrAmount(SBMLSpecies species) {
        sbOut.append(" initialAmount=\"");
        sbOut.append(species.getConcentration().getValue());
        sbOut.append("\" ");
    }

    /**
     * Appends the reactions into the model.
     */
    public void appendReactions(Vector sbmlReactions
    ) {
        Iterator iter = sbmlReactions.iterator();
        sbOut.append("<listOfReactions>" + line_separator);
        while (iter.hasNext()) {
            appendReaction((SBMLReaction) iter.next(), sbmlReactions);
        }
        sbOut.append("</listOfReactions>" + line_separator);
    }

    /**
     * Example: kf "kf1", reactants A and B, kb "kb1", product C, volume 2.0 gives "2.0*(kf1*A*B-
     * kb1*C)". With volume 1 the result is "kf1*A*B- kb1*C". The compartment comes from the first
     * product, so an empty product list throws NoSuchElementException.
     */
    protected String createReactionKineticFormula(SBMLReaction r) {
        // This methods creates a kinetic formula for the reaction:
        // kf times the reactants minus kb times the products, scaled by the compartment volume when it is not 1
        Compartment comp = ((SBMLSpecies) r.getProducts().firstElement()).getCompartment();
        final double volume = comp.getVolume().getValue();

        StringBuffer sb = new StringBuffer();
        // This is an exact double comparison: only a volume of exactly 1.0 drops the scaling
        // wrapper.
        sb.append(volume == 1 ? "" : new Double(volume).toString() + "*(");
        sb.append(convertToSBMLId(r.getKFName()));
        Iterator iter = r.getReactants().iterator();
        while (iter.hasNext()) {
            SBMLSpecies species = (SBMLSpecies) iter.next();
            sb.append("*" + convertToSBMLId(species.getId()));
        }
        sb.append("- " + convertToSBMLId(r.getKBName()));
        iter = r.getProducts().iterator();
        while (iter.hasNext()) {
            SBMLSpecies species = (SBMLSpecies) iter.next();
            sb.append("*" + convertToSBMLId(species.getId()));
        }
        sb.append(volume == 1 ? "" : ")");
        return sb.toString();
    }

    protected abstract void appendKineticLaw(SBMLReaction r
    );

    public void appendReaction(SBMLReaction r, Vector sbmlReactions
    ) {
        Iterator iter;
        // This method appends a reaction to the model.
        iter = r.getReactants().iterator();
        // Every reaction is declared reversible="true", whatever its parameters.
        sbOut.append(" <!-- " + r.getSpidOrigin() + " -->  <reaction " + setIdFields(r) + " reversible=\"true\">" + line_separator);
        sbOut.append("      <listOfReactants>" + line_separator);
        while (iter.hasNext()) {
            SBMLSpecies species = (SBMLSpecies) iter.next();
            appendSpeciesReference(species);
        }
        // end listOfReactants
        sbOut.append("      </listOfReactants>" + line_separator);
        // listOfProducts
        sbOut.append("      <listOfProducts>" + line_separator);

        iter = r.getProducts().iterator();
        while (iter.hasNext()) {
            SBMLSpecies species = (SBMLSpecies) iter.next();
            appendSpeciesReference(species);
        }
        // end listofproducts
        sbOut.append("      </listOfProducts>" + line_separator);
        // kineticLaw
        appendKineticLaw(r);
        sbOut.append(line_separator + "              <listOfParameters>" + line_separator);
        // appendParameters may record units as a side effect. This is why append writes the unit
        // definitions only after all reactions.
        appendParameters(r);
        sbOut.append("              </listOfParameters>" + line_separator);
        sbOut.append("      </kineticLaw>" + line_separator);
        sbOut.append("  </reaction>" + line_separator);
    }

    private void appendSpeciesReference(SBMLSpecies species) {
        // Stoichiometry is always 1. When includeDiagramLayout is set, the subclass writes layout
        // content inside the reference element.
        sbOut.append("          <" + speciesField() + "Reference " + speciesField() + "=\"" + convertToSBMLId(species.getId()) + "\" stoichiometry=\"1\">" + line_separator);
        if (includeDiagramLayout) appendDiagramSpecieReference(species);
        sbOut.append("          </" + speciesField() + "Reference>" + line_separator);
    }

    public abstract void appendDiagramSpecieReference(SBMLSpecies s);

    /**
     * Ignores its arguments and closes the model and sbml elements.
     */
    public void appendFooter(Vector species, Vector reactions, Model model) {
        sbOut.append("</model>" + line_separator);
        sbOut.append("</sbml>");
    }

    /**
     * Writes nothing when no units were recorded or unit specification is off. append then finds
     * an empty string to move.
     */
    private void appendSBMLUnits(Collection additionnalUnits) {
        // Write the units
        if (additionnalUnits.size() == 0) {
            return;
        }
        if (!includeUnitSpecification) {
            return;
        }
        Iterator speIter = additionnalUnits.iterator();
        sbOut.append(line_separator + "<!-- additionnal objects -->" + line_separator);
        sbOut.append("<listOfUnitDefinitions>" + line_separator);
        while (speIter.hasNext()) {
            final SBMLUnit unit = (SBMLUnit) speIter.next();
            sbOut.append("<unitDefinition " + setIdFields(unit) + ">" + line_separator);
            sbOut.append("<listOfUnits>" + line_separator);
            appendUnitDefinitions(unit.getUnitDefinitions());
            sbOut.append("</listOfUnits>" + line_separator);
            sbOut.append("</unitDefinition>" + line_separator);
        }
        sbOut.append("</listOfUnitDefinitions> " + line_separator);
    }

    /**
     * Attributes equal to 0 scale, 1 exponent, 1.0 multiplier or 0.0 offset are left out. For
     * example, scale -3 with the other values at those figures gives only kind and scale="-3".
     */
    private void appendUnitDefinitions(Collection unitDefinitions) {
        Iterator iterator = unitDefinitions.iterator();
        while(iterator.hasNext()) {
            final SBMLUnit.SBMLUnitDefinition unitDefinition = (SBMLUnit.SBMLUnitDefinition) iterator.next();
            sbOut.append("<unit kind=\"" +appendUnitName(unitDefinition.getKind().toString()) + "\"");
            sbOut.append(unitDefinition.getScale() == 0 ? "" : " scale=\"" + unitDefinition.getScale() + "\"" );
            sbOut.append(unitDefinition.getExponent() == 1 ? "" : " exponent=\"" + unitDefinition.getExponent() + "\"");
            sbOut.append(unitDefinition.getMultiplier() == 1.0 ? "" : " multiplier=\"" + unitDefinition.getMultiplier() + "\"" );
            sbOut.append(unitDefinition.getOffset() == 0.0 ? "" : " offset=\"" + unitDefinition.getOffset() + "\"" );
            sbOut.append("/>" + line_separator);
        }
    }
    /**
     * @param u String
     */
    protected String appendUnit(String u
    ) {
        // The raw unit name first passes through the subclass appendUnitName, then becomes a valid
        // id.
        return convertToSBMLId(appendUnitName(u));
    }

    /**
     * Matches on the exact runtime class, so subclasses of aClass are excluded. Results follow
     * HashMap iteration order, which is unspecified.
     */
    private Collection getAdditionnalObjects(final Class aClass) {
        Vector res = new Vector();
        Collection values = additionalSBMLObjects.values();
        for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
            SBMLEntity sbmlEntity = (SBMLEntity) iterator.next();
            if(sbmlEntity.getClass().equals(aClass))
                res.add(sbmlEntity);
        }
        return res;
    }


    public abstract void appendDiagramLayouts(Vector sbmlSpecies,
                                              Vector sbmlReactions,
                                              Model model);

    /**
     * Returns the sbOut.
     *
     * @return java.lang.StringBuffer
     */
    public StringBuffer getSbOut() {
        return sbOut;
    }

    /**
     * Sets the sbOut.
     *
     * @param aSbOut java.lang.StringBuffer
     */
    public void setSbOut(StringBuffer aSbOut) {
        sbOut = aSbOut;
    }

    /**
     * One parameter per key, in key order; the units attribute names a unit definition recorded
     * for the unit definitions list.
     */
    public void appendParameters(org.privofen.task.model.SBMLReaction r) {
        // Keys are sorted, so parameter order does not depend on the parameter map's iteration
        // order.
        for (Iterator keys = sortParameterKeys(r.getParameters().keySet()); keys.hasNext(); ) {
            String key = (String) keys.next();
            Parameter p = (Parameter) r.getParameters().get(key);
            // The parameter's id attributes are built by wrapping its key in a new SBMLEntity.
            sbOut.append("                  <parameter " + setIdFields(new SBMLEntity(key)) + " value=\"" + p.getValue() + "\"");
            if (includeUnitSpecification) {
                // This records the unit for the unit definitions list as well as returning its id.
                sbOut.append(" units=\"" + recordAndAppendUnit(p.getUnit()) + "\"");
            }
            sbOut.append("/>" + line_separator);
        }
    }

    public abstract void appendHeader(String comments, org.privofen.datamodel.models.Model model, java.util.Vector sbmlSpecies, java.util.Vector sbmlReactions);

    public abstract java.lang.String setIdFields(SBMLEntity se);

    public abstract String appendCompartment(SBMLCompartment c);

    /**
     * raw_name must be non-null and non-empty, otherwise the first-character check throws. Every
     * character other than an ASCII letter, digit or '_' becomes '_'. For example, "2 (x)" becomes
     * "_2__x_". Distinct names can collide: "a b" and "a-b" both give "a_b".
     */
    public String convertToSBMLId(String raw_name) {
        // an id can't start with a digit, so such names get a leading underscore
        if (!Character.isDigit(raw_name.toCharArray()[0])) {
            return raw_name.replaceAll("[^A-Za-z0-9_]", "_");
        } else {
            return "_" + raw_name.replaceAll("[^A-Za-z0-9_]", "_");
        }
    }

    abstract public String speciesField();

    /**
     * The keys are copied into a Vector and sorted by natural order. Keys that are not mutually
     * Comparable make Collections.sort throw ClassCastException.
     */
    protected Iterator sortParameterKeys(final Set keys) {
        Vector sorted_keys = new Vector();
        sorted_keys.addAll(keys);
        Collections.sort(sorted_keys);
        Iterator ite = sorted_keys.iterator();
        return ite;
    }

    /**
     * The Unit is converted through SBMLPrivoFenUnitConverter with unitManager. Only units with at
     * least one definition are recorded, but the converted id is returned either way. Recording
     * happens only when appendParameters runs with includeUnitSpecification set.
     */
    protected String recordAndAppendUnit(Unit unit) {
        SBMLUnit sbmlUnit = SBMLPrivoFenUnitConverter.getSbmlUnit(unit, unitManager);
        if (0 < sbmlUnit.getUnitDefinitions().size()) {
            additionalSBMLObjects.put(sbmlUnit.getId(), sbmlUnit);
        }
        return appendUnit(sbmlUnit.getId());
    }

    protected abstract String appendUnitName(String u);
}
