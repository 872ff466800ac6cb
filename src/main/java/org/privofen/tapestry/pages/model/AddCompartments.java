/*
 * Lets the user add a compartment to the model held in the session's XMLModelFacade, or edit one
 * already in it. beginEdit records the edited compartment's name in From, fills the attribute map
 * that the form fields bind to, and activates the page. On submit, addCompartment reads that map
 * back and applies name, unit, volume, inclusion and contacts to the facade. It then validates and
 * either continues to ViewModelCompartments or leaves the decision to moveFurtherOrRollBack.
 * getOtherCompartments and the unit and compartment models feed the form's choices.
 */
package org.privofen.tapestry.pages.model;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.contrib.palette.Palette;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageRenderListener;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.ExcludedReaction;
import org.privofen.bioimport.reaction2.InContactWith;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.model.XMLModelCompartmentFacade;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.tapestry.util.CompartmentModel;
import org.privofen.tapestry.util.ConcentrationUnitModel;
import org.privofen.tapestry.util.VolumeUnitModel;

public abstract class AddCompartments extends ModelValidated
implements
	PageRenderListener{

	/**
	 * Built on first use and then reused by this page instance; the concentration model below
	 * works the same way.
	 */
	private IPropertySelectionModel volumeUnitModel = null;
    private IPropertySelectionModel concentrationUnitModel = null;

    public IPropertySelectionModel getConcentrationUnitModel() {
        if (concentrationUnitModel == null) {
            concentrationUnitModel = new ConcentrationUnitModel();
        }
        return concentrationUnitModel;
    }

    public IPropertySelectionModel getVolumeUnitModel() {
        if (volumeUnitModel == null) {
            volumeUnitModel = new VolumeUnitModel();
        }
        return volumeUnitModel;
    }
    
    /**
     * Made anew on each call, from the compartments of the model being edited.
     */
    public IPropertySelectionModel getCompartmentModel(Vector mcs) {
        // Unlike the unit models, this is not cached, so the choices always match the vector
        // passed in.
        return new CompartmentModel(mcs);
    }

	/**
	 * Leaves the form at once, so its listener does not add the compartment.
	 */
	public void formCancel(IRequestCycle cycle) {
		throw new PageRedirectException("ViewModelCompartments");
	}

	public void addCompartment(IRequestCycle cycle ) throws PrivoFenDatabaseException, ClassNotFoundException, IOException {
		Visit visit = (Visit) getPage().getVisit();
		XMLModelFacade mr = visit.getXMLModelFacade();
		// The backup is taken before the compartment is touched, so it holds the model as it was
		// before this submission.
		mr.createModelBackUp();
		Compartment comp;
		// A null From means a new compartment. Otherwise the existing object is fetched by its old
		// name and changed in place, so a rename keeps its other links.
		if (getFrom() == null) {
			 comp = new Compartment();
		} else {
			 comp = mr.getCompartmentByName(getFrom());
		}
		// Id and name both come from the "Name" field, so renaming also changes the id.
		comp.setId((String) getAttributes().get("Name"));
		comp.setName((String) getAttributes().get("Name"));
		comp.setUnit((UnitType) getAttributes().get("volumeUnitType"));
		comp.setValue(((Double) getAttributes().get("volume")));
		comp.setDescription((String) getAttributes().get("description"));
		// This is called for edits too, not only for new compartments.
		mr.addCompartment(comp);
        
        // inclusion and contacts only make sense when other compartments exist
        if(visit.getXMLModelFacade().getCompartments().size() > 1) {

	        // This unboxes without a null check, so the form must have stored a Boolean under
	        // "isIncluded" whenever another compartment exists.
	        if(((Boolean) getAttributes().get("isIncluded")).booleanValue()){
	        		mr.IncludesCompIn(comp,(Compartment) getAttributes().get("outside"));
	        }
	                
	        // The entries are compartment names, the same form getAttributesFromCompartment
	        // stores, and each is resolved back to a Compartment through the facade.
	        if (getAttributes().get("selectedInContactWith") != null) {
	            Iterator it = ((List) getAttributes().get("selectedInContactWith")).iterator();
	            
	            while (it.hasNext()) {
	                Compartment o = mr.getCompartmentByName((String) it.next());
	                XMLModelCompartmentFacade.setContactBetween(comp, o);
	            }
	        }
		}
		validateModelCompartments(mr);
		// Only on success are descriptions rebuilt and the page changed. From is cleared so the
		// next visit starts as an add rather than an edit.
		if (moveFurtherOrRollBack(mr, cycle)) {
			rebuildEcludedReactionsDescription();
			cycle.activate("ViewModelCompartments");
			setFrom(null);
		}
	}
	
	private void rebuildEcludedReactionsDescription() {
		Visit visit = (Visit) getPage().getVisit();
		XMLModelFacade mr = visit.getXMLModelFacade();
		Model model = mr.getModel();
		// Regenerates the description of every excluded reaction from the model as it now stands.
		ExcludedReaction[] exrs = model.getExcludedReactions().getExcludedReaction();
		for (int i = 0; i < exrs.length; i++) {
			ExcludedReaction exr = exrs[i];
			mr.buildDescription(exr);
		}
	}

	/**
	 * Fills the same keys addCompartment reads, plus "From". "isIncluded" is true exactly when the
	 * compartment has an outside compartment.
	 */
	public HashMap getAttributesFromCompartment(Compartment comp) {
		Visit visit = (Visit) getPage().getVisit();
		XMLModelFacade mr = visit.getXMLModelFacade();

		HashMap map = new HashMap();
		map.put("From", comp.getName());
		map.put("Name", comp.getName());
		map.put("volume", new Double(comp.getValue()));
		map.put("volumeUnitType", comp.getUnit());
		map.put("description", comp.getDescription());
		map.put("isIncluded", new Boolean((comp.getOutside()!= null)));
		map.put("outside", comp.getOutside());


		Vector names = new Vector();
		
		
		Palette incwsSelection = (Palette) getComponent("selectInContactWith");
		InContactWith[] incws = comp.getInContactWith();
		
		

		// Each contact is turned into a name looked up in the facade. For example, contacts with
		// "cytosol" and "nucleus" give ["cytosol", "nucleus"] under "selectedInContactWith".
		for (int i = 0; i < incws.length; i++) {
			InContactWith incw = incws[i];
			
			String contactName = ((Compartment) incw.getContactcompartment()).getName();
			
			
			Compartment matchingComp = mr.getCompartmentByName(contactName);
			names.add(matchingComp.getName());
		}
		map.put("selectedInContactWith", names);
		return map;
	}

	public void pageBeginRender(PageEvent event) {
		// Before any beginEdit, the map would be null when the form binds to it, so an empty one
		// is supplied.
		if (getAttributes() == null) {
			Map m = new HashMap();
			setAttributes(m);
		}
	}


	/**
	 * When editing, the compartment named From is dropped, so it cannot be chosen as its own
	 * outside or contact. When adding, the facade's own vector is returned as is.
	 */
	public Vector getOtherCompartments() {
		Vector modelCompartments = ((Visit) getPage().getVisit()).getXMLModelFacade().getCompartments();
		if (getFrom() == null) {
			return modelCompartments;
		}
		Vector otherCompartments = new Vector();
		for (Iterator iterator = modelCompartments.iterator(); iterator.hasNext();) {
			Compartment compartment = (Compartment) iterator.next();
			if (!compartment.getName().equals(getFrom())) {
				otherCompartments.add(compartment);
			}
		}
		return otherCompartments;
	}

	public void beginEdit(IRequestCycle cycle, Compartment comp) throws IOException, ClassNotFoundException {
		// A null compartment starts an add with an empty map; otherwise the map is filled from the
		// compartment's current values.
		setFrom(comp == null ? null : comp.getName());
		setEditedCompartment(comp);
		if (comp == null) {
			Map m = new HashMap();
			setAttributes(m);
		} else {
			setAttributes(getAttributesFromCompartment(comp));
		}
		cycle.activate(this);
	}

	public abstract String getFrom();

	public abstract void setFrom(String from);

	public abstract Map getAttributes();

	public abstract void setAttributes(Map x);

    public abstract void setEditedCompartment(Compartment comp);

	public abstract Compartment getEditedCompartment();
	

}
