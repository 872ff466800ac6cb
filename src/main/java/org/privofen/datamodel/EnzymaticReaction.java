package org.privofen.datamodel;

/**
 * An enzyme turning a substrate into a product, with Michaelis-Menten parameters. The chemical
 * equation itself is held by the wrapped Reaction.
 */
public interface EnzymaticReaction extends PrivoFenEntity {

	public MacroMolecule getEnzyme();

	public void setEnzyme(MacroMolecule enzyme);

	public Chemical getSubstrate();

	public void setSubstrate(Chemical substrate);

	public Chemical getProduct();

	public void setProduct(Chemical product);

	public Reaction getReaction();

	public void setReaction(Reaction reaction);

	public Parameter getKMichaelis();

	public void setKMichaelis(Parameter kMichaelis);

	public Parameter getKProduct();

	public void setKProduct(Parameter kProduct);

	public Parameter getKBKP();

	public void setKBKP(Parameter kbkp);

	public Parameter getVMax();

	public void setVMax(Parameter vMax);

	/**
	 * Enzyme concentration at which VMax was measured.
	 */
	public Parameter getVMax_EnzymeConcentration();

	public void setVMax_EnzymeConcentration(Parameter enzymeConcentration);

	/**
	 * Sets VMax together with the enzyme concentration it was measured at; (null, null) clears
	 * both.
	 */
	public void setVMaxMeasurement(Parameter vMax, Parameter enzymeConcentration);

}
