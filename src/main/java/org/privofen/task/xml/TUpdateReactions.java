/*
 * Applies a parsed submission's reactions and enzymatic reactions to entities already stored in
 * the database, found by spid through entityManager. _execute calls init to take both enumerations
 * from the submission, then updates all plain reactions first and all enzymatic reactions second.
 * Each enzymatic reaction first updates its embedded reaction and then its own fields. For each
 * reaction, updateBasic overwrites a non-empty description and stamps the change log,
 * updateParameters sets the rate constants, updateInteractionSites rebuilds residue ranges and
 * updateExternalPubs replaces literature references. main reads the submission file named by
 * -file, unmarshals it with Castor and runs the task.
 */
package org.privofen.task.xml;

import edu.mssm.crover.cli.CLI;

import java.io.FileReader;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.exolab.castor.xml.Unmarshaller;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.EnzymaticParameters;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Parameters;
import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.InteractionSites;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.ResidueRange;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Unit;

public class TUpdateReactions extends TSaveEnzymatic {

    /**
     * Type codes passed to updateParameters. ENZYMATIC_TYPE selects the kinetic-parameter branch
     * and casts the entity to an EnzymaticReaction; any other value treats it as a plain Reaction.
     */
    private static int BINDING_TYPE = 1;
    private static int ENZYMATIC_TYPE = 2;
    private PrivofenSubmission _submission;
    /**
     * Single-pass enumerations filled by init at the start of each run; they stay null until then.
     */
    private Enumeration _rxns;
    private Enumeration _eRxns;

    /**
     * Constructor:
     * <PRE>
     * <B>Description</B> Constructs a TUpdateReactions object.
     * </PRE>
     * <B>Gets</B>
     * <UL>None</UL>
     * <B>Sets</B>
     * <UL>None</UL>
     * <B>Task Warnings</B>
     * <UL>None</UL>
     *
     * @see Task
     */
    public TUpdateReactions(PrivofenSubmission submission, ValidationErrors errors) {
        // A null errors argument leaves the inherited errors field as it is; main relies on this
        // by passing null.
        if (errors != null) {
            this.errors = errors;
        }
        _submission = submission;
    }

    protected void _execute() throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Start: Update Reaction(s) to Database");
        // Must come before both loops, because _rxns and _eRxns are only assigned here.
        init();

        while (_rxns.hasMoreElements()) {
            progressListener.setCurrentMessage("Updating New Reaction");
            // Progress advances once per reaction, and later once per enzymatic reaction.
            progressListener.incrementCurrentValue();

            Reaction reaction = (Reaction) _rxns.nextElement();
            org.privofen.datamodel.Reaction sp_reaction = updateReaction(reaction);
            xdebug.logMsg(this, "New Reaction SPID:  " + sp_reaction.getSpid());
        }

        while (_eRxns.hasMoreElements()) {
            progressListener.setCurrentMessage("Updating New Enzymatic Reaction");
            progressListener.incrementCurrentValue();

            EnzymaticReaction eReaction = (EnzymaticReaction) _eRxns.nextElement();
            org.privofen.datamodel.EnzymaticReaction sp_eReaction = updateEnzymatic(eReaction);
            xdebug.logMsg(this, "New Enzymatic Reaction SPID:  " + sp_eReaction.getSpid());
        }

        xdebug.logMsg(this, "End: Update Reaction(s) to Database");
    }

    private void init() {
        _rxns = _submission.enumerateReaction();
        _eRxns = _submission.enumerateEnzymaticReaction();
    }

    private org.privofen.datamodel.Reaction updateReaction(Reaction reaction) throws PrivoFenDatabaseException {

        org.privofen.datamodel.Reaction sp_reaction = null;
        String spid = reaction.getSpid();
        // The spid must name a stored Reaction; the cast throws ClassCastException if it names
        // another entity type.
        sp_reaction = (org.privofen.datamodel.Reaction) entityManager.lookupBySpid(spid);

        updateBasic(sp_reaction, reaction);

        Parameters rxnParams = reaction.getParameters();
        // A null Parameters is allowed here: updateParameters then leaves kForward and kBackward
        // as stored, and BINDING_TYPE skips the kinetic parameters.
        updateParameters(rxnParams, null, sp_reaction, TUpdateReactions.BINDING_TYPE);

        Left left = reaction.getLeft();
        reaction.getRight();
        // Interaction sites are rebuilt from the left-side molecules only, when the file gives them.
        if (left != null) {
            updateInteractionSites(left.enumerateMolecule(), sp_reaction);
        }

        // Stored literature references are replaced wholesale, not merged, when the file gives
        // publications; without them the stored ones stay.
        if (reaction.getPublications() != null) {
            updateExternalPubs(sp_reaction, reaction.getPublications());
        }

        return sp_reaction;
    }

    private org.privofen.datamodel.EnzymaticReaction updateEnzymatic(EnzymaticReaction eReaction) throws PrivoFenDatabaseException {

        org.privofen.datamodel.EnzymaticReaction sp_eReaction = null;
        String spid = eReaction.getSpid();
        sp_eReaction = (org.privofen.datamodel.EnzymaticReaction) entityManager.lookupBySpid(spid);

        // update the embedded Reaction first
        Reaction reaction = eReaction.getReaction();
        // The embedded reaction goes through the full plain-reaction update, so its description,
        // rate constants, interaction sites and publications reach the stored Reaction with its
        // own spid.
        updateReaction(reaction);

        updateBasic(sp_eReaction, eReaction);

        // The embedded reaction's rate constants are applied again, this time to the Reaction
        // reached through sp_eReaction, together with the kinetic-parameter rebuild.
        updateParameters(reaction.getParameters(), eReaction.getEnzymaticParameters(), sp_eReaction, TUpdateReactions.ENZYMATIC_TYPE);

        return sp_eReaction;
    }

    private void updateExternalPubs(org.privofen.datamodel.Reaction sp_rxn, Publications pubs) throws PrivoFenDatabaseException {

        LiteratureReferences lrs = sp_rxn.getLiteratureReferences();
        // Removing everything before adding means the stored references afterwards are exactly the
        // file's publications.
        removeOldLiteratureReferences(lrs);
        addPublications(sp_rxn, pubs);

    }

    private void removeOldLiteratureReferences(LiteratureReferences refs) {
        Iterator list = refs.iterator();

        // The references are copied into a separate collection first, so removeReference does not
        // change refs while its own iterator is still in use.
        Collection toberemoved = new Vector();
        while (list.hasNext()) {
            LiteratureReference ref = (LiteratureReference) list.next();
            toberemoved.add(ref);
        }
        // Remove the collected references in a second pass.
        list = toberemoved.iterator();
        while (list.hasNext()) {
            LiteratureReference ref = (LiteratureReference) list.next();
            refs.removeReference(ref);
        }
    }

    private void updateInteractionSites(Enumeration mols, org.privofen.datamodel.Reaction sp_rxn) throws PrivoFenDatabaseException {

        InteractionSites sp_sites = sp_rxn.getInteractionSites();
        //Check for existing residue ranges to get rid of them.
        ResidueRange[] sp_rr = sp_sites.getResidueRanges();
        ResidueRange currentRR = null;
        // Each stored residue range is deleted from the database; the clear call below then drops
        // them from the sites object, so no deleted range stays referenced.
        for (int i = 0; i < sp_rr.length; i++) {
            currentRR = sp_rr[i];
            entityManager.delete(currentRR);
        }
        sp_sites.clearResiduesRanges();

        // Iterate over the molecules, adding new interaction sites
        while (mols.hasMoreElements()) {
            Molecule mol = (Molecule) mols.nextElement();
            String str_is = mol.getInteraction_site();
            // A molecule with a null or empty site string adds nothing. Otherwise its chemical is
            // looked up by the molecule's spid and the string is parsed by addInteractionSites.
            if (str_is != null && str_is.length() > 0) {
                String molSpid = mol.getSpid();
                Chemical chem = (Chemical) entityManager.lookupBySpid(molSpid);
                addInteractionSites(sp_sites, chem, str_is);
            }
        }
    }

    /**
     * Kinetic parameters are always deleted and rebuilt. kForward and kBackward are created if
     * absent, otherwise changed in place, and a constant missing from rxnParams keeps its stored
     * value. A null rxnParams keeps both.
     */
    private void updateParameters(Parameters rxnParams, EnzymaticParameters eRxnParams, PrivoFenEntity spe, int type) throws PrivoFenDatabaseException {
        org.privofen.datamodel.Reaction sp_rxn = null;
        org.privofen.datamodel.EnzymaticReaction sp_eRxn = null;

        // Kinetic Parameters only for Enzymatic
        if (type == TUpdateReactions.ENZYMATIC_TYPE) {
            sp_eRxn = (org.privofen.datamodel.EnzymaticReaction) spe;
            // All five kinetic values are deleted and nulled before addKineticParameters runs, so
            // afterwards only the values it creates from eRxnParams are stored.
            if (sp_eRxn.getKBKP() != null) {
                entityManager.delete(sp_eRxn.getKBKP());
                sp_eRxn.setKBKP(null);
            }
            if (sp_eRxn.getKMichaelis() != null) {
                entityManager.delete(sp_eRxn.getKMichaelis());
                sp_eRxn.setKMichaelis(null);
            }
            if (sp_eRxn.getKProduct() != null) {
                entityManager.delete(sp_eRxn.getKProduct());
                sp_eRxn.setKProduct(null);
            }
            if (sp_eRxn.getVMax() != null) {
                entityManager.delete(sp_eRxn.getVMax());
                sp_eRxn.setVMax(null);
            }
            if (sp_eRxn.getVMax_EnzymeConcentration() != null) {
                entityManager.delete(sp_eRxn.getVMax_EnzymeConcentration());
                sp_eRxn.setVMax_EnzymeConcentration(null);
            }
            addKineticParameters(sp_eRxn, eRxnParams);

            // The rate constants live on the underlying Reaction, not on the enzymatic entity.
            sp_rxn = sp_eRxn.getReaction();
        } else {
            sp_rxn = (org.privofen.datamodel.Reaction) spe;
        }

        if (rxnParams != null && rxnParams.getKBackward() != null) {
            double value = rxnParams.getKBackward().getValue();
            String unitName = rxnParams.getKBackward().getUnit().toString();
            // The unit is resolved by the text of the file's unit through unitManager.
            Unit unit = unitManager.getUnit(unitName);
            // A missing constant gets a new parameter object. An existing one is changed in place:
            // a stored kBackward of 2.0 becomes 5.0 on the same object when the file gives 5.0.
            if (sp_rxn.getKBackward() == null) {
                sp_rxn.setKBackward(dbManager.getPrivoFenFactory().createParameter(value, unit));
            } else {
                sp_rxn.getKBackward().setValue(value, unit);
            }
        }
        if (rxnParams != null && rxnParams.getKForward() != null) {
            double value = rxnParams.getKForward().getValue();
            String unitName = rxnParams.getKForward().getUnit().toString();
            Unit unit = unitManager.getUnit(unitName);
            if (sp_rxn.getKForward() == null) {
                sp_rxn.setKForward(dbManager.getPrivoFenFactory().createParameter(value, unit));
            } else {
                sp_rxn.getKForward().setValue(value, unit);
            }
        }

    }

    private void updateBasic(PrivoFenEntity spe, Object obj) {

        if (obj instanceof Reaction) {
            Reaction rxn = (Reaction) obj;
            // A null or empty description leaves the stored one unchanged. For example, "" does
            // not blank it.
            if (rxn.getDescription() != null && rxn.getDescription().length() > 0) {
                spe.setDescription(rxn.getDescription());
            }
        }

        // This check is separate because the file's Reaction and EnzymaticReaction are distinct
        // types, and only one of the two branches matches a given object.
        if (obj instanceof EnzymaticReaction) {
            EnzymaticReaction eRxn = (EnzymaticReaction) obj;
            if (eRxn.getDescription() != null && eRxn.getDescription().length() > 0) {
                spe.setDescription(eRxn.getDescription());
            }
        }

        ChangeLog cl = spe.getChangeLog();
        // The date is stamped on every call, even when nothing changed. For an enzymatic reaction,
        // both the embedded reaction and the enzymatic entity are stamped.
        cl.setDateLastModified(new Date());
    }

    public static void main(String args[]) {
        PrivofenSubmission submission = null;
        try {
            // Without -file the filename is null and FileReader throws, which the catch below
            // prints.
            String filename = CLI.getOption(args, "-file", null);
            FileReader reader = new FileReader(filename);
            try {
                submission = (PrivofenSubmission) Unmarshaller.unmarshal(PrivofenSubmission.class, reader);
            } finally {
                // The finally block closes the reader even when unmarshalling fails.
                reader.close();
            }
            TUpdateReactions tur = new TUpdateReactions(submission, null);
            tur.execute(null);
            // The errors collected during the run are read back and printed only when present.
            ValidationErrors errors = tur.getErrors();
            if (errors != null) {
                System.out.println("errors: \n" + errors.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
