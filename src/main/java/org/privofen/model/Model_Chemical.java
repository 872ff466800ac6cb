/*
 * Represents one chemical species, identified by SPID. It holds a set of the reactions that
 * reference it, a single concentration (SPID, value, unit), buffered and model-will-provide flags,
 * and an ordered list of per-compartment local concentrations. Model creates instances and removes
 * one once getNumberReactions reaches zero.
 */
package org.privofen.model;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class Model_Chemical {

    /**
     * Used as a set: keys are reaction SPIDs and values are a constant placeholder.
     */
    private HashMap reactionSPIDs;
    private String chemicalSPID;
    private String name;
    private String shortName;
    private double concValue;
    private String concUnit;
    private String concSPID;
    private boolean isBuffered;
    private boolean isModelWillProvide;

    /**
     * Model_LocalConcentration entries in the order they were added; buildName reads the
     * compartment of the first one.
     */
    private Vector v_localConcentration;


    public Model_Chemical(String chemicalSPID) {
        this.chemicalSPID = chemicalSPID;

        reactionSPIDs = new HashMap();
        v_localConcentration = new Vector();

        // The name starts empty rather than null.
        name = new String();

    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * With no local concentrations, the name goes through buildName, which returns the same text
     * but turns a null name into "null". With one or more local concentrations the stored name is
     * returned unchanged.
     */
    public String getName() {
        if (v_localConcentration.size() > 1) {
            return name;
        } else if (v_localConcentration.size() == 0) {
            return buildName();
        }
        return name;
    }


    /**
     * With entries, the name gets "_" and the first entry's compartment name appended, for example
     * "ATP" and "Cytosol" give "ATP_Cytosol".
     */
    private String buildName() {
        String builtName;
        if (v_localConcentration.size() == 0)
            builtName = new StringBuffer().append("").append(name).toString();
        else
            builtName = new StringBuffer().append("").append(name).append("_").append(((Model_LocalConcentration)v_localConcentration.get(0)).get_mCompartment().getName()).toString();


        return builtName;
    }


    public String getShortName() {
        return shortName;
    }


    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    

    public void addLocalconcentration(Model_Compartment m_compartment, int fraction, double value, String unit,
                                      boolean modelWillProvide) {
        Model_LocalConcentration m_lc = new Model_LocalConcentration(m_compartment, fraction, value, unit, modelWillProvide);
        v_localConcentration.add(m_lc);
    }

    public void addLocalconcentration(Model_LocalConcentration m_lc) {
        v_localConcentration.add(m_lc);
    }

    /**
     * Fraction, value, unit and flag keep their defaults: 0, 0.0, null and false.
     */
    public void addLocalConcentration(Model_Compartment m_compartment) {
        Model_LocalConcentration m_lc = new Model_LocalConcentration(m_compartment);
        v_localConcentration.add(m_lc);
    }

    public Enumeration getLocalConcentration() {
        return v_localConcentration.elements();
    }


    public void addReactionSPID(String reactionSPID) {
        reactionSPIDs.put(reactionSPID, "REACTION");
    }


    public void removeReactionSPID(String reactionSPID) {
        reactionSPIDs.remove(reactionSPID);
    }



    /**
     * Model.removeReaction purges the chemical from its map when this reaches zero.
     */
    public int getNumberReactions() {
        return reactionSPIDs.size();
    }



    public boolean referencesReaction(String reactionSPID) {
        if (reactionSPIDs.containsKey(reactionSPID))
            return true;
        else return false;
    }

    /**
     * Only the MODEL_COMPUTED SPID changes the flag, and only to true; any other SPID leaves it as
     * it was. A null SPID throws NullPointerException.
     */
    public void setConcentration(String concentrationSPID, double value, String unit) {
        concSPID = concentrationSPID;
        concValue = value;
        concUnit = unit;
        if (concentrationSPID.equals(Model.MODEL_COMPUTED))
            isModelWillProvide = true;
    }


    /**
     * Leaves the concentration SPID and the model-will-provide flag unchanged.
     */
    public void setConcentration(double value, String unit) {
        concValue = value;
        concUnit = unit;
    }

    public String getConcentrationSPID() {
        return concSPID;
    }

    public double getConcentrationValue() {
        return concValue;
    }

    public String getConcentrationUnit() {
        return concUnit;
    }


    public void setBuffered(boolean isBuffered) {
        this.isBuffered = isBuffered;
    }


    public boolean isBuffered() {
        return isBuffered;
    }

    public boolean isModelWillProvide() {
        return isModelWillProvide;
    }

    /**
     * The only method that can set the flag back to false.
     */
    public void setIsModelWillProvide(boolean isComputedAtModelTime) {
        this.isModelWillProvide = isComputedAtModelTime;
    }


    public String getChemicalSPID() {
        return chemicalSPID;
    }
}
