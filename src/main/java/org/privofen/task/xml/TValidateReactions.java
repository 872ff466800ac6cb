package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.bioimport.reaction2.UserComment;
import org.privofen.bioimport.reaction2.UserComments;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Unit;

/**
 * TValidateReactions validates each reaction: its SPID, the molecules
 * on the left and right side, the units of the rate constants and the
 * submitters of its user comments.
 */
public class TValidateReactions extends TValidateSPE {

	private Enumeration reactions;

	public TValidateReactions(Enumeration rxns, ValidationErrors errors) {
		super(errors);
		
		reactions = rxns;
	}
	
	protected void _execute() throws PrivoFenDatabaseException {
		
		// Must run first, because core.validateMolecules uses the validator it creates.
		super._execute();

		while (reactions.hasMoreElements()) {
			
			// One progress step per reaction.
			progressListener.incrementCurrentValue();
			progressListener.setCurrentMessage("Validating Reaction");
			
			Reaction reaction = (Reaction)reactions.nextElement();
			validateReaction(reaction);		
		}	
			
	}
	
	protected void validateReaction(Reaction reaction) throws PrivoFenDatabaseException {
		
		validateSPID(reaction.getSpid());
		// check left side molecules
		Left left = reaction.getLeft();
		core.validateMolecules(left.enumerateMolecule());
		// check right side molecules
		Right right = reaction.getRight();
		core.validateMolecules(right.enumerateMolecule());
		// check rate equation
		if (reaction.getParameters() != null) {
			// The unit of each rate constant that is present, kForward or kBackward, is checked.
			int order;
			// check kForward unit
			if (reaction.getParameters().getKForward() != null) {
				order = reaction.getLeft().getMoleculeCount();
				validateRateUnit(reaction.getParameters().getKForward().getUnit(), order, reaction.getId(), "KF");
			}
			// check kBackward unit
			if (reaction.getParameters().getKBackward() != null) {
				order = reaction.getRight().getMoleculeCount();
				validateRateUnit(reaction.getParameters().getKBackward().getUnit(), order, reaction.getId(), "KB");
			}
		} 
		// check user comments
		if (reaction.getUserComments() != null)
			validateUserComments(reaction.getUserComments());
	}
	/**
	 * Compares the unit's IS-equivalent name with the one its order requires: 1 needs sec-1, 2
	 * needs M-1.sec-1, 3 needs M-2.sec-1. Any other order is not checked. Error 55 carries the
	 * reaction id and KF or KB.
	 */
	protected void validateRateUnit(UnitType unit, int order, String reactionId, String comment) {
		Unit dataModelUnit = unitManager.getUnit(unit.toString());
		// zero order not defined	
		if (order == 1) {
			if (dataModelUnit.getISEquivalent().getName().compareTo("sec-1") != 0)
				errors.addError(ValidationErrors.INVALID_REACTION_RATE_UNIT, reactionId + " " +comment);	
		} else if (order == 2) { 
			if (dataModelUnit.getISEquivalent().getName().compareTo("M-1.sec-1") != 0)
				errors.addError(ValidationErrors.INVALID_REACTION_RATE_UNIT, reactionId + " " + comment);
		} else if (order == 3) {
			if (dataModelUnit.getISEquivalent().getName().compareTo("M-2.sec-1") != 0)
				errors.addError(ValidationErrors.INVALID_REACTION_RATE_UNIT, reactionId + " " + comment);
		}
	}
	protected void validateUserComments(UserComments userComments) throws PrivoFenDatabaseException {
		// Verify submittedBy field of each userComment
		Enumeration comments = userComments.enumerateUserComment();
		while (comments.hasMoreElements()) {
			UserComment userComment = (UserComment) comments.nextElement();
			String submittedBy = userComment.getSubmittedBy();
			// The class name is passed so that error 32 shows which validator found the unknown
			// submitter.
			validateUserName(this.getClass().toString(), submittedBy);
		}
	}
}
