/*
 * Validates enzymatic reactions submitted in XML. For each one it checks the reaction's own spid,
 * the embedded reaction through the inherited validateReaction, the enzyme molecule, the placement
 * of substrates and products on each side, the pairing of vmax with enzyme concentration, and user
 * comments. Problems are added to errors with the enzymatic reaction as parent, so validation
 * continues past a bad reaction. Enzyme spid lookups made here are counted and timed, and the
 * getters add these to the superclass totals.
 */
package org.privofen.task.xml;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.EnzymaticParameters;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Enzyme;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.MacroMolecule;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.util.PrivoFenTimer;

/**
 * Description:		This class does the validations specific to
 * enzymatic reactions submitted via xml.
 */
public class TValidateEnzymatic extends TValidateReactions {

    private Enumeration eRxns;
    /**
     * Counts and times only the enzyme lookups in validateEnzyme; the getters add the superclass's
     * figures.
     */
    private int totalSPIDLookups = 0;
    private PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);

    public TValidateEnzymatic(Enumeration eRxns, ValidationErrors errors) {
        // The parent gets no reactions, because this class drives its own loop over eRxns in an
        // overriding _execute.
        super(null, errors);
        this.eRxns = eRxns;
    }

    protected void _execute() throws PrivoFenDatabaseException {

        // core is built here because super._execute is not called, and validateEnzyme depends on
        // core.
        core = new TCoreValidate(entityManager, errors);
        EnzymaticReaction er = null;

        while (eRxns.hasMoreElements()) {
            progressListener.incrementCurrentValue();
            progressListener.setCurrentMessage("Validating Enzymatic Reaction");
            er = (EnzymaticReaction) eRxns.nextElement();
            validateEnzymatic(er);
        }
    }

    private void validateEnzymatic(EnzymaticReaction er) throws PrivoFenDatabaseException {
        // validate the spid itself now rather than just through
        // validating the reaction spid.
        validateSPID(er.getSpid());

        Reaction reaction = er.getReaction();
        validateReaction(reaction);

        if (er.getEnzyme() != null) {
            validateEnzyme(er, er.getEnzyme());
        }

        validateLeft(er, reaction.getLeft());
        validateRight(er, reaction.getRight());
        validateEnzymaticParameters(er, er.getEnzymaticParameters());

        if (er.getUserComments() != null) {
            validateUserComments(er.getUserComments());
        }
    }

    private void validateEnzyme(EnzymaticReaction er, Enzyme enzyme) throws PrivoFenDatabaseException {
        Molecule molecule = enzyme.getMolecule();
        core.validateMolecule(molecule);
        String spid = molecule.getSpid();

        // Error when the enzyme's spid refers to an entity that is not an enzyme
        if (spid != null && molecule.getIdref() == null) {
            stSPIDLookup.begin();
            PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
            // The timer is paused right after each lookup, so it accumulates lookup time only.
            stSPIDLookup.pause();
            totalSPIDLookups++;

            if (spe != null && !isEnzyme(spe)) {
                errors.addErrorWithParent(ValidationErrors.ENZYME_NOT_PROTEIN, er);
            }
        }
    }

    // substrate/product checks for the left side
    private void validateLeft(EnzymaticReaction er, Left left) {
        int numSubstrates = 0;
        int numProducts = 0;
        // A null or empty left side records nothing, not even MISSING_SUBSTRATE. Each flag is
        // counted on its own: one molecule flagged as both substrate and product gives 1 and 1,
        // which raises only PRODUCTS_ON_LEFT.
        if (left != null && left.getMoleculeCount() > 0) {
            Enumeration molecules = left.enumerateMolecule();
            Molecule curMol = null;
            while (molecules.hasMoreElements()) {
                curMol = (Molecule) molecules.nextElement();
                if (curMol.getIsSubstrate()) {
                    numSubstrates++;
                }
                if (curMol.getIsProduct()) {
                    numProducts++;
                }
            }

            if (numSubstrates == 0) {
                errors.addErrorWithParent(ValidationErrors.MISSING_SUBSTRATE, er);
            }
            if (numSubstrates > 1) {
                errors.addErrorWithParent(ValidationErrors.TOO_MANY_SUBSTRATES, er);
            }
            if (numProducts > 0) {
                errors.addErrorWithParent(ValidationErrors.PRODUCTS_ON_LEFT, er);
            }
        }
    }

    private void validateRight(EnzymaticReaction er, Right right) {
        int numSubstrates = 0;
        int numProducts = 0;
        if (right != null && right.getMoleculeCount() > 0) {
            Enumeration molecules = right.enumerateMolecule();
            Molecule curMol = null;
            while (molecules.hasMoreElements()) {
                curMol = (Molecule) molecules.nextElement();
                if (curMol.getIsSubstrate()) {
                    numSubstrates++;
                }
                if (curMol.getIsProduct()) {
                    numProducts++;
                }
            }

            // This mirrors the left side: exactly one product and no substrates is required, and
            // an empty right side is not checked.
            if (numProducts == 0) {
                errors.addErrorWithParent(ValidationErrors.MISSING_PRODUCT, er);
            }
            if (numProducts > 1) {
                errors.addErrorWithParent(ValidationErrors.TOO_MANY_PRODUCTS, er);
            }
            if (numSubstrates > 0) {
                errors.addErrorWithParent(ValidationErrors.SUBSTRATES_ON_RIGHT, er);
            }
        }
    }

    private boolean isEnzyme(PrivoFenEntity spe) {
        boolean isEnzyme = false;
        if (spe != null) {
            // Only a Protein, or a Complex holding a Protein, counts as an enzyme. Any other
            // entity, including other MacroMolecules, returns false.
            if (spe instanceof MacroMolecule) {
                if (spe instanceof Complex) {
                    // a complex counts as an enzyme if it contains a protein
                    isEnzyme = ComplexContainsProtein((Complex) spe);
                } else if (spe instanceof Protein) {
                    isEnzyme = true;
                }
            }
        }
        return isEnzyme;
    }

    private boolean ComplexContainsProtein(Complex complex) {
        boolean containsProtein = false;
        // A null component collection gives false. The loop checks every component, but one
        // Protein is enough.
        Collection components = complex.getComponents();
        if (components != null) {
            Iterator iter = components.iterator();
            PrivoFenEntity cur = null;
            while (iter.hasNext()) {
                cur = (PrivoFenEntity) iter.next();
                if (cur instanceof Protein) {
                    containsProtein = true;
                }
            }
        }
        return containsProtein;
    }

    // Validating that vmax and enzyme concentration are entered together
    private void validateEnzymaticParameters(EnzymaticReaction er, EnzymaticParameters params) {
        if (params != null) {
            // error if only one of the two is given
            boolean vmax = params.getVMax() != null;
            boolean conc = params.getVMax_EnzymeConcentration() != null;
            // The XOR flags exactly one of the two being present. For example, vmax given and
            // concentration null gives true ^ false, which records an error; both or neither pass.
            if (vmax ^ conc) {
                errors.addErrorWithParent(ValidationErrors.VMAX_VMAC_EC_NOT_TOGETHER, er);
            }
        }
    }

    public int getNumSPIDLookups() {
        // Adds this class's enzyme lookups to those counted by the superclass.
        return totalSPIDLookups + super.getNumSPIDLookups();
    }

    public PrivoFenTimer getTimeSPIDLookups() {
        // Returns a new timer built from this class's lookup time plus the superclass's.
        PrivoFenTimer tmp = new PrivoFenTimer(false);
        tmp.add(stSPIDLookup);
        tmp.add(super.getTimeSPIDLookups());
        return tmp;
    }
}
