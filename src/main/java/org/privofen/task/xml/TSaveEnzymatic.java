/*
 * Saves each imported enzymatic reaction from the enumeration to the database. The embedded plain
 * reaction is saved first through the inherited saveReaction. An enzymatic record is then built on
 * it and linked to its enzyme, substrate, product, kinetic parameters and involved chemicals.
 * Change log, reviews, comments and description are attached before the record is added to the
 * entity manager. Each new spid is written back to the import object and recorded in the shared
 * tempIDtoSPIDMap, so later lookups by temporary id resolve to it. The stSPIDLookup timer and
 * totalNumberOfSPIDLookups counter are shared with the inherited reaction-saving code.
 */
package org.privofen.task.xml;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.privofen.adapter.EnzymaticAdapterImpl;
import org.privofen.bioimport.reaction2.EnzymaticParameters;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.MacroMolecule;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.Unit;

public class TSaveEnzymatic extends TSaveReactions {

    /**
     * Consumed by _execute and never reset, so a second run over the same instance finds no
     * elements left.
     */
    Enumeration erxns;
    /**
     * Incremented once per saved enzymatic reaction, whether it reuses an incoming spid or gets a
     * new one.
     */
    public int totalEnzymaticReactionsCreated;

    /**
     * The map passed in is mutated by this task, so callers sharing it see the spids added here.
     */
    public TSaveEnzymatic(Enumeration erxns, HashMap tempIDtoSPIDMap, String user_name) {
        this.erxns = erxns;
        this.tempIDtoSPIDMap = tempIDtoSPIDMap;
        this.user_name = user_name;
    }


    public TSaveEnzymatic() {}

    /**
     * Persists the enzymatic reactions to the database.
     *
     * @throws org.privofen.database.PrivoFenDatabaseException
     */
    protected void _execute() throws org.privofen.database.PrivoFenDatabaseException {
        xdebug.logMsg(this, "Start: Save Enzymatic Reaction(s) to Database");

        while (erxns.hasMoreElements()) {
            progressListener.setCurrentMessage("Saving New Enzymatic Reaction");
            // Progress advances before each reaction is saved, giving one step per enumeration
            // element.
            progressListener.incrementCurrentValue();
            
            EnzymaticReaction enzymatic = (EnzymaticReaction) erxns.nextElement();
            xdebug.logMsg(this, "Saving Embedded Reaction");
            // The plain reaction must be saved before the enzymatic record, because saveEnzymatic
            // links to it and reads its left and right chemicals.
            Reaction sp_reaction = saveReaction(enzymatic.getReaction());

            org.privofen.datamodel.EnzymaticReaction sp_enzymatic = saveEnzymatic(enzymatic, sp_reaction);
            // Writes the database spid back onto the import object so later code working on the
            // same objects can refer to the saved record.
            enzymatic.setSpid(sp_enzymatic.getSpid());
        }

        xdebug.logMsg(this, "End: Save Enzymatic Reaction(s) to Database");
    }

    /**
     * Save the enzymatic part of an enzymatic reaction. A reaction has already been saved and is passed in.
     *
     * @param enzymatic    enzymatic reaction
     * @param sp_reaction  reaction (already saved)
     * @return the saved enzymatic reaction
     * @throws org.privofen.database.PrivoFenDatabaseException
     */
    private org.privofen.datamodel.EnzymaticReaction saveEnzymatic(org.privofen.bioimport.reaction2.EnzymaticReaction enzymatic, 
                                           org.privofen.datamodel.Reaction sp_reaction) throws org.privofen.database.PrivoFenDatabaseException {

        org.privofen.datamodel.EnzymaticReaction sp_enzymatic;
        String spid = enzymatic.getSpid();
        // A non-empty incoming spid is reused for the new record; null or an empty string lets the
        // factory assign one.
        if (spid != null && spid.length() > 0) {
            sp_enzymatic = privofenFactory.createEnzymaticReaction(spid);
        }
        else {
            sp_enzymatic = privofenFactory.createEnzymaticReaction();
        }

        totalEnzymaticReactionsCreated++;

        xdebug.logMsg(this, "Linking to embedded Reaction");
        sp_enzymatic.setReaction(sp_reaction);
        
        // Passes both the enzyme molecule's own spid and the id taken from its idref, with
        // tempIDtoSPIDMap, so an enzyme created earlier in the same import can be named by its
        // temporary id.
        String enzymeSPID = TCoreTasks.getSPID(enzymatic.getEnzyme().getMolecule().getSpid(), TCoreTasks.getID(enzymatic.getEnzyme().getMolecule().getIdref()), tempIDtoSPIDMap);
        // The timer is begun and paused around the lookup alone, so it accumulates only lookup
        // time across all calls, and the counter rises by one per lookup.
        stSPIDLookup.begin();
        org.privofen.datamodel.MacroMolecule enzyme = (org.privofen.datamodel.MacroMolecule)entityManager.lookupBySpid(enzymeSPID);
        stSPIDLookup.pause();
        totalNumberOfSPIDLookups++;
        
        xdebug.logMsg(this, "Setting Enzyme:  " + enzyme.getName());
        sp_enzymatic.setEnzyme(enzyme);
        // The enzyme is marked as involved in the reaction like any other chemical; MacroMolecule
        // is accepted here as a Chemical.
        linkChemicalToEnzymaticReaction(enzyme, sp_enzymatic);


        // Substrate and product are resolved from the import reaction's flags, not from the saved
        // reaction's chemical lists.
        addSubstrate(sp_enzymatic, enzymatic.getReaction());
        addProduct(sp_enzymatic, enzymatic.getReaction());

        // A null parameter block leaves all kinetic fields unset.
        addKineticParameters(sp_enzymatic, enzymatic.getEnzymaticParameters());
        linkEmbeddedChemicalsToEnzymaticReaction(sp_reaction, sp_enzymatic);
        addBasicER(sp_enzymatic, enzymatic);

        // An imported change log is copied; otherwise a fresh one is created, so every saved
        // record gets one of the two.
        if (enzymatic.getChange_log() != null)
            addChangeLog(sp_enzymatic, enzymatic.getChange_log());

        else
            createNewChangeLog(sp_enzymatic);

        // Reviews are added only when at least one review is present.
        if (enzymatic.getReviews() != null && enzymatic.getReviews().getReviewCount() > 0)
            addReviews(sp_enzymatic, enzymatic.getReviews());

        addUserComments(sp_enzymatic, enzymatic.getUserComments());
        
        if (enzymatic.getDescription() != null && enzymatic.getDescription().length() > 0)
        	sp_enzymatic.setDescription(enzymatic.getDescription());

        // Added only after every field and link is set.
        entityManager.add(sp_enzymatic);
        
        // Records temporary id to spid, e.g. an id "er1" maps to the new spid, so later references
        // by idref to "er1" resolve through getSPID.
        if (enzymatic.getId() != null)
                tempIDtoSPIDMap.put(enzymatic.getId(), sp_enzymatic.getSpid());
        
        return sp_enzymatic;
    }

    private void addBasicER(org.privofen.datamodel.EnzymaticReaction sp_er, 
                            org.privofen.bioimport.reaction2.EnzymaticReaction er) {
        if (er.getDescription() != null && er.getDescription().length() > 0)
            sp_er.setDescription(er.getDescription());
    }

    private void addSubstrate(org.privofen.datamodel.EnzymaticReaction sp_enzymatic, org.privofen.bioimport.reaction2.Reaction reaction) throws PrivoFenDatabaseException {
        String substrate_spid = find_substrate(reaction);
        xdebug.logMsg(this, "Locating Substrate:  " + substrate_spid);
        stSPIDLookup.begin();
        org.privofen.datamodel.Chemical substrate = (org.privofen.datamodel.Chemical)entityManager.lookupBySpid(substrate_spid);
        stSPIDLookup.pause();
        totalNumberOfSPIDLookups++;
        sp_enzymatic.setSubstrate(substrate);
    }

    private void addProduct(org.privofen.datamodel.EnzymaticReaction sp_enzymatic, org.privofen.bioimport.reaction2.Reaction reaction) throws PrivoFenDatabaseException {
        String product_spid = find_product(reaction);
        xdebug.logMsg(this, "Locating Product:  " + product_spid);
        stSPIDLookup.begin();
        org.privofen.datamodel.Chemical product = (org.privofen.datamodel.Chemical)entityManager.lookupBySpid(product_spid);
        stSPIDLookup.pause();
        totalNumberOfSPIDLookups++;
        sp_enzymatic.setProduct(product);
    }

    /**
     * Returns the spid of the first molecule on the left side whose substrate flag is present and
     * true; later flagged molecules are ignored, and null is returned when none is flagged.
     */
    private String find_substrate(org.privofen.bioimport.reaction2.Reaction reaction) {
        Left left = reaction.getLeft();
        Enumeration mols = left.enumerateMolecule();

        while (mols.hasMoreElements()) {
            Molecule mol = (Molecule)mols.nextElement();
            if (mol.hasIsSubstrate() && mol.getIsSubstrate()) {
                return TCoreTasks.getSPID(mol.getSpid(), TCoreTasks.getID(mol.getIdref()), tempIDtoSPIDMap);
            }
        }
        return null;
    }

    /**
     * Mirror of find_substrate for the right side, using the product flag; null when no molecule
     * is flagged.
     */
    private String find_product(org.privofen.bioimport.reaction2.Reaction reaction) {
        Right right = reaction.getRight();
        Enumeration mols = right.enumerateMolecule();
        while (mols.hasMoreElements()) {
            Molecule mol = (Molecule)mols.nextElement();
            if (mol.hasIsProduct() && mol.getIsProduct()) {
                return TCoreTasks.getSPID(mol.getSpid(), TCoreTasks.getID(mol.getIdref()), tempIDtoSPIDMap);
            }
        }
        return null;
    }

    /**
     * Each of the four parameters is optional and handled independently.
     */
    protected void addKineticParameters(org.privofen.datamodel.EnzymaticReaction sp_enzymatic, EnzymaticParameters params) throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Adding Kinetic Parameters to Reaction");

        if (params != null) {
            if (params.getKMichaelis() != null) {
                double value = params.getKMichaelis().getValue();
                String unit = params.getKMichaelis().getUnit().toString();
                org.privofen.datamodel.Parameter kmParam = createParam(value, unit);
                xdebug.logMsg(this, "Storing KMichaelis:  " + kmParam);
                sp_enzymatic.setKMichaelis(kmParam);
            }

            if (params.getVMax() != null) {
                double value = params.getVMax().getValue();
                String unit = params.getVMax().getUnit().toString();
                org.privofen.datamodel.Parameter vmaxParam = createParam(value, unit);

                // VMax paired with an enzyme concentration is stored as a measurement of both
                // values.
                if (params.getVMax_EnzymeConcentration() != null) {

                    org.privofen.datamodel.Parameter vmax_ecParam = createParam(params.getVMax_EnzymeConcentration().getValue(), params.getVMax_EnzymeConcentration().getUnit().toString());
                    xdebug.logMsg(this, "Storing VMaxMeasurement:  " + vmaxParam + " ec: " + vmax_ecParam);
                    sp_enzymatic.setVMaxMeasurement(vmaxParam, vmax_ecParam);
                }
                else {
                    // Without an enzyme concentration, VMax is converted to a Kp value instead of
                    // being stored as VMax.
                    xdebug.logMsg(this, "Storing VMax in Kp (VMax must be given with VMax_EnzymeConcentration, otherwise it is assumed to be Kp):  " + vmaxParam);
                    Parameter convertedKp = EnzymaticAdapterImpl.convertVMaxToKp(vmaxParam);
                    // The converted parameter carries only a unit name, so the Unit object is
                    // fetched from unitManager by that name before building the stored parameter.
                    Unit kpUnit = unitManager.getUnit(convertedKp.getUnitName());
                    Parameter kp = privofenFactory.createParameter(convertedKp.getValue(), kpUnit);
                    sp_enzymatic.setKProduct(kp);
                }
            }

            // Runs after the VMax branch, so when both an unpaired VMax and an explicit Kp are
            // given, the explicit Kp replaces the one converted from VMax.
            if (params.getKp() != null) {
                double value = params.getKp().getValue();
                String unit = params.getKp().getUnit().toString();
                org.privofen.datamodel.Parameter kpParam = createParam(value, unit);
                xdebug.logMsg(this, "Storing Kp:  " + kpParam);
                sp_enzymatic.setKProduct(kpParam);
            }

            if (params.getKBKP() != null) {
                double value = params.getKBKP().getValue();
                // KBKP is stored without a unit, so null is passed as the unit name.
                org.privofen.datamodel.Parameter kb_kp_Param = createParam(value, null);
                xdebug.logMsg(this, "Storing KBKP:  " + kb_kp_Param);
                sp_enzymatic.setKBKP(kb_kp_Param);

            }
        }

    }

    /**
     * Goes Through all the Chemicals embedded in the Enzymatic Reaction and associated them with the Enzymatic Reaction in
     * PrivoFen.
     *
     * @param sp_reaction  reaction
     */
    private void linkEmbeddedChemicalsToEnzymaticReaction(org.privofen.datamodel.Reaction sp_reaction, org.privofen.datamodel.EnzymaticReaction sp_enzymatic) {
        xdebug.logMsg(this, "Linking Embedded Chemicals to Enzymatic Reaction");
        // Chemicals from both sides of the saved reaction are marked as involved in the enzymatic
        // reaction; a chemical appearing on both sides is linked twice.
        linkCollection(sp_reaction.getLeft(), sp_enzymatic);
        linkCollection(sp_reaction.getRight(), sp_enzymatic);
    }

    /**
     * Every element of the collection is cast to Chemical, so the saved reaction's left and right
     * collections must hold only Chemical objects.
     */
    private void linkCollection(Collection collection, org.privofen.datamodel.EnzymaticReaction sp_enzymatic) {
        org.privofen.datamodel.Chemical chemical;
        Iterator i = collection.iterator();
        while (i.hasNext()) {
            chemical = (org.privofen.datamodel.Chemical)i.next();
            linkChemicalToEnzymaticReaction(chemical, sp_enzymatic);
        }
    }

    protected void linkChemicalToEnzymaticReaction(org.privofen.datamodel.Chemical chemical, org.privofen.datamodel.EnzymaticReaction sp_enzymatic) {
        xdebug.logMsg(this, "Linking Chemical:  " + chemical.getName() + " to reaction spid:  " + sp_enzymatic.getSpid());
        // Marks the chemical as involved in the given enzymatic reaction.
        chemical.setInvolvedIn(sp_enzymatic, true);
    }
}
