package org.privofen.datamodel.models;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.privofen.database.SPDBManager;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Unit;

/**
 * A pathway that also holds compartments, excluded reactions, a concentration unit and a link to
 * its previous version.
 */
public class Model extends BasePathway {
	
	protected Collection compartments ;
	protected Model previousVersion ;
	private Unit concentrationUnit ;
	private Set excludedReactions;
	
	
	/**
	 * Leaves compartments and excludedReactions null. Only setExcludedReactions recreates its set
	 * when it is null.
	 */
	public Model() {
		super() ;

	}
	
	public Model(PrivoFenFactory factory) {
		super(factory) ;
		
		// A Vector keeps insertion order and accepts the same compartment twice.
		compartments = new Vector() ; 
		this.excludedReactions = new HashSet();
	}
	
	public Model(PrivoFenFactory factory, String spid) {
		super(factory, spid) ;
		compartments = new Vector() ; 
		this.excludedReactions = new HashSet();
	}
	
	/**
	 * Adds the previous version to the inherited references. Compartments and excluded reactions
	 * are not included.
	 */
	public Set getForwardReferences() {
		//Initialisation.
		Set forwardReferences = new HashSet();
		forwardReferences.addAll(super.getForwardReferences()) ;
		
		if (getPreviousVersion() != null) {
			forwardReferences.add(getPreviousVersion());
		}
		
		return forwardReferences;
	}
	


	/**
	 * @return Returns the compartments.
	 */
	public Collection getCompartments() {
		return compartments;
	}
	
	/**
	 * @return Returns the concentrationUnit.
	 */
	public Unit getConcentrationUnit() {
		return concentrationUnit;
	}
	/**
	 * @param concentrationUnit The concentrationUnit to set.
	 */
	public void setConcentrationUnit(Unit concentrationUnit) {
		this.concentrationUnit = concentrationUnit;
	}
	
	public Set getExcludedReactions() {
		return excludedReactions;
	}
	/**
	 * @return Returns the previousVersion.
	 */
	public Model getPreviousVersion() {
		return previousVersion;
	}
	/**
	 * @param previousVersion The previousVersion to set.
	 */
	public void setPreviousVersion(Model previousVersion) {
		this.previousVersion = previousVersion;
	}

	/**
	 * @param comp the compartment to add
	 */
	public void addCompartment(Compartment comp) {
		this.compartments.add(comp) ;	
	}
	/**
	 * Create a compartment with the given values and add it to the model.
	 * @param dbm			the database manager
	 * @param name			the name of the compartment
	 * @param description	the description of the compartment
	 * @param volume_value	the volume value
	 * @param unit			the name of the volume unit
	 * @param id			unused
	 */
	public void addCompartment(SPDBManager dbm, String name, String description, double volume_value, String unit, String id) {
		Compartment c = new Compartment(dbm);
		c.setName(name) ;
		c.setDescription(description) ;
		PrivoFenFactory factory = dbm.getPrivoFenFactory() ;
		UnitManager unitManager = dbm.getUnitManager() ;
		
		
		// A new parameter is built in the requested unit, and setVolume then copies it into the
		// compartment's own volume.
		Parameter param = factory.createParameter(volume_value, unitManager.getUnit(unit) ) ;
		c.setVolume(param);
		// Puts the compartment in its own contact map, so isInContactWith(c) is true for itself.
		c.addInContactWith(c);
		this.addCompartment(c) ;
		
	}
	/**
	 * @param excludedReaction the excluded reaction to add
	 */
	public void addExcludedReaction(ExcludedReaction excludedReaction) {
		this.excludedReactions.add(excludedReaction);

	}

	/**
	 * Create an excluded reaction with infos given in parameters.
	 * The reaction is added at the excluded reactions part.
	 * @param spid			the spid
	 * @param leftMoleculeCompartments		the information about the left part
	 * @param rightMoleculeCompartments		the information about the right part
	 */
	public void createExcludedReaction(PrivoFenFactory factory, String spid, HashMap leftMoleculeCompartments, HashMap rightMoleculeCompartments){
		//Initialisation.
		ExcludedReaction excludedReaction= new ExcludedReaction(spid);
		
		// Map keys are molecule spids and values are their compartments, so each spid appears at
		// most once per side.
		MoleculeRef moleculeref;
		Compartment c;
		//Left side of the reaction.
		Iterator iter= leftMoleculeCompartments.keySet().iterator();
		while(iter.hasNext()){
			String s= (String)iter.next();
			c= (Compartment)leftMoleculeCompartments.get(s);
			moleculeref= new MoleculeRef(s,c);
			excludedReaction.addMoleculeRefLeft(moleculeref);
		}
		//Right side of the reaction.
		iter= rightMoleculeCompartments.keySet().iterator();
		while(iter.hasNext()){
			String s= (String)iter.next();
			c= (Compartment)rightMoleculeCompartments.get(s);
			moleculeref= new MoleculeRef(s,c);
			excludedReaction.addMoleculeRefRight(moleculeref);
		}
		//Add it to the excluded reactions collection.
		this.excludedReactions.add(excludedReaction);
	}
	

	/**
	 * Names are matched exactly and case-sensitively, and the loop stops at the first match.
	 */
	public Compartment getCompartmentByName(String name){
		Compartment c = null ;
		
		Iterator iter = compartments.iterator() ;
		while(iter.hasNext()) {
			c = (Compartment) iter.next() ;
			if(c.getName().compareTo(name) == 0) {
				break ;
			}
			c = null ;
			
		}
		
		return c ;
	}
	
	public Iterator getCompartmentsIterator() {
		return compartments.iterator() ;
	}

	/**
	 * @param excludedReactions The excludedReactions to set.
	 */
	public void setExcludedReactions(Set excludedReactions) {
		if (this.excludedReactions == null) {
			this.excludedReactions = new HashSet();
		}
		// Copies into the existing set. Passing this model's own set leaves it empty, because
		// clear runs first.
		this.excludedReactions.clear();
		this.excludedReactions.addAll(excludedReactions);
	}
}
