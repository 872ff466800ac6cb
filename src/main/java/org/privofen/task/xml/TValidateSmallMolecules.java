package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.SmallMolecule;
import org.privofen.database.PrivoFenDatabaseException;

/**
 * TValidateSmallMolecules validates the data within individual SmallMolecule nodes.
 * Specifically, checks that the external accession ids within the
 * external reference nodes are unique, and that the SPID attribute is valid.
 */
public class TValidateSmallMolecules extends TValidateSPE {

	private Enumeration _mols;

	/**
	 * Constructor
	 * @param mols
	 * @param errors
	 */
	public TValidateSmallMolecules(Enumeration mols, ValidationErrors errors) {
		super(errors);	
		
		_mols = mols;
	}
	
	protected void _execute() throws PrivoFenDatabaseException {
		
		// Creates the core validator that validateSPID relies on, so it must come before the loop.
		super._execute();
		
		while (_mols.hasMoreElements()) {
			
			SmallMolecule sm = (SmallMolecule)_mols.nextElement();
			validateMolecule(sm);
		}
	}
	
	private void validateMolecule(SmallMolecule sm) throws PrivoFenDatabaseException {
		
		// validateERs increments progress again, so each small molecule advances two steps.
		progressListener.incrementCurrentValue();
		progressListener.setCurrentMessage("Validating Small Molecule:  " + sm.getName());
		
		// Here the SPID is checked before the external references, the reverse of the order in
		// TValidateProteins.
		validateSPID(sm.getSpid());
		validateExternalReferences(sm);
	}
	
	private void validateExternalReferences(SmallMolecule sm) throws PrivoFenDatabaseException {

		
		ExternalReference[] eRefs = sm.getExternalReference();
		
		validateERs(eRefs, sm.getSpid(), sm.getName(), sm.getId());
	}
}
