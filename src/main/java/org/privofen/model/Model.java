/*
 * Holds one kinetic model: its compartments, the chemicals that take part, the reactions included
 * or excluded, and descriptive metadata. Chemicals are created on demand by getChemical when
 * setConcentration or setBuffered first names a chemical SPID. Each new chemical is recorded in
 * three places: the chemicals TreeMap, the molecules Vector and the finalMapMolecules grouping.
 * removeReaction drops a reaction SPID and then removes chemicals left with no reactions from the
 * TreeMap alone, so the other two structures keep them.
 */
package org.privofen.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

public class Model {

    /**
     * Concentration SPID that, when passed to Model_Chemical.setConcentration, switches that
     * chemical's isModelWillProvide flag on.
     */
    public static final String MODEL_COMPUTED = "MODEL_COMPUTED";

    /**
     * Used as a set of reaction SPIDs: the value is a constant placeholder, so adding a SPID twice
     * leaves one entry.
     */
    private HashMap reactions;
    /**
     * Each entry is a TempReaction built by createAddExcludedReaction from a SPID and its left and
     * right lists.
     */
    public Vector excludedReactions;
    private Vector compartments;
    /**
     * Every chemical passed to addModelChemical, in insertion order and duplicates included.
     */
    private Vector molecules;
    /**
     * Chemical SPID to a two-element Vector. Index 0 is a Boolean that stays true only while every
     * chemical added under that SPID had isModelWillProvide true. Index 1 is a HashMap of those
     * chemicals keyed by toString().
     */
    private HashMap finalMapMolecules;



    /**
     * Field initializers run before the constructor body whatever their position in the class, so
     * the assignment to chemicals here replaces a TreeMap that is already empty.
     */
    public Model() {
        reactions = new HashMap();
        excludedReactions = new Vector();
        compartments = new Vector();
        molecules = new Vector();
        finalMapMolecules = new HashMap();
        chemicals = new TreeMap();
    }

    /**
     * One Model_Chemical per SPID, sorted by SPID; getChemical reads and fills it.
     */
    private TreeMap chemicals = new TreeMap();

    private String name;
    private String previousVersionSpid;
    private String description;
    private String targetUnit;
    private String userName;
    private Date dateSubmitted;
    private Date dateLastModified;


    /**
     * Compartments are appended without a check on the name, so getCompartment returns the first
     * one added under a repeated name.
     */
    public void createAddCompartment(String name,double volume,String unit,String nameOutSide,       
                                     String inContactWithList) {
        Model_Compartment m_compartment = new Model_Compartment();
        m_compartment.setName(name);
        m_compartment.setVolumeValue(volume);
        m_compartment.setVolumeUnit(unit);
        m_compartment.setOutSideName(nameOutSide);
        m_compartment.setInContactWithList(inContactWithList);

        compartments.add(m_compartment);
    }


    public Enumeration getCompartments() {
        return compartments.elements();
    }


    public int getNbCompartments() {
        return compartments.size();
    }


    /**
     * Linear scan that stops at the first exact name match (compareTo == 0) and returns null when
     * nothing matches. Every stored compartment name must be non-null, because it is the receiver
     * of compareTo.
     */
    public Model_Compartment getCompartment(String name) {
        Enumeration e = compartments.elements();
        Model_Compartment m_c_find = null;
        boolean test = false;
        while ((e.hasMoreElements()) && (!test)) {
            Model_Compartment m_c_curent = (Model_Compartment) e.nextElement();
            if (m_c_curent.getName().compareTo(name) == 0) {
                m_c_find = m_c_curent;
                test = true;
            }
        }
        return m_c_find;
    }


    /**
     * Example: adding chemical A with SPID C1 and the flag true gives C1 -> [true, {A}]. Adding B
     * with SPID C1 and the flag false gives [false, {A, B}]. Later true chemicals never set the
     * flag back to true.
     */
    public void addModelChemical(Model_Chemical model_chemical) {
        molecules.add(model_chemical);

        if (!finalMapMolecules.containsKey(model_chemical.getChemicalSPID())) {
            Vector v = new Vector();
            Boolean b = new Boolean(model_chemical.isModelWillProvide());
            v.add(b);
            HashMap map = new HashMap();
            // Model_Chemical does not override toString, so this key is Object's
            // class-name-and-hash text, one per instance.
            map.put(model_chemical.toString(), model_chemical);
            v.add(map);
            finalMapMolecules.put(model_chemical.getChemicalSPID(), v);

        } else {

            Vector v = (Vector) finalMapMolecules.get(model_chemical.getChemicalSPID());
            Boolean b = (Boolean) v.elementAt(0);

            if (b && !model_chemical.isModelWillProvide()) {
                Boolean newB = new Boolean(false);
                v.setElementAt(newB, 0);
            }

            HashMap map = (HashMap) v.elementAt(1);
            map.put(model_chemical.toString(), model_chemical);
        }
    }


    public Enumeration getModelChemical() {
        return molecules.elements();
    }


    public HashMap getfinalMapMolecules() {
        return finalMapMolecules;
    }


    /**
     * TempReaction copies both vectors, so later changes to left or right made by the caller do
     * not reach the stored reaction.
     */
    public void createAddExcludedReaction(String reactionSPID, Vector left,
                                          Vector right) {
        TempReaction excludedreaction = new TempReaction(reactionSPID, left, right);
        excludedReactions.add(excludedreaction);
    }

    public Enumeration getExludedReactions(){
      return excludedReactions.elements();
    }

    public void addReaction(String reactionSPID) {
        reactions.put(reactionSPID, "REACTION");
    }

    /**
     * Chemicals left with no reaction are collected first and removed after the loop. Removing
     * entries from the TreeMap while iterating its values view would throw
     * ConcurrentModificationException.
     */
    public void removeReaction(String reactionSPID) {
        ArrayList purgeList = new ArrayList();

        reactions.remove(reactionSPID);

        Collection collection = chemicals.values();
        Iterator i = collection.iterator();
        while (i.hasNext()) {
            Model_Chemical chemical = (Model_Chemical)i.next();
            if (chemical.referencesReaction(reactionSPID)) {
                chemical.removeReactionSPID(reactionSPID);
                if (chemical.getNumberReactions() == 0)
                    purgeList.add(chemical.getChemicalSPID());
            }
        }
        // purge references to orphaned chemicals.
        purgeChemicals(purgeList);
    }


    /**
     * The key set is a live view: a later addReaction or removeReaction changes what the caller
     * holds.
     */
    public Set getReactions() {
        return reactions.keySet();
    }

    /**
     * Splits on ':' into up to six fields: reactionSPID, chemicalSPID, chemicalName, concSPID,
     * concValue, concUnit. "R1:C7:ATP:MODEL_COMPUTED:2.5:mM" fills all six, and extra tokens are
     * ignored. StringTokenizer skips empty fields, so "R1::C7" makes C7 the chemical SPID.
     */
    public Model_Chemical setConcentration(String formatCode) {

        String reactionSPID = null;
        String chemicalSPID = null;
        String chemicalName = null;
        String concSPID = null;
        String concValue = null;
        String concUnit = null;

        int counter = 0;
        StringTokenizer tokenizer = new StringTokenizer(formatCode, ":");
        while (tokenizer.hasMoreElements()) {
            String token = (String)tokenizer.nextElement();
            if (counter == 0) reactionSPID = token;
            else if (counter == 1) chemicalSPID = token;
            else if (counter == 2) chemicalName = token;
            else if (counter == 3) concSPID = token;
            else if (counter == 4) concValue = token;
            else if (counter == 5) concUnit = token;
            counter++;
        }
        // Only input with no tokens is rejected here. The concentration SPID is dereferenced later
        // in Model_Chemical.setConcentration, so callers need at least four fields.
        if (counter == 0) {
            throw new IllegalArgumentException("Invalid Format, expected -->  reactionSPID:chemicalSPID:concentrationSPID");
        }

       return addConcentration(reactionSPID, chemicalSPID, chemicalName,
                         concSPID, concValue, concUnit);
    }


    /**
     * Missing unit becomes "No Units" and a missing value becomes 0. A non-numeric value throws
     * NumberFormatException from parseDouble. Each call overwrites the chemical's name and adds
     * the reaction SPID to it.
     */
    private Model_Chemical addConcentration(String reactionSPID,
                                    String chemicalSPID,
                                    String chemicalName,
                                    String concSPID,
                                    String concValue,
                                    String concUnit
                                  )
    {
        double value = 0;

        if (concUnit == null) concUnit = new String("No Units");

        Model_Chemical chemical = getChemical(chemicalSPID);
        chemical.setName(chemicalName);
        chemical.addReactionSPID(reactionSPID);
        if (concValue != null)
            value = Double.parseDouble(concValue);
        chemical.setConcentration(concSPID, value, concUnit);
        return chemical;
    }


    /**
     * Like addConcentration, this creates and registers the chemical if the SPID is new.
     */
    public void setBuffered(String chemicalSPID, boolean isBuffered) {
        Model_Chemical chemical = getChemical(chemicalSPID);
        chemical.setBuffered(isBuffered);
    }


    /**
     * Unlike getChemical, this only looks the SPID up and never creates a chemical.
     */
    public boolean containsChemical(String chemicalSPID) {
        return chemicals.containsKey(chemicalSPID);
    }


    /**
     * A new chemical starts with isModelWillProvide false. addModelChemical records that flag
     * before any setConcentration call, so finalMapMolecules holds false for chemicals created
     * here.
     */
    private Model_Chemical getChemical(String chemicalSPID) {
        Model_Chemical chemical = (Model_Chemical)chemicals.get(chemicalSPID);
        if (chemical == null) {
            chemical = new Model_Chemical(chemicalSPID);
            addModelChemical(chemical);
            chemicals.put(chemicalSPID, chemical);
        }
        return chemical;
    }
    /**
     * Returns the live map, so callers' changes affect the model.
     */
    public TreeMap getChemicals() {
        return chemicals;
    }

    /**
     * Removes the SPIDs from the chemicals map only, leaving molecules and finalMapMolecules
     * untouched.
     */
    private void purgeChemicals(ArrayList purgeList) {
        for (int i = 0; i < purgeList.size(); i++) {
            String spid = (String)purgeList.get(i);
            chemicals.remove(spid);
        }
    }

    public void setUsername(String name) {
        userName = name;
    }

    public String getUsername() {
        return userName;
    }

    public void setDateSubmitted(Date dateSubmitted) {
        this.dateSubmitted = dateSubmitted;
    }

    public Date getDateSubmitted() {
        return dateSubmitted;
    }

    public void setDateLastModified(Date dateLastModified) {
        this.dateLastModified = dateLastModified;
    }

    public Date getDateLastModified() {
        return dateLastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getPreviousVersionSpid() {
        return previousVersionSpid;
    }

    public void setPreviousVersionSpid(String previousVersionSpid) {
        this.previousVersionSpid = previousVersionSpid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTargetUnit(String unit) {
        targetUnit = unit;
    }

    public String getTargetUnit() {
        return targetUnit;
    }

}
