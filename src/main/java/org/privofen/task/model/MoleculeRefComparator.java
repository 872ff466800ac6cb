package org.privofen.task.model;

import java.util.Comparator;

import org.privofen.datamodel.models.MoleculeRef;

/**
 * Orders MoleculeRefs by spid, then by compartment name; references to the same
 * chemical in the same compartment compare equal.
 */
public class MoleculeRefComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		MoleculeRef m1 = (MoleculeRef) o1;
		MoleculeRef m2 = (MoleculeRef) o2;
		int bySpid = m1.getSpid().compareTo(m2.getSpid());
		if (bySpid != 0) {
			return bySpid;
		}
		return compartmentName(m1).compareTo(compartmentName(m2));
	}

	private String compartmentName(MoleculeRef m) {
		return m.getCompartment() == null ? "" : m.getCompartment().getName();
	}
}
