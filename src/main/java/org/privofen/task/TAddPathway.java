/*
 * Builds and stores a new pathway from the same model form type, reading only its name,
 * description, username and reaction list; this task does not read the form's compartments or
 * chemicals. The pathway is added to the entity manager only after every listed reaction has been
 * attached.
 */
package org.privofen.task;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.models.Pathway;
import org.privofen.model.Model;

public class TAddPathway extends DBTask {

	private Model beanM;
	private Pathway pathway;

	public Pathway getPathway() {
		return pathway;
	}
	
	public TAddPathway(Model bean) {
		beanM = bean;
	}
	
	@Override
	protected void _execute() throws PrivoFenDatabaseException {
		pathway = privofenFactory.createPathway();
		assignBasic();
		
		extractReactions();
		entityManager.add(pathway);
	}
	
	private void assignBasic() {
		// Empty strings count as absent, so such fields stay unset; a change log is attached only
		// for a non-empty username.
		if (beanM.getName() != null && !beanM.getName().equals("")) {
			pathway.setName(beanM.getName());
		}
		if (beanM.getDescription() != null &&
				!beanM.getDescription().equals("")) {
			pathway.setDescription(beanM.getDescription());	
		}
		// Put in change log info
		if (beanM.getUsername() != null && beanM.getUsername().length() > 0) {
			ChangeLog cl = new ChangeLog();
			cl.setSubmittedBy(beanM.getUsername());
			cl.setDateLastModified(new Date());
			cl.setDateSubmitted(new Date());
			pathway.setChangeLog(cl);
		}
	}
	
	/**
	 * Add in regular reactions and enzymatic reactions
	 * 
	 * @throws PrivoFenDatabaseException
	 */
	private void extractReactions()
	throws PrivoFenDatabaseException {
		Collection rxnSpids = beanM.getReactions();
		Iterator iter = rxnSpids.iterator();
		PrivoFenEntity spe = null;
		
		// Unknown spids and entities that are neither reaction type are skipped without error.
		while (iter.hasNext()) {
			spe = (PrivoFenEntity)entityManager.lookupBySpid(
					(String)iter.next());
			
			if (spe instanceof Reaction)
				pathway.addReaction(privofenFactory,(Reaction)spe);
			
			if (spe instanceof EnzymaticReaction)
				pathway.addEReaction(privofenFactory,(EnzymaticReaction)spe);
		}
	}
	
}
