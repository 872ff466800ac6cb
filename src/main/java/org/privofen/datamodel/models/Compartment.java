package org.privofen.datamodel.models;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.privofen.database.SPDBManager;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.ParameterImpl;
import org.privofen.datamodel.PrivoFenFactory;

/**
 * A compartment of a model, with its volume, its outside compartment
 * and the compartments it is in contact with.
 */

public class Compartment {

	private ParameterImpl volume ;
	private String name ;
	private String description ;
	private Compartment outSide ;
	/**
	 * Keyed by the compartment's name at the time it was added. Renaming a compartment later
	 * leaves the old key in the other compartments' maps.
	 */
	private HashMap inContactWith ;
	

	/** 
	 * Create a new Compartment object with no parameters 
	 */ 
	public Compartment(){
	}

	/** 
	 * Create a new Compartment with a volume of 1 ul
	 * 
	 * @param dbm the database manager providing the factory and the units
	 */
	public Compartment(SPDBManager dbm) {
		
		PrivoFenFactory factory = dbm.getPrivoFenFactory() ;
		UnitManager unitManager = dbm.getUnitManager() ;
		
		this.volume = (ParameterImpl) factory.createParameter(1, unitManager.getUnit("ul")) ;
		this.name = "compartment";
		inContactWith = new HashMap() ;
			
	}

	/**
	 * Get the name of the compartment
	 * 
	 * @return the name of the compartment
	 */
	public String getName() {
		return name;
	}

	/**
	 * Set the name of the compartment
	 * 
	 * @param name the name of the compartment
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Get the compartment that is ouside of the current compartment
	 * 
	 * @return the outside compartment
	 */
	public Compartment getOutSide() {

		return outSide;

	}
	
	/**
	 * Get the volume of the compartment
	 * 
	 * @return the volume parameter
	 */
	public Parameter getVolume() {
		return volume;
	}
	
	
	/**
	 * Adds a compartment to the list of compartments that are in
	 * contact with the current one. Each compartment added adds the
	 * current compartment to its list of compartments it is in contact with.
	 * 
	 * @param compartment the compartment that is in Contact with the current one
	 */
	public void addInContactWith(Compartment compartment){
		// Because the map is keyed by name, a different compartment with the same name replaces
		// the earlier one. Passing this compartment itself stores it under its own name.
		inContactWith.put(compartment.getName(), compartment) ;
		compartment.inContactWith.put(name, this) ;
	}
	
	
	/**
	 * Return the list of compartments in contact with the current one.
	 * The result also contains the current compartment and its
	 * outSide compartment, if it is not null.
	 * 
	 * @return  the collection of compartments in contact with the current one
	 */
	public Collection getIncontactWith() {
		// Building the map by name lists this compartment, its outSide and its contacts once each,
		// even when the contacts already include them.
		HashMap map = new HashMap() ;
		map.put(getName(), this) ;
		if (outSide != null)
			map.put(outSide.getName(), outSide) ;
		
		map.putAll(inContactWith) ;
		
		return map.values();
	}
	
	
	public String getIncontactWithName() {
		StringBuffer inContactWithList = new StringBuffer();
		// The names follow HashMap order, not insertion order, and are joined by commas with no
		// trailing comma.
		for (Iterator iter = getIncontactWithIterator(); iter.hasNext();) {
			Compartment compartment = (Compartment) iter.next();
			inContactWithList.append(compartment.getName());
			if(iter.hasNext()) inContactWithList.append(",");
		}
		return inContactWithList.toString();
	}
	
	
	
	public Iterator getIncontactWithIterator() {
		HashMap map = new HashMap() ;
		map.put(name, this) ;
		if (outSide != null)
			map.put(outSide.getName(), outSide) ;
		
		map.putAll(inContactWith) ;
		
		return map.values().iterator() ;
	}


	/**
	 * Only the name is compared. The compartment itself counts only if it was added to its own
	 * contacts.
	 */
	public boolean isInContactWith(Compartment compartment) {
		return inContactWith.containsKey(compartment.getName()) ;
	}
	
	
	
	/**
	 * Remove the given compartment from the list of compartments 
	 * the current compartment is in contact with.
	 * 
	 * @param compartment the compartment to be removed
	 */
	public void removeInContactWith(Compartment compartment) {
		inContactWith.remove(compartment.getName()) ;
		compartment.inContactWith.remove(getName()) ;
	}
	

	/**
	 * Check that the compartment to be set to outSide of the current compartment does not create
	 * any circular definition of the compartments. If it does, the outSide compartment
	 * is left unchanged.
	 * @param outSide the compartment to be set to outSide of the current one
	 */
	public void setOutSide(Compartment outSide){
		// Seeding the list with this compartment rejects any outSide chain that leads back here.
		// Example: with A.outSide = B, calling B.setOutSide(A) walks B, then A, then B again, so
		// it is refused. A null argument throws NullPointerException in testCircularDefinition.
		Vector v = new Vector();
		v.add(this);
		
		if (!testCircularDefinition(outSide, v))
			this.outSide = outSide ;
	}
	// Walks the chain of outSide compartments; true if a compartment is met twice.
	private boolean testCircularDefinition(Compartment toCompartment,
			Vector alreadyNamed){
		if(!alreadyNamed.contains(toCompartment)){
			alreadyNamed.add(toCompartment);
			if(toCompartment.getOutSide()!= null)
			return testCircularDefinition(toCompartment.getOutSide(),alreadyNamed);
			return false;
			}
		else return true;
	}

	/**
	 * Get the description of the compartment
	 * 
	 * @return the description of the compartment
	 */
	public String getDescription(){
		return description ;
	}
	
	/**
	 * Set the volume of the compartment from the value and unit of the given parameter
	 * 
	 * @param volume the volume to be copied
	 */
	public void setVolume(Parameter volume){
		// The value and unit are copied into the existing parameter, so the object returned
		// earlier by getVolume shows the change. The argument itself is not kept.
		this.volume.setValue(volume.getValue(), volume.getUnit()) ;
	}
	public void setDescription(String description){
		this.description = description ;
	}
}
