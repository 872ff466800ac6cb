package org.privofen.task.xml;

import java.util.Enumeration;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.ExternalReference;
import org.privofen.bioimport.reaction2.Protein;
import org.privofen.database.PrivoFenDatabaseException;

/**
 * TValidateProteins validates the data within individual Protein nodes.
 * Specifically, checks that the external accession ids within the
 * external reference nodes are unique, and that the SPID attribute is valid.
 */
public class TValidateProteins extends TValidateSPE {

	private Enumeration _proteins;

	/**
	 * Constructor
	 * @param proteins
	 * @param errors
	 */
	public TValidateProteins(Enumeration proteins, ValidationErrors errors) {
		super(errors);
		
		_proteins = proteins;
	}
	
	protected void _execute() throws PrivoFenDatabaseException {
		
		// Creates the core validator that validateSPID relies on, so it must come before the loop.
		super._execute();
		
		while (_proteins.hasMoreElements()) {
			
			Protein p = (Protein) _proteins.nextElement();
			
			// External references are checked before the SPID, so a protein's reference errors are
			// recorded first.
			validateExternalReferences(p);
			validateSPID(p.getSpid());
		}
	}
	
	private void validateExternalReferences(Protein p) throws PrivoFenDatabaseException {
		
		// validateERs also increments progress, so each protein advances two steps.
		progressListener.incrementCurrentValue();
		progressListener.setCurrentMessage("Validating Protein:  " + p.getName());
		
		ExternalReference[] eRefs = p.getExternalReference();
		
		validateERs(eRefs, p.getSpid(), p.getName(), p.getId());
	}
}
