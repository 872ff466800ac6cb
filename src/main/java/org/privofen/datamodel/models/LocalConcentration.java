package org.privofen.datamodel.models;

import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.ParameterImpl;

/**
 * This class is used internally, representing a local concentration for the molecule
 * of the model.
 * 
 */

public class LocalConcentration {
	
	private Compartment compartment ;
	/**
	 * Fraction is a percentage of the molecule. Molecule.addLocalConcentration keeps the total
	 * within 100, but neither this constructor nor setFraction checks it.
	 */
	private int fraction;
	private ParameterImpl concentration ;
	private boolean modelWillProvide;
	private boolean buffered ;
		
	/**
	 * Leaves compartment and concentration null.
	 */
	public LocalConcentration(){
		
	}
	
	/** 
	 * Create a new LocalConcentration object
	 * 
	 * @param compartment
	 * @param fraction
	 * @param concentration
	 * @param modelWillProvide
	 * @param buffered
	 */
	public LocalConcentration(Compartment compartment, int fraction, Parameter concentration, boolean modelWillProvide, boolean buffered){
		this.compartment = compartment ;
		this.fraction = fraction ;
		// A Parameter that is not a ParameterImpl throws ClassCastException. The object is stored
		// as is, not copied.
		this.concentration = (ParameterImpl)concentration ;
		this.modelWillProvide = modelWillProvide ;
		this.buffered = buffered ;
	}
	public void setModelWillProvide(boolean modelWillProvide) {
		this.modelWillProvide = modelWillProvide;
	}
	public boolean getModelWillProvide() {
		return modelWillProvide;
	}
	public boolean getBuffered() {
		return buffered;
	}
	public void setBuffered(boolean buffered) {
		this.buffered = buffered;
	}

	/**
	 * @return Returns the compartment.
	 */
	public Compartment getCompartment() {
		return compartment;
	}
	/**
	 * @param compartment The compartment to set.
	 */
	public void setCompartment(Compartment compartment) {
		this.compartment = compartment;
	}
	/**
	 * @return Returns the fraction.
	 */
	public int getFraction() {
		return fraction;
	}
	/**
	 * @param fraction The fraction to set.
	 */
	public void setFraction(int fraction) {
		this.fraction = fraction;
	}
	/**
	 * Set the concentration for the molecule
	 * @param concentration
	 */
	public void setConcentration(Parameter concentration){
		this.concentration = (ParameterImpl) concentration ;
	}
	/**
	 * @return Returns the concentration.
	 */
	public Parameter getConcentration() {
		return concentration;
	}
	
}
