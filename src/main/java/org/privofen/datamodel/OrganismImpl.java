/*
 * Holds an organism's species and common name for Organism with no checks: the setters accept
 * null, and the getters return whatever was last set.
 */
package org.privofen.datamodel;

public class OrganismImpl implements Organism {

	private String species;
	private String commonName;

	public OrganismImpl() {
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Organism#getSpecies()
	 */
	public String getSpecies() {
		return species;
	}

	public void setSpecies(String value) {
		species = value;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Organism#getCommonName()
	 */
	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String value) {
		commonName = value;
	}

}
