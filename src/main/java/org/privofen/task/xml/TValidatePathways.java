/*
 * Walks a one-pass enumeration of parsed pathways and records problems in the shared
 * ValidationErrors. For each pathway, it checks the pathway SPID through the inherited check and
 * then checks every pathway reaction. A pathway reaction must carry either an IDREF to a parsed
 * Reaction or EnzymaticReaction, or an SPID that resolves in the database to a data-model Reaction
 * or EnzymaticReaction. Reaction SPID lookups are counted and timed here, and the getters merge
 * these with the inherited core statistics.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.Vector;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Pathway;
import org.privofen.bioimport.reaction2.PathwayReaction;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.util.PrivoFenTimer;

/**
 * TValidatePathways validates the REST of the pathways--namely, that the reaction
 * references are valid.
 */
public class TValidatePathways extends TValidateSPE {

	/**
	 * Consumed by _execute, so a second run finds no elements and validates nothing.
	 */
	private Enumeration _pathways;
	
	/**
	 * Total number of SPID (dataModel) lookups made (Reactions)
	 */
	private int totalSPIDLookups = 0;

	/**
	 * SPID (dataModel) lookups total time
	 */
	private PrivoFenTimer stSPIDLookup = new PrivoFenTimer(false);

	/**
	 * Constructor
	 * @param pathways
	 * @param errors
	 */
	public TValidatePathways(Enumeration pathways, ValidationErrors errors) {
		super(errors);
		
		_pathways = pathways;
	}
	
	protected void _execute() throws PrivoFenDatabaseException {
		// Must come first: it creates the core that validateSPID uses, and a non-null pathway SPID
		// would otherwise reach a null core.
		super._execute();
		
		while (_pathways.hasMoreElements()) {
			
			// The progress counter advances once per pathway, not once per reaction.
			progressListener.incrementCurrentValue();
			progressListener.setCurrentMessage("Validating Pathway");
			
			Pathway pathway = (Pathway)_pathways.nextElement();
			
			validatePathway(pathway);
		}
	}
	protected void validatePathway(Pathway pathway) throws PrivoFenDatabaseException {
		
		// A null pathway SPID is skipped by the inherited check; the reactions are still
		// validated.
		validateSPID(pathway.getSpid());
		validatePathways(pathway);
	}
	
	private void validatePathways(Pathway pathway) throws PrivoFenDatabaseException {
		
		Enumeration reactions = pathway.enumeratePathwayReaction();
		
		while (reactions.hasMoreElements()) {
			
			PathwayReaction reaction = (PathwayReaction)reactions.nextElement();
			
			validatePathway(pathway, reaction);
		}
	}
	
	private void validatePathway(Pathway pathway, PathwayReaction reaction) throws PrivoFenDatabaseException {
		
		// An IDREF takes precedence, so when both are given the reaction SPID is never looked up.
		if (reaction.getIdref() == null) {
			
			if (reaction.getSpid() == null) {

				// neither IDREF nor SPID given
				errors.addError(ValidationErrors.MODEL_MISSING_REACTION_DATA);
			} else {
				validateReactionSPID(reaction);
			}
		} else {

			validateReactionIdRef(reaction.getIdref());
			
			validateCastorReaction(pathway, reaction);		
		}
	}
	
	private void validateReactionSPID(PathwayReaction reaction) throws PrivoFenDatabaseException {

		String spid = reaction.getSpid();
		
		// begin and pause wrap only the database lookup, so time accumulates across every reaction
		// SPID checked.
		stSPIDLookup.begin();
		PrivoFenEntity spe = (PrivoFenEntity)entityManager.lookupBySpid(spid);
		stSPIDLookup.pause();
		
		if (spe == null) {
			// SPID does not resolve
			errors.addError(ValidationErrors.PATHWAY_REACTION_NOT_IN_DATABASE);
		} 
		else {
			boolean referencesRxn = false;
			// Either data-model reaction type is accepted; any other resolved entity, such as a
			// molecule, is reported as an invalid SPID.
			if (spe instanceof Reaction || spe instanceof EnzymaticReaction) {
				referencesRxn = true;
			}
			if (!referencesRxn) {
				// SPID does not refer to a reaction
				errors.addError(ValidationErrors.PATHWAY_REACTION_INVALID_SPID);
			}
		}		
		// Counted whether or not the SPID resolved, so the total equals the number of reaction
		// SPID lookups attempted.
		totalSPIDLookups++;
	}
	
	private void validateCastorReaction(Pathway pathway, PathwayReaction reaction) {

		Object idRef = reaction.getIdref();
		Vector molecules = new Vector();
		
		// Is idRef reference a Reaction object?
		if (idRef instanceof org.privofen.bioimport.reaction2.Reaction
				|| idRef instanceof org.privofen.bioimport.reaction2.EnzymaticReaction) {
			
			org.privofen.bioimport.reaction2.EnzymaticReaction er = null;
			org.privofen.bioimport.reaction2.Reaction r = null;
			
			if (idRef instanceof org.privofen.bioimport.reaction2.EnzymaticReaction) {
				
				er = (org.privofen.bioimport.reaction2.EnzymaticReaction)idRef;
				
				molecules.addElement(er.getEnzyme().getMolecule());
				
				r = er.getReaction();
			} else {
				r = (org.privofen.bioimport.reaction2.Reaction)idRef;
			}
			Left left = r.getLeft();
			Right right = r.getRight();
			
			Enumeration leftMols = left.enumerateMolecule();
			Enumeration rightMols = right.enumerateMolecule();
			
			Molecule curMol = null;
			while (leftMols.hasMoreElements()) {
				curMol = (Molecule)leftMols.nextElement();
				molecules.add(curMol);
			}
			while (rightMols.hasMoreElements()) {
				curMol = (Molecule)rightMols.nextElement();
				molecules.add(curMol);
			}
		}
	}
	
	public void validateReactionIdRef(Object idRef) {
		
		if (!(idRef instanceof org.privofen.bioimport.reaction2.Reaction)
				&& !(idRef instanceof org.privofen.bioimport.reaction2.EnzymaticReaction)) {
			
			// IDREF does not point to a reaction
			errors.addError(ValidationErrors.INVALID_REACTION_IDREF);
		}
	}
	
	public int getNumSPIDLookups() {
		
		// The inherited count reads the core built in _execute, so calling this before execution
		// fails on a null core.
		return totalSPIDLookups + super.getNumSPIDLookups();
	}
	
	public PrivoFenTimer getTimeSPIDLookups() {
		
		// A fresh timer combines the reaction lookup time with the core's time, so stSPIDLookup is
		// not the object handed back.
		PrivoFenTimer tmp = new PrivoFenTimer(false);
		tmp.add(stSPIDLookup);
		tmp.add(super.getTimeSPIDLookups());
		
		return tmp;
	}
}
