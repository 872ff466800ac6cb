package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.InContactWith;
import org.privofen.bioimport.reaction2.ModelCompartments;
import org.privofen.database.PrivoFenDatabaseException;

/**
 * This class verify the different compartments information in a file.
 * <p>
 * It verify that there is no compartment with the same name or identifier and
 * that the <code>outside</code> field of the compartments correctly point to a
 * compartment. Then it verify that there is no loop in the network of
 * <code>outside</code> attribute and that the reciprocity of the
 * <code>contactWith</code> is correctly set.
 * </p>
 */
public class TValidateModelCompartments extends TValidateSPE {
	Logger log = Logger.getLogger(TValidateModelCompartments.class);
	Enumeration modelCompartments;
	private Vector listCompartment;
	private String modelName;

	/**
	 * Constructor
	 * <p>
	 * 
	 * @param modelCompartments
	 *            list of the compartments present in the xml file
	 * @param errors ValidationErrors
	 * @param listCompartment all the compartments which are available for a reaction
	 * @param modelName name of the model, may be null
	 */

	public TValidateModelCompartments(Enumeration modelCompartments,
			ValidationErrors errors, Vector listCompartment, String modelName) {
		super(errors);
		this.modelCompartments = modelCompartments;
		this.listCompartment = listCompartment;
		// modelName only feeds error and log messages; null leaves the model part out of them.
		this.modelName = modelName;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		super._execute();
		// Each supercompartment element is checked as its own group, and every group adds its
		// compartments to the shared listCompartment.
		while (modelCompartments.hasMoreElements()) {
			ModelCompartments xml_supercompartment = (ModelCompartments) modelCompartments
					.nextElement();
			Enumeration enumCompartment = xml_supercompartment//List of compartments
					.enumerateCompartment();
			validateListCompartment(enumCompartment);
		}
		// This runs once after all groups and checks the whole shared list, so an empty list
		// reports error 61 once.
		validateAtLeastOneCompartment();

	}

	private void validateAtLeastOneCompartment() {
		if (listCompartment.size() == 0) {
			log.error("there should be at least one compartment");
			errors.addError(ValidationErrors.AT_LEAST_ONE_COMPARTMENT);
		}
	}

	/**
	 * <p>
	 * This method validate a list of compartment provided by
	 * <code>enumeration</code>. To do this, for each compartment from the list
	 * it adds the compartments to a local vector, that will be used for all the
	 * validation in that same list.
	 * </p>
	 * <p>
	 * To add compartment to local and general vector, we have to check that
	 * there is no twice the same compartments and that the identity is respect
	 * among all already added compartments.
	 * </p>
	 * 
	 * @param enumerate :
	 *            a list of compartment provided by an
	 *            <code>supercompartments</code>
	 */
	private void validateListCompartment(Enumeration enumerate) {
		// Holds only this group's compartments. Names are checked inside this group, while ids,
		// outside and contact links are checked across every compartment gathered so far.
		Vector modelCompartmentsVector = new Vector();
		// adding all compartments in 2 vectors and create cercle in order to
		// test each compartment together
		while (enumerate.hasMoreElements()) {
			Compartment xml_compartment = (Compartment) enumerate
					.nextElement();
			listCompartment.add(xml_compartment);
			modelCompartmentsVector.add(xml_compartment);
		}
		// test macro compartments (one by one)
		verifyIdentity();
		verifyNames(modelCompartmentsVector);
		verifyOutSide();
		verifyInContactWithReciprocity();
		verifyInContactWithAndInclusion();
	}

	/**
	 * Counts equal names with each compartment compared against itself too, so a count of 1 is
	 * normal. Two compartments sharing a name each add error 58.
	 */
	private void verifyNames(Vector csVector) {
		Iterator it2 = csVector.iterator();
		while (it2.hasNext()) {
			Iterator it1 = csVector.iterator();
			int count = 0;
			Compartment c2 = (Compartment) it2.next();
			// we go through all items
			while (it1.hasNext()) {
				Compartment c1 = (Compartment) it1.next();
				if (c2.getName().equals(c1.getName()))
					count++;
			}
			// we just found item which match twice
			if (count > 1) {
				errors.addError(ValidationErrors.IDENTITY_COMPARTMENT, modelName == null ? "" : "model: "
						+ modelName);
			}
		}
	}

	/**
	 * This method verify that all the <code>InContactWith</code> attributes of
	 * all the compartments are correctly defined
	 * 
	 */
	private void verifyInContactWithReciprocity() {
		Enumeration e = listCompartment.elements();
		// for each compartment
		while (e.hasMoreElements()) {
			Compartment c = (Compartment) e.nextElement();
			if (c.getInContactWithCount() != 0) {
				// for each InContactWith element from the list list
				for (int i = 0; i < c.getInContactWithCount(); i++) {
					InContactWith inContactWith = c.getInContactWith(i);
					Compartment cContact = (Compartment) inContactWith
							.getContactcompartment();
					reciprocity(c, cContact);
				}
			}
		}
	}

	/**
	 * A compartment always matches its own id, so only a count above 1 means a duplicate. A pair
	 * sharing an id gives two errors 58, one per member.
	 */
	private void verifyIdentity() {
		Enumeration e1 = listCompartment.elements();

		// creat cercle to test
		while (e1.hasMoreElements()) {
			Enumeration e2 = listCompartment.elements();
			int count = 0;
			Compartment c1 = (Compartment) e1.nextElement();
			while (e2.hasMoreElements()) {
				Compartment c2 = (Compartment) e2.nextElement();
				if (c1.getId().equals(c2.getId())) {
					count++;
				}
			}
			//one match only means this is always same compartment
			if (count > 1) {
				errors.addError(ValidationErrors.IDENTITY_COMPARTMENT, modelName == null ? "" : "model: "
						+ modelName);
			}
		}

	}

	/**
	 * This method verify that the compartment included in the
	 * <code>InContactWith</code> compartment have <code>outside</code> element
	 * which is compatible with the <code>inclusion</code> (no loop,...)
	 * 
	 * 
	 */
	private void verifyInContactWithAndInclusion() {
		// Two compartments in contact must be directly nested (one is the other's outside) or
		// share the same outside. Two top-level compartments pass, because both outsides are null.
		// Error 60 is reported per contact entry, so a reciprocal pair that breaks the rule is
		// reported from both sides.
		Enumeration e = listCompartment.elements();
		// for each compartment
		while (e.hasMoreElements()) {
			Compartment comp = (Compartment) e.nextElement();
			InContactWith[] icws = comp.getInContactWith();
			// for each InContactWithElement
			for (int i = 0; i < icws.length; i++) {
				Compartment icw = (Compartment) icws[i].getContactcompartment();
				Compartment outOfIcw = (Compartment) icw.getOutside();
				Compartment outOfComp = (Compartment) comp.getOutside();
				if ((outOfComp != icw) && (outOfIcw != comp)
						&& (outOfComp != outOfIcw)) {
					log.error("inclusion and contact rules do not match");
					errors.addError(ValidationErrors.DEF_INCLUSION_CONTACT_COMPARTMENT, "compartments " + comp.getId() +", "+icw.getId()
							+" "+ (modelName == null ? "" : "model: "+ modelName));
				}
			}
		}
	}

	/**
	 * This method is used in order to verify that an
	 * <code>InContactWithElement</code> is correctly reference in the other way
	 * 
	 * @param c
	 *            Compartment from which we want to test InContactWithElement
	 * @param cContact
	 *            Compartment referenced by InContactWithElement
	 */
	private void reciprocity(Compartment c, Compartment cContact) {
		// The back-link is matched by name rather than by object, so any compartment with c's name
		// in cContact's contact list counts as reciprocal.
		boolean test = false;
		if (cContact.getInContactWithCount() != 0) {
			Enumeration liste = cContact.enumerateInContactWith();

			// Stops at the first match, since one back-link is enough.
			while (liste.hasMoreElements() && test == false) {
				InContactWith inContactWith = (InContactWith) liste
						.nextElement();
				Compartment testCompartment = (Compartment) inContactWith
						.getContactcompartment();
				log.debug("compares " + testCompartment.getName() + " with"
						+ c.getName() + " within contact list of "
						+ cContact.getName() + "\n");
				if (testCompartment.getName().compareTo(c.getName()) == 0) {
					test = true;
				}
			}
			// case where there is no reciprocity
			if (!test) {
				log.error("No reciprocity of compartment" + c.getName()
						+ " with " + cContact.getName());
				errors.addError(ValidationErrors.DEF_COMPARTMENT, "compartment " + cContact.getId()
						+ (modelName == null ? "" : "model: " + modelName));
			}

		} else {
			// case where there is no InContactWith element
			errors.addError(ValidationErrors.DEF_COMPARTMENT, "compartment " + cContact.getId());
			log
					.error("No reciprocity of compartment with contact, the other referenced compartment has no contacts"
							+ (modelName == null ? "" : "model: " + modelName));
		}
	}

	/**
	 * This method is used in order to verify the <code>outside</code> element
	 * for all compartment. When <code>outside</code> is not NULL, it tests
	 * that the compartment refer through this element is defined and that
	 * the inclusion has no loop.
	 */
	private void verifyOutSide() {
		// For each compartment with an outside, checks that the outside is in the list and that
		// following outside links never returns to a compartment already visited.
		Enumeration e = listCompartment.elements();
		while (e.hasMoreElements()) {
			Compartment c = (Compartment) e.nextElement();
			if (c.getOutside() != null) {
				testExistence((Compartment) (c.getOutside()));
				// Seeded with the start compartment so that a chain leading back to it is caught.
				// A.outside = B and B.outside = A gives the walk A, B, then A again, which is
				// error 59 on A.
				Vector alreadyNamed = new Vector();
				alreadyNamed.add(c);
				testInclusion((Compartment) (c.getOutside()), alreadyNamed);
			}
		}
	}

	/**
	 * This method is used in order to verify the <code>inclusion</code> among
	 * compartment. It verifies that there is no loop in the inclusion.
	 * 
	 * @param toComp
	 *            the compartment which have just been included and so to be
	 *            test for loop and inclusion
	 * @param alreadyNamed
	 *            the compartment already tested
	 * @return Compartment : the tested compartment
	 */
	private Compartment testInclusion(Compartment toComp, Vector alreadyNamed) {
		// Each walk gets its own visited vector, so the recursion ends at a null outside or at the
		// first repeat. Its depth is at most the number of distinct compartments on the chain.
		if (alreadyNamed.contains(toComp) == false) {
			alreadyNamed.add(toComp);
			// case where toCompartment has another outside compartment
			if (toComp.getOutside() != null) {
				testInclusion((Compartment) toComp.getOutside(), alreadyNamed);
			}
		} else {
			//loop found
			errors.addError(ValidationErrors.DEF_OUTSIDE_COMPARTMENT, "compartment " + toComp.getId()
					+ (modelName == null ? "" : "model: " + modelName));
		}
		return toComp;
	}

	/**
	 * This method is used in order to verify that a
	 * <code>Compartment</code> is defined within the document.
	 * 
	 * @param compartment the compartment to look for
	 * 
	 */
	private void testExistence(Compartment compartment) {
		Enumeration e = listCompartment.elements();
		boolean test = false;
		while (e.hasMoreElements() && test == false) {
			Compartment c = (Compartment) e.nextElement();
			// Compared by object identity, not by id. The outside must be the same Compartment
			// instance that was put in the list.
			if (compartment == c) {
				test = true;
			}
		}
		// case if Compartment is not in document
		if (!test) {
			errors.addError(ValidationErrors.DEF_COMPARTMENT,
					"compartment " + compartment.getId() + " is not defined"
							+ (modelName == null ? "" : "model: " + modelName));
		}
	}

}
