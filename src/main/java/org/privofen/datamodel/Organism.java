package org.privofen.datamodel;

/**
 * An organism, described by its species and common name.
 */
public interface Organism {

	/**
	 * Species name; the common name is kept as a separate property.
	 */
	public java.lang.String getSpecies();

	public java.lang.String getCommonName();

	public abstract void setSpecies(java.lang.String value);
	
	public abstract void setCommonName(java.lang.String value);

}
