/*
 * Pairs each property of a measurement with a getter and a setter; ConcentrationMeasurementImpl
 * stores them, and its getForwardReferences reports only the chemical as a linked entity.
 */
package org.privofen.datamodel;

/**
 * A measured concentration of a chemical, with how and where it was measured.
 */
public interface ConcentrationMeasurement extends PrivoFenEntity {

	public Chemical getChemical();

	public void setChemical(Chemical chemical);

	public Parameter getConcentration();

	public void setConcentration(Parameter concentration);

	public String getMeasurementMethod();

	public void setMeasurementMethod(String measurementMethod);

	public String getSamplePreparation();

	public void setSamplePreparation(String samplePreparation);

	public String getTissue();

	public void setTissue(String tissue);

	/**
	 * A LiteratureReference holds either a PubMed id or a free publication note.
	 */
	public LiteratureReference getReference();

	public void setReference(LiteratureReference reference);

}
