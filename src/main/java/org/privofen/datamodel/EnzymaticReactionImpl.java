/*
 * Stores an enzymatic reaction as an entity: the chemicals involved, the wrapped Reaction and the
 * kinetic parameters. Every constructor marks the entity exportable. Setters cast interface
 * arguments to the Impl classes the fields are declared with, so any other implementation throws
 * ClassCastException, and null is stored as is. getForwardReferences returns the linked entities
 * and leaves the parameter values out.
 */
package org.privofen.datamodel;

import java.util.HashSet;
import java.util.Set;

public class EnzymaticReactionImpl extends PrivoFenEntityImpl implements EnzymaticReaction {

	/**
	 * Holds a MacroMolecule (a BioPolymerImpl or ComplexImpl); ChemicalImpl is their common class.
	 */
	private ChemicalImpl enzyme;
	private ChemicalImpl substrate;
	private ChemicalImpl product;
	private ReactionImpl reaction;
	private ParameterImpl KMichaelis;
	private ParameterImpl KProduct;
	private ParameterImpl KBKP;
	private ParameterImpl VMax;
	private ParameterImpl VMax_EnzymeConcentration;

	public EnzymaticReactionImpl() {
		// All three constructors set exportable to true, so the entity is exportable from creation
		// whichever constructor builds it.
		setExportable(true);
	}

	protected EnzymaticReactionImpl(PrivoFenFactory factory) {
		super(factory);
		setExportable(true);
	}

	protected EnzymaticReactionImpl(PrivoFenFactory factory, String spid) {
		super(factory, spid);
		setExportable(true);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.EnzymaticReaction#getEnzyme()
	 */
	public MacroMolecule getEnzyme() {
		// The cast succeeds as long as the field was filled through setEnzyme, which takes only
		// MacroMolecule values; null passes through the cast.
		return (MacroMolecule) enzyme;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.EnzymaticReaction#setEnzyme(org.privofen.datamodel.MacroMolecule)
	 */
	public void setEnzyme(MacroMolecule enzyme) {
		// Like the Reaction setters, only the Impl classes are accepted; null is stored as is.
		this.enzyme = (ChemicalImpl) enzyme;
	}

	public Chemical getSubstrate() {
		return substrate;
	}

	public void setSubstrate(Chemical substrate) {
		this.substrate = (ChemicalImpl) substrate;
	}

	public Chemical getProduct() {
		return product;
	}

	public void setProduct(Chemical product) {
		this.product = (ChemicalImpl) product;
	}

	public Reaction getReaction() {
		return reaction;
	}

	public void setReaction(Reaction reaction) {
		this.reaction = (ReactionImpl) reaction;
	}

	public Parameter getKMichaelis() {
		return KMichaelis;
	}

	public void setKMichaelis(Parameter kMichaelis) {
		this.KMichaelis = (ParameterImpl) kMichaelis;
	}

	public Parameter getKProduct() {
		return KProduct;
	}

	public void setKProduct(Parameter kProduct) {
		this.KProduct = (ParameterImpl) kProduct;
	}

	public Parameter getKBKP() {
		return KBKP;
	}

	public void setKBKP(Parameter kbkp) {
		this.KBKP = (ParameterImpl) kbkp;
	}

	public Parameter getVMax() {
		return VMax;
	}

	public void setVMax(Parameter vMax) {
		this.VMax = (ParameterImpl) vMax;
	}

	public Parameter getVMax_EnzymeConcentration() {
		return VMax_EnzymeConcentration;
	}

	public void setVMax_EnzymeConcentration(Parameter enzymeConcentration) {
		this.VMax_EnzymeConcentration = (ParameterImpl) enzymeConcentration;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.EnzymaticReaction#setVMaxMeasurement(org.privofen.datamodel.Parameter, org.privofen.datamodel.Parameter)
	 */
	public void setVMaxMeasurement(Parameter vMax, Parameter enzymeConcentration) {
		// These are two plain setter calls in sequence. If the first cast fails, nothing changes.
		// If the second fails, VMax has already been replaced while the old enzyme concentration
		// stays.
		setVMax(vMax);
		setVMax_EnzymeConcentration(enzymeConcentration);
	}

	/**
	 * Enzyme, substrate, product and the wrapped reaction, leaving out the unset ones. Parameters
	 * are not included.
	 */
	public Set getForwardReferences() {
		Set set = new HashSet();
		// The set is a HashSet, so the same object stored as both substrate and product, or also
		// as the enzyme, is listed once.
		if (enzyme != null) set.add(enzyme);
		if (substrate != null) set.add(substrate);
		if (product != null) set.add(product);
		if (reaction != null) set.add(reaction);
		return set;
	}

}
