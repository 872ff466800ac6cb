package org.privofen.datamodel;

/**
 * The residue ranges through which the chemicals of a reaction interact.
 */
public interface InteractionSites {

	public void addResidueRange(ResidueRange range);

	public boolean removeResidueRange(ResidueRange range);

	/**
	 * Returns a copy, so callers may remove ranges while walking through it.
	 */
	public ResidueRange[] getResidueRanges();

	public void clearResiduesRanges();

}
