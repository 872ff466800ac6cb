/*
 * Stores a concentration measurement as an entity on the PrivoFenEntityImpl base. Each setter that
 * takes an interface type casts it to the matching Impl class, so the fields hold only the
 * concrete classes that queries navigate. Passing any other implementation throws
 * ClassCastException, while null is stored as is. getForwardReferences treats only the chemical as
 * a link to another entity.
 */
package org.privofen.datamodel;

import java.util.HashSet;
import java.util.Set;

public class ConcentrationMeasurementImpl extends PrivoFenEntityImpl implements ConcentrationMeasurement {

	/**
	 * Declared with the class, not the interface, because queries navigate it ("chemical.spid").
	 */
	private ChemicalImpl chemical;
	private ParameterImpl concentration;
	private String measurementMethod;
	private String samplePreparation;
	private String tissue;
	private LiteratureReferenceImpl reference;

	public ConcentrationMeasurementImpl() {
	}

	/**
	 * The protected constructors pass the factory, and in the second form a given spid, on to
	 * PrivoFenEntityImpl.
	 */
	protected ConcentrationMeasurementImpl(PrivoFenFactory factory) {
		super(factory);
	}

	protected ConcentrationMeasurementImpl(PrivoFenFactory factory, String spid) {
		super(factory, spid);
	}

	public Chemical getChemical() {
		return chemical;
	}

	public void setChemical(Chemical chemical) {
		// Only ChemicalImpl instances (and null) are accepted.
		this.chemical = (ChemicalImpl) chemical;
	}

	public Parameter getConcentration() {
		return concentration;
	}

	/**
	 * Same cast as setChemical: a Parameter that is not a ParameterImpl throws ClassCastException.
	 */
	public void setConcentration(Parameter concentration) {
		this.concentration = (ParameterImpl) concentration;
	}

	public String getMeasurementMethod() {
		return measurementMethod;
	}

	public void setMeasurementMethod(String measurementMethod) {
		this.measurementMethod = measurementMethod;
	}

	public String getSamplePreparation() {
		return samplePreparation;
	}

	public void setSamplePreparation(String samplePreparation) {
		this.samplePreparation = samplePreparation;
	}

	public String getTissue() {
		return tissue;
	}

	public void setTissue(String tissue) {
		this.tissue = tissue;
	}

	public LiteratureReference getReference() {
		return reference;
	}

	public void setReference(LiteratureReference reference) {
		this.reference = (LiteratureReferenceImpl) reference;
	}

	/**
	 * Only the measured chemical, when set; the concentration and the reference are values.
	 */
	public Set getForwardReferences() {
		Set set = new HashSet();
		if (chemical != null) set.add(chemical);
		return set;
	}

}
