/*
 * Backs the page that lists a model's reactions, where selected reactions can be removed or the
 * selection cleared. Removal first backs up the model through the visit's XMLModelFacade and
 * removes each selected reaction. It then validates the reactions and passes the result to
 * moveFurtherOrRollBack. The selection is emptied only when that call returns true.
 * getModelReactionsPaged feeds the table and falls back to an empty sorted set when no model is
 * loaded.
 */
package org.privofen.tapestry.pages.model;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.tapestry.IRequestCycle;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.components.table.EntitySetPaged;
import org.privofen.tapestry.components.table.ModelReactionComparator;
import org.privofen.tapestry.components.table.SpEntitySelection;
import org.privofen.tapestry.components.table.ViewEditTable;
import org.privofen.tapestry.model.XMLModelFacade;

public class ViewModelReactions extends ModelValidated {

	public void initialize() {

	}

	public void removeSelected(IRequestCycle cycle)
			throws PrivoFenDatabaseException, IOException,
			ClassNotFoundException {
		Visit visit = (Visit) getPage().getVisit();
		XMLModelFacade mr = visit.getXMLModelFacade();
		mr.createModelBackUp();

		SpEntitySelection ls = ((ViewEditTable) getComponent("$ViewEditTable"))
				.getSelection();

		Iterator it = ls.getEntitySet().iterator();

		while (it.hasNext()) {
			ModelReaction ent = (ModelReaction) it.next();

			// Reactions are removed by spid, whereas compartments are removed by id.
			visit.getXMLModelFacade().removeReactions(ent.getSpid());
		}

		validateModelReactions(mr);

		if (moveFurtherOrRollBack(mr, cycle))
			ls.setEntitySet(new TreeSet(new ModelReactionComparator()));

	}

	public void cancel(IRequestCycle cycle) {
		SpEntitySelection ls = ((ViewEditTable) getComponent("$ViewEditTable"))
				.getSelection();
	
		// Cancelling only empties the selection and leaves the model untouched.
		ls.setEntitySet(new TreeSet(new ModelReactionComparator()));
		
		// clear the paged entity selection
	}
	
	public EntitySetPaged getModelReactionsPaged()
			throws PrivoFenDatabaseException {

		Model model = ((Visit) getPage().getVisit()).getXMLModelFacade()
				.getModel();
		
		// An empty set ordered by ModelReactionComparator keeps the table pageable when no model
		// is loaded.
		if (model == null) {
			return new EntitySetPaged(new TreeSet(
					new ModelReactionComparator()));

		} else {
			Set reactions = ((Visit) getPage().getVisit()).getXMLModelFacade()
					.getSetOfReactions();

			return new EntitySetPaged(reactions);
		}
	}

}
