package org.privofen.tapestry.model;

import java.util.Comparator;

import org.privofen.bioimport.reaction2.Molecule;

/**
 * Compares molecules by spid, or by ac when the spid is missing, in
 * descending order.
 */
public class XMLMoleculeComparator implements Comparator {

	/*
	 * (non Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2) {
		// Descending order. Equal ids compare as 0, so a TreeSet keeps only one. A molecule with
		// both spid and ac null throws NullPointerException.
		Molecule m1 = (Molecule) o1;
		Molecule m2 = (Molecule) o2;
		String id1 = m1.getSpid();
		if (id1 == null) {
			id1 = m1.getAc();
		}
		String id2 = m2.getSpid();
		if (id2 == null) {
			id2 = m2.getAc();
		}
		return id2.compareTo(id1);
	}

}
