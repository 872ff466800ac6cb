/*
 * Backs the page that lists a model's compartments and edits its model concentrations.
 * removeSelected and formSubmit both back up the model through the visit's XMLModelFacade before
 * changing it. They then validate it and pass the result to moveFurtherOrRollBack. Concentrations
 * are held in a ListEditMap keyed by each concentration's spid; pageBeginRender builds it from the
 * model when none is set, and synchronizeConcentrations reads the current row's value back from
 * it. The compartment table and its selection come from the embedded $ViewEditTable component.
 */
package org.privofen.tapestry.pages.model;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.Tapestry;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageRenderListener;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.apache.tapestry.form.ListEditMap;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.components.table.CompartmentComparator;
import org.privofen.tapestry.components.table.EntitySetPaged;
import org.privofen.tapestry.components.table.SpEntitySelection;
import org.privofen.tapestry.components.table.ViewEditTable;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.tapestry.util.ConcentrationUnitModel;

public abstract class ViewModelCompartments extends ModelValidated
		implements PageRenderListener {

	/**
	 * Created lazily by getConcentrationUnitModel and then reused for as long as this page
	 * instance lives.
	 */
	private IPropertySelectionModel concentrationUnitModel;

	// start event handlers, public non-static methods
	public void removeSelected(IRequestCycle cycle)
			throws PrivoFenDatabaseException, IOException,
			ClassNotFoundException {
		Visit visit = (Visit) getPage().getVisit();
		XMLModelFacade mr = visit.getXMLModelFacade();
		// The backup is taken before the removal loop, so it holds the model as it was before this
		// request changed it.
		mr.createModelBackUp();

		SpEntitySelection ls = ((ViewEditTable) getComponent("$ViewEditTable"))
				.getSelection();

		// Each selected compartment is removed by its id, together with the excluded reactions
		// that refer to it.
		Iterator it = ls.getEntitySet().iterator();

		while (it.hasNext()) {
			Compartment ent = (Compartment) it.next();

			visit.getXMLModelFacade().removeCompartmentsById(ent.getId());
			visit.getXMLModelFacade().removeExcludedReactionsWith(ent);
		}

		validateModelCompartments(mr);
		// When moveFurtherOrRollBack returns false, the concentration map is rebuilt from the
		// model. When it returns true, the selection is replaced by an empty set so removed
		// compartments no longer appear selected.
		if (!moveFurtherOrRollBack(mr, cycle))
			initModelConcentrations();
		else
			ls.setEntitySet(new HashSet());
	}

	public EntitySetPaged getModelCompartmentsPaged()
			throws PrivoFenDatabaseException {

		Visit visit = (Visit) getPage().getVisit();
		Model model = visit.getXMLModelFacade().getModel();
		// With no model loaded, an empty set ordered by CompartmentComparator still gives the
		// table something to page over.
		if (model == null) {
			return new EntitySetPaged(new TreeSet(
					new CompartmentComparator()));

		} else {
			Set compartments = visit.getXMLModelFacade()
					.getSetOfComparmtments();
			return new EntitySetPaged(compartments);
		}
	}

	public void newCompartment(IRequestCycle cycle) throws IOException,
			ClassNotFoundException {

		AddCompartments page = (AddCompartments) cycle
				.getPage("AddCompartments");
		page.beginEdit(cycle, null);
	}

	public IPropertySelectionModel getConcentrationUnitModel() {
		if (concentrationUnitModel == null)
			concentrationUnitModel = new ConcentrationUnitModel();

		return concentrationUnitModel;
	}

	public void formSubmit(IRequestCycle cycle) throws IOException,
			ClassNotFoundException {

		Visit visit = (Visit) getPage().getVisit();
		XMLModelFacade mr = visit.getXMLModelFacade();
		Model xmlModel = mr.getModel();
		mr.createModelBackUp();

		// save the updated concentration information into the model
		if (getListEditMap() != null) {
			ListEditMap map = getListEditMap();

			List updateListValues = map.getValues();
			List updateListKeys = map.getKeys();

			// The model's concentrations are cleared and then re-added from the map's values, so
			// they are replaced by what the form holds.
			xmlModel.clearModelConcentration();

			// The keys and values lists are index-aligned: the loop runs over the number of keys
			// and reads the value at the same index.
			for (int i = 0; i < updateListKeys.size(); i++) {

				ModelConcentration modelConc = (ModelConcentration) updateListValues
						.get(i);
				// The flags ticked on the concentration reach its molecules.
				Molecule[] molecs = modelConc.getMolecule();
				for (int j = 0; j < molecs.length; j++) {
					molecs[j].setIsBuffered(modelConc.getIsBuffered());
				}
				mr.applyIsModelWillProvide(modelConc);
				xmlModel.addModelConcentration(modelConc);
			}
		}

		// validate
		try {
			// Validation exceptions are pushed onto the visit's stack instead of propagating, so
			// the handler still goes on to check the validation delegate.
			validateModelCompartments(mr);
		} catch (PrivoFenDatabaseException e) {
			((Visit) getPage().getVisit()).addToStack(e);
		}

		// Concentrations are validated only when compartment validation left no errors in the
		// validation delegate; otherwise moveFurtherOrRollBack is not called at all.
		if (!getValidationDelegate().getHasErrors()) {
			try {
				validateModelConcentrations(mr);
			} catch (PrivoFenDatabaseException e) {
				((Visit) getPage().getVisit()).addToStack(e);
			}

			// When moveFurtherOrRollBack returns true, this same page is activated for the
			// response.
			if (moveFurtherOrRollBack(mr, cycle))
				cycle.activate(this);
		}

	}

	public void pageBeginRender(PageEvent event) {
		// An existing map is kept as it is rather than being rebuilt from the model on every
		// render.
		if (this.getListEditMap() == null) {
			initModelConcentrations();
		}

	}

	// end event handlers

	// begin helpers
	public void synchronizeConcentrations(IRequestCycle cycle) {
		ListEditMap map = getListEditMap();

		ModelConcentration currentConcentration = (ModelConcentration) map
				.getValue();

		// A null value means the map has no entry for the current key. The field input is then
		// recorded as "out-of-date" and the page redirects to itself.
		if (currentConcentration == null) {
			getValidationDelegate().recordFieldInputValue("out-of-date");
			throw new PageRedirectException(this);
		}

		setCurrentConcentration(currentConcentration);
	}

	private void initModelConcentrations() {
		// create a map of modelconcentration.spid
		Model model = ((Visit) getPage().getVisit()).getXMLModelFacade()
				.getModel();
		ModelConcentration[] modelConcentrations = null;
		int i = 0;
		// Tapestry.size counts a null array as zero, so a model without concentrations yields an
		// empty map.
		modelConcentrations = model.getModelConcentration();

		ListEditMap map = new ListEditMap();

		int count = Tapestry.size(modelConcentrations);
		for (i = 0; i < count; i++)
			map.add(XMLModelFacade
					.getSpidOfModelConcentration(modelConcentrations[i]),
					modelConcentrations[i]);

		// set the listEditMap so that it can be rendered
		setListEditMap(map);
	}

	public String getRowColor() {

		// Even row indexes take the first colour and odd ones the second, so rows 0 and 2 match
		// while row 1 differs.
		if (getRowIndex() % 2 == 0)
			return "#FFFFE4";

		return "#EFFFEB";

	}

	/**
	 * These abstract accessors are implemented by Tapestry when it enhances the page class.
	 */
	public abstract int getRowIndex();

	public abstract ListEditMap getListEditMap();

	public abstract void setListEditMap(ListEditMap listEditMap);

	public abstract ModelConcentration getCurrentConcentration();

	public abstract void setCurrentConcentration(
			ModelConcentration modelConcentration);

	// end helpers

}
