package org.privofen.tapestry.model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.InContactWith;
import org.privofen.bioimport.reaction2.Location;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelCompartments;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.tapestry.components.table.CompartmentComparator;

/**
 * Compartments of an XML model. They live in the model's ModelCompartments groups; new ones go
 * into the first group. References between compartments (outside, in-contact-with) and from
 * molecule locations are object references, the XML IDREFs.
 */
public class XMLModelCompartmentFacade implements Serializable {

	private static Logger log = Logger.getLogger(XMLModelCompartmentFacade.class);

	/**
	 * Returns every compartment of every ModelCompartments group, in document order. The vector
	 * is new, its elements are the model's own compartments. A model without compartments gives
	 * an empty vector, so firstElement throws NoSuchElementException.
	 */
	public static Vector getCompartments(Model model) {
		Vector compartments = new Vector();
		Enumeration groups = model.enumerateModelCompartments();
		while (groups.hasMoreElements()) {
			ModelCompartments group = (ModelCompartments) groups.nextElement();
			Enumeration e = group.enumerateCompartment();
			while (e.hasMoreElements()) {
				compartments.add(e.nextElement());
			}
		}
		return compartments;
	}

	/**
	 * Records the contact on both sides, as the validation requires reciprocity: one
	 * in-contact-with pointing to the other compartment is added to each of them. A contact that
	 * is already there is not added again, and a compartment is never put in contact with itself.
	 */
	public static void setContactBetween(Compartment one, Compartment other) {
		if (one == null || other == null) {
			log.warn("contact with a null compartment ignored");
			return;
		}
		if (one == other) {
			return;
		}
		addContact(one, other);
		addContact(other, one);
	}

	/**
	 * Adds to comp an in-contact-with pointing to contact, unless comp already has one.
	 */
	private static void addContact(Compartment comp, Compartment contact) {
		InContactWith[] icws = comp.getInContactWith();
		for (int i = 0; i < icws.length; i++) {
			if (icws[i].getContactcompartment() == contact) {
				return;
			}
		}
		InContactWith icw = new InContactWith();
		icw.setContactcompartment(contact);
		comp.addInContactWith(icw);
	}

	/**
	 * The model's compartments ordered by id. Compartments with equal ids collapse into one
	 * entry.
	 */
	public TreeSet getSetOfCompartments(Model model) {
		TreeSet set = new TreeSet(new CompartmentComparator());
		set.addAll(getCompartments(model));
		return set;
	}

	/**
	 * Returns the first compartment with this id, or null if none has it.
	 */
	public Compartment getCompartmentById(String id, Model model) {
		Vector compartments = getCompartments(model);
		for (int i = 0; i < compartments.size(); i++) {
			Compartment comp = (Compartment) compartments.get(i);
			if (id == null ? comp.getId() == null : id.equals(comp.getId())) {
				return comp;
			}
		}
		return null;
	}

	/**
	 * Returns the first compartment with this name, or null if none has it.
	 */
	public Compartment getCompartmentByName(String name, Model model) {
		Vector compartments = getCompartments(model);
		for (int i = 0; i < compartments.size(); i++) {
			Compartment comp = (Compartment) compartments.get(i);
			if (name == null ? comp.getName() == null : name.equals(comp.getName())) {
				return comp;
			}
		}
		return null;
	}

	/**
	 * Removes the first compartment with this id and every reference to it that would otherwise
	 * point outside the document: in-contact-with entries of the other compartments, outside
	 * attributes (set to null) and molecule locations of the model concentrations. Excluded
	 * reactions in the compartment are left to XMLExcludedReactionFacade.removeExcludedReactionsWith.
	 * 
	 * @return true if a compartment was removed
	 */
	public boolean removeCompartmentById(String id, Model model) {
		Compartment removed = getCompartmentById(id, model);
		if (removed == null) {
			log.debug("no compartment with id " + id + " to remove");
			return false;
		}

		ModelCompartments[] groups = model.getModelCompartments();
		for (int i = 0; i < groups.length; i++) {
			if (groups[i].removeCompartment(removed)) {
				break;
			}
		}

		// references from the remaining compartments
		Vector compartments = getCompartments(model);
		for (int i = 0; i < compartments.size(); i++) {
			Compartment comp = (Compartment) compartments.get(i);
			if (comp.getOutside() == removed) {
				comp.setOutside(null);
			}
			InContactWith[] icws = comp.getInContactWith();
			for (int j = 0; j < icws.length; j++) {
				if (icws[j].getContactcompartment() == removed) {
					comp.removeInContactWith(icws[j]);
				}
			}
		}

		// references from the molecule locations
		ModelConcentration[] mcs = model.getModelConcentration();
		for (int i = 0; i < mcs.length; i++) {
			Molecule[] molecs = mcs[i].getMolecule();
			for (int j = 0; j < molecs.length; j++) {
				Location[] locations = molecs[j].getLocation();
				for (int k = 0; k < locations.length; k++) {
					if (locations[k].getIdref() == removed) {
						molecs[j].removeLocation(locations[k]);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Adds the compartment to the first ModelCompartments group, creating the group if the model
	 * has none. A compartment object already in the model (edited in place) is not added twice.
	 * When it is the model's first compartment, each model concentration without any located
	 * molecule gets its first molecule placed in it, with fraction 100, or 0 when the molecule or
	 * its concentration is model-will-provide.
	 */
	public void addCompartment(Compartment comp, Model model) {
		Vector compartments = getCompartments(model);
		if (compartments.contains(comp)) {
			return;
		}
		if (model.getModelCompartmentsCount() == 0) {
			model.addModelCompartments(new ModelCompartments());
		}
		model.getModelCompartments(0).addCompartment(comp);

		if (compartments.isEmpty()) {
			locateUnlocatedMolecules(comp, model);
		}
	}

	private void locateUnlocatedMolecules(Compartment comp, Model model) {
		ModelConcentration[] mcs = model.getModelConcentration();
		for (int i = 0; i < mcs.length; i++) {
			ModelConcentration mc = mcs[i];
			if (mc.getMoleculeCount() == 0) {
				continue;
			}
			boolean located = false;
			Molecule[] molecs = mc.getMolecule();
			for (int j = 0; j < molecs.length; j++) {
				if (molecs[j].getLocationCount() > 0) {
					located = true;
				}
			}
			if (!located) {
				Molecule molec = molecs[0];
				Location location = new Location();
				location.setIdref(comp);
				boolean mwp = mc.getIsModelWillProvide() || molec.getIsModelWillProvide();
				location.setFraction(mwp ? 0 : 100);
				molec.addLocation(location);
			}
		}
	}

	/**
	 * Makes includes the outside compartment of toBeIncluded. A null includes removes the
	 * inclusion.
	 */
	public void IncludesCompIn(Compartment toBeIncluded, Compartment includes) {
		toBeIncluded.setOutside(includes);
	}
}
