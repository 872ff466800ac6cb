package org.privofen.datamodel.models;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.database.SPDBManager;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.ParameterImpl;
import org.privofen.datamodel.PrivoFenFactory;

/**
 * This class is used internally, representing a molecule present in the model.
 * 
 */

public class Molecule {
	
	/**
	 * Used only to note a null argument in setInitialConcentration.
	 */
	private static Logger log= Logger.getLogger(Molecule.class);
	
	private String name ;
	private Chemical chemical ;
	private ParameterImpl initialConcentration ;
	private boolean buffered ;
	private boolean modelWillProvide ;
	private Vector localConcentrations ;
	private int totalFraction;
	
	
	/**
	 * Leaves chemical, initialConcentration and localConcentrations null. Most methods here need
	 * the other constructor.
	 */
	public Molecule() {

	}

	/** 
	 * Create a new Molecule object for the given chemical
	 */
	public Molecule(SPDBManager dbm, Chemical chemical){
		
		this.chemical = chemical ;
		
		
		PrivoFenFactory factory = dbm.getPrivoFenFactory() ;
		
		UnitManager unitManager = dbm.getUnitManager() ;
		
		
		// The initial concentration starts at 0 mol/l. setInitialConcentration later copies into
		// this same object.
		this.initialConcentration = (ParameterImpl) factory.createParameter(0, unitManager.getUnit("mol/l")) ;
		
		this.name = null;
		localConcentrations = new Vector() ;
		totalFraction = 0;
	}
	
	/**
	 * A null or empty name falls back to the chemical's name.
	 */
	public String getName() {
		if ((name == null)||(name.length() == 0))
			return getChemical().getName() ;
		else
			return name ;
	}
	
	public void setName(String name) {
		this.name = name ;
	}
	
	/**
	 * With exactly one local concentration the compartment name is appended, for example "ATP" in
	 * "cytosol" gives "ATP_cytosol". With none or several, only the chemical name is used.
	 */
	public String getAutoName() {
		String autoName = chemical.getName() ;		
		if (localConcentrations.size() == 1){
					LocalConcentration local_concentration = (LocalConcentration)localConcentrations.get(0) ;
					autoName = autoName + "_" + local_concentration.getCompartment().getName() ;
		}
		
		return autoName ;
	}
	
	
	public void addLocalConcentration(Compartment compartment, int fraction, Parameter param, boolean modelWillProvide, boolean buffered){
		
		// Fractions are percentages. An addition that would take the total over 100 is silently
		// dropped: 60 then 50 keeps only the 60. Negative fractions are not checked.
		if (totalFraction + fraction <= 100){
			totalFraction+= fraction;
			LocalConcentration localConcentration = new LocalConcentration(compartment, fraction, param, modelWillProvide, buffered);
			localConcentrations.add(localConcentration);
		}
	}
	
	/**
	 * Skips the 100 limit and does not update totalFraction, so later checks ignore this fraction.
	 */
	public void addLocalConcentration(LocalConcentration lc){
		localConcentrations.add(lc);
	}
	
	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index out of range. The same
	 * applies to get in the methods below.
	 */
	public LocalConcentration getLocalConcentration(int i) {
		return (LocalConcentration)localConcentrations.elementAt(i);
	}
	
	public void removeAllLocalConcentration(){
		localConcentrations.removeAllElements();
		totalFraction= 0;
	}
	
	/**
	 * Makes a copy that puts 100 percent in the original compartment. It shares the same
	 * concentration parameter object with the original.
	 */
	public LocalConcentration getSplitLocalConcentration(int i) {
		//Old local concentration.
		LocalConcentration lc = (LocalConcentration)localConcentrations.elementAt(i);
		//New local concentration.
		LocalConcentration split_lc = new LocalConcentration(lc.getCompartment(), 100, getInitialConcentrationInCompartment(i), lc.getModelWillProvide(), lc.getBuffered()) ;
		return split_lc;
	}

	public Parameter getInitialConcentrationInCompartment(int i) {
		
		LocalConcentration lc = (LocalConcentration)localConcentrations.get(i);
		Parameter concentration = lc.getConcentration();
		
		return concentration;
	}
	
	public int getFractionInCompartment(int i) {
		LocalConcentration lc = (LocalConcentration)localConcentrations.get(i);
		return lc.getFraction();
	}
	
	public Compartment getCompartment(int i) {
		LocalConcentration lc = (LocalConcentration)localConcentrations.get(i);
		return lc.getCompartment();
	}
	
	public Vector getLocalConcentrations() {
		return localConcentrations;
	}
	
	public Iterator getLocalConcentrationIterator(){
		return localConcentrations.iterator();
	}

	/**
	 * Get the initial concentration of the molecule
	 * 
	 * @return the initial concentration
	 */
	public Parameter getInitialConcentration() {
		return initialConcentration;
	}
	/**
	 * Set the initial concentration of the molecule
	 * @param initialConcentration
	 */
	public void setInitialConcentration(Parameter initialConcentration){
		// A null value is only logged and the current value is kept. Otherwise the value and unit
		// are copied into the existing parameter.
		if (initialConcentration == null){
			log.debug("initialConcentration = null");
		}
		else
			this.initialConcentration.setValue(initialConcentration.getValue(), initialConcentration.getUnit()) ;
	}
	
	
	/**
	 * Indicate the buffered flag. If true, the concentration
	 * of the molecule is not changed in the system.
	 */
	public boolean isBuffered() {
		return buffered;
	}
	
	/**
	 * Set the buffered flag. If true, the concentration
	 * of the molecule is not changed in the system.
	 * @param buffered
	 */
	public void setBuffered(boolean buffered) {
		this.buffered = buffered;
	}
	
	/**
	 * Indicate the modelWillProvide flag. If true, the concentration
	 * of the molecule will be provided by the model.
	 */
	public boolean isModelWillProvide() {
		return modelWillProvide;
	}
	
	/**
	 * Set the modelWillprovide flag. If true, the concentration
	 * of the molecule will be provided by the model.
	 * @param modelWillProvide
	 */
	public void setModelWillProvide(boolean modelWillProvide) {
		this.modelWillProvide = modelWillProvide;
	}
	/**
	 * @return Returns the chemical.
	 */
	public Chemical getChemical() {
		return chemical;
	}
	/**
	 * @param chemical The chemical to set.
	 */
	public void setChemical(Chemical chemical) {
		this.chemical = chemical;
	}
	
	
	
}
