/*
 * Maps a requested page ID of the create-reaction wizard to the step actually shown. It then turns
 * that step into the title, the instruction text, the add-button label and the side parameter the
 * page uses. The constructor settles the page ID once, and every getter switches on it, so all of
 * them agree on one step. Only the molecule-selection default is replaced: for a binding it
 * becomes one of two reactant steps, for phosphorylation or de-phosphorylation the enzyme or the
 * substrate step.
 */
package org.privofen.action;

import org.privofen.adapter.EnzymaticAdapter;
import org.privofen.adapter.MoleculeDisplay;
import org.privofen.adapter.ReactionAdapter;
import org.privofen.util.UIConstants;

/**
 * Works out which step of the create-reaction wizard a page shows, from the
 * interaction type and what the reaction holds so far, and the texts of that
 * step.
 */
public class UIHelper {

    private int pageID;
    private String interactionType;

    /**
     * @param pageID the page asked for; on the molecule-selection page
     *            (UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT) the step is
     *            chosen from the reaction
     * @param interactionType binding, phosphorylation or de-phosphorylation
     * @param eAdapter the reaction built so far
     */
    public UIHelper(int pageID, String interactionType, EnzymaticAdapter eAdapter) {
        this.interactionType = interactionType;
        this.pageID = pageID;
        // Any other page ID is kept as given; the reaction is inspected only for the
        // molecule-selection default.
        if (pageID == UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT) {
            this.pageID = selectMoleculePage(eAdapter);
        }
    }

    private int selectMoleculePage(EnzymaticAdapter eAdapter) {
        if (UIConstants.TYPE_BINDING.equals(interactionType)) {
            ReactionAdapter reaction = eAdapter == null ? null : eAdapter.getReaction();
            // A null adapter, reaction or left-side list counts as no molecules. With 0 or 1
            // molecules on the left the user must still add reactants; with 2 or more the user may
            // proceed.
            int left = reaction == null || reaction.getMoleculesOnLeft() == null ? 0
                    : reaction.getMoleculesOnLeft().size();
            return left < 2 ? UIConstants.PAGE_ID_SELECT_REACTANTS_REQUIRED
                    : UIConstants.PAGE_ID_SELECT_REACTANTS_PROCEED;
        }
        if (UIConstants.TYPE_PHOSPH.equals(interactionType)
                || UIConstants.TYPE_DE_PHOSPH.equals(interactionType)) {
            MoleculeDisplay enzyme = eAdapter == null ? null : eAdapter.getEnzyme();
            // An enzyme counts as set only when its SPID is neither null nor empty. Until then the
            // enzyme step is shown; once it is set, the substrate step is shown.
            boolean hasEnzyme = enzyme != null && enzyme.getMoleculeSPID() != null
                    && !enzyme.getMoleculeSPID().equals("");
            return hasEnzyme ? UIConstants.PAGE_ID_SELECT_SUBSTRATE_REQUIRED
                    : UIConstants.PAGE_ID_SELECT_ENZYME_REQUIRED;
        }
        // An interaction type that matches none of the three, null included, leaves the default
        // page ID unchanged.
        return UIConstants.PAGE_ID_SELECT_MOLECULE_DEFAULT;
    }

    public int getPageID() {
        return pageID;
    }

    public String getPageTitle() {
        switch (pageID) {
        case UIConstants.PAGE_ID_SELECT_INTERACTION_TYPE:
            return "Step 1:  Select Interaction Type";
        case UIConstants.PAGE_ID_SELECT_REACTANTS_REQUIRED:
        case UIConstants.PAGE_ID_SELECT_REACTANTS_PROCEED:
            return "Step 2:  Select Reactants";
        case UIConstants.PAGE_ID_SELECT_ENZYME_REQUIRED:
            return "Step 2:  Select Enzyme";
        case UIConstants.PAGE_ID_SELECT_SUBSTRATE_REQUIRED:
            return "Step 3:  Select Substrate";
        case UIConstants.PAGE_ID_SPECIFY_REACTION_PARAMETERS_DEFAULT:
        case UIConstants.PAGE_ID_SPECIFY_REACTION_PARAMETERS_BINDING:
        case UIConstants.PAGE_ID_SPECIFY_REACTION_PARAMETERS_PHOSPH:
            return "Specify Reaction Parameters";
        case UIConstants.PAGE_ID_CONFIRM_REACTION_DEFAULT:
        case UIConstants.PAGE_ID_CONFIRM_REACTION_BINDING:
        case UIConstants.PAGE_ID_CONFIRM_REACTION_PHOSP:
            return "Confirm Reaction";
        default:
            return "Select Molecules";
        }
    }

    public String getPageInstructions() {
        switch (pageID) {
        case UIConstants.PAGE_ID_SELECT_REACTANTS_REQUIRED:
            return "You must select at least 2 reactants to proceed to the next step.";
        case UIConstants.PAGE_ID_SELECT_REACTANTS_PROCEED:
            return "Add more reactants, or create the complex to proceed to the next step.";
        case UIConstants.PAGE_ID_SELECT_ENZYME_REQUIRED:
            return "Search for the enzyme of the reaction and set it.";
        case UIConstants.PAGE_ID_SELECT_SUBSTRATE_REQUIRED:
            return "Search for the substrate of the reaction and add it.";
        default:
            return "";
        }
    }

    public String getAddMoleculeButtonText() {
        switch (pageID) {
        case UIConstants.PAGE_ID_SELECT_ENZYME_REQUIRED:
            return "Set as Reaction Enzyme";
        case UIConstants.PAGE_ID_SELECT_SUBSTRATE_REQUIRED:
            return "Set as Reaction Substrate";
        default:
            return "Add to Left Side of Reaction";
        }
    }

    public String getAddButtonSideParameter() {
        // Only the enzyme step adds to the enzyme slot. Every other step, the substrate step
        // included, sends the left side.
        if (pageID == UIConstants.PAGE_ID_SELECT_ENZYME_REQUIRED) {
            return UIConstants.REACTION_SIDE_ENZYME;
        }
        return UIConstants.REACTION_SIDE_LEFT;
    }
}
