/*
 * Loads every model from the database into a map keyed by SPID and pages through that map for a
 * search form. In the default mode, _execute resolves each persistent model together with its
 * change log, unit, reactions, enzymatic reactions, chemicals and molecules, and stores that
 * object. In non-persistent mode it copies each model through populateModel into an
 * org.privofen.model.Model and stores the copy. A model that throws JDOObjectNotFoundException is
 * logged and left out. The getters read the map, and getCurrentList uses the form's start index to
 * return one page of up to ten entries.
 */
package org.privofen.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.jdo.JDOObjectNotFoundException;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.models.Model;
import org.privofen.form.SpecifyModelSearch;

/**
 * Loads every model in the database and keys it by SPID. In the default mode the map holds the
 * persistent objects with their parts resolved. In non-persistent mode it holds
 * org.privofen.model.Model copies.
 */
public class TGetModel extends DBTask {
	
	/**
	 * Used only for the concentration debug lines in populateModel.
	 */
	private Logger log = Logger
	.getLogger(TGetModel.class);
	
	
	/**
	 * Maps SPID to model. Values are datamodel models in persistent mode and
	 * org.privofen.model.Model copies in non-persistent mode; a later model with an equal SPID
	 * replaces the earlier one.
	 */
	private HashMap models;
	/**
	 * Supplies only the start index for getCurrentList.
	 */
	private SpecifyModelSearch form;
	/**
	 * Fixed at construction; it decides between resolving and copying in _execute.
	 */
	private boolean nonPersistent = false;

	//	Constructor
	public TGetModel(SpecifyModelSearch form){
		this.models = new HashMap();
		this.form = form;
	}
	
	//	Constructor
	public TGetModel(){
		this.models = new HashMap();
		// A fresh form gives getCurrentList a start index to read.
		this.form = new SpecifyModelSearch();
	}

	//	Constructor
	public TGetModel(boolean nonPersistent){
		this.models = new HashMap();
		this.form = new SpecifyModelSearch();
		this.nonPersistent = nonPersistent;
	}

	/**
	 * This cast needs the persistent mode, because non-persistent mode stores
	 * org.privofen.model.Model copies instead.
	 */
	public Model getModelBySpid(String spid){
		return (Model)this.models.get(spid);
	}

	/**
	 * The flag argument only selects this overload; the cast needs the map to have been filled in
	 * non-persistent mode.
	 */
	public org.privofen.model.Model getModelBySpid(String spid, boolean nonPersistent){
		return (org.privofen.model.Model)this.models.get(spid);
	}

	/**
	 * Returns the page that begins at the form's start index and holds at most ten models, in the
	 * map's iteration order, which a HashMap does not tie to SPID or insertion order.
	 */
	public List getCurrentList(){
		ArrayList temp = new ArrayList();
		int start = form.getStartIndex();
		int stop = start + 10;
		if (stop > this.models.values().size()){
			stop = this.models.values().size();
		}	
		// i runs one ahead after each test: the first loop skips start entries, and the second
		// takes entries while i is at most stop. For example, start 10 with 25 models skips 10 and
		// takes the next 10, while start 20 takes the last 5 because stop is clamped to 25.
		int i = 0;
		java.util.Iterator iterator = this.models.values().iterator();
		while (i++ < start){
			iterator.next();
		}
		while (i++ <= stop && iterator.hasNext()){ 		
			Object object = iterator.next();
			temp.add(object);
		}
		return temp;
	}
	
	/**
	 * Returns the map's live values view, not a copy.
	 */
	public Collection getModels(){
		return this.models.values();
	}
	
	public int getTotalNumResults(){
		return this.models.values().size();
	}
	
	protected void _execute() throws PrivoFenDatabaseException {
		//		TODO General PrivoFenConstants Class for .MODELCLASS
		xdebug.logMsg(this,"Executing TGetModel");

        // A null iterator is logged and leaves the map unchanged.
        java.util.Iterator iter = entityManager.getAllIterator( org.privofen.util.PrivoFenConstants.MODELCLASS );

		if (iter != null){
			org.privofen.datamodel.models.Model curModel = null;
			org.privofen.model.Model mModel = null;
            while (iter.hasNext()){
            	// Reset for each model so that a failure on one model does not drop the next.
            	boolean dbError = false;
            	try {
					curModel = (org.privofen.datamodel.models.Model) iter.next();
					// Non-persistent mode builds a fresh copy for each model; the default mode
					// resolves the persistent object in place.
					if (nonPersistent){
						mModel = new org.privofen.model.Model();
						populateModel(curModel, mModel, curModel.getSpid());
					} else {
						resolveModel(curModel);
					}
            	} catch (JDOObjectNotFoundException exc) {
					xdebug.logMsg(this,"Fast Objects No Such Object Exception -->" +
											"  Ignoring this model:  "+
											curModel.getSpid()+", "+
											exc.getMessage());
					dbError = true;
            	}
				// Only models that got through without JDOObjectNotFoundException are stored.
				if (!dbError) {
					if (nonPersistent){
						models.put(curModel.getSpid(), mModel);
					} else {
						models.put(curModel.getSpid(), curModel);
					}
					// Cleared so that the next model starts without the previous copy.
					mModel = null;
				}
			}
		} else {
			xdebug.logMsg(this,"getAll(Model) returned null");
		}
	
   	}
   	
   	/**
   	 * resolveBaseInfo resolves the model object itself before the later steps read its reaction,
   	 * enzymatic reaction and molecule collections.
   	 */
   	private void resolveModel(org.privofen.datamodel.models.Model model){
		//Resolve the Base Information about the Model (Name, Description, ChangeLog Info)
		resolveBaseInfo(model);
		//Resolve the Reactions that Make up the Model
		resolveReactions(model);
		//Resolve the EnzymaticReactions of the Model
		resolveEReactions(model);
		//Resolve the Base Chemical Information - Concentration and Unit Information
		resolveMolecules(model);
   	}



	/**
	 * Copies a datamodel model into an org.privofen.model.Model, and does nothing if either
	 * argument is null. Plain and enzymatic reactions both go into the same list through
	 * addReaction. A missing change log sets the user and both dates to null, and a missing
	 * concentration unit leaves the target unit unset.
	 */
	private void populateModel(org.privofen.datamodel.models.Model from, org.privofen.model.Model to, String modelSpid)
	throws org.privofen.database.PrivoFenDatabaseException {
		if (from==null || to==null) return;

		// populate title and description strings
		to.setName(from.getName());
		// Stores only the previous version's SPID, or null when there is no previous version.
		to.setPreviousVersionSpid(from.getPreviousVersion()==null?null:from.getPreviousVersion().getSpid());
		to.setDescription(from.getDescription());

		//	Name and Date information needs to be copied too
		org.privofen.datamodel.ChangeLog cl = from.getChangeLog();
		if (cl != null) {
			to.setUsername(cl.getSubmittedBy());
			to.setDateLastModified(cl.getDateLastModified());
			to.setDateSubmitted(cl.getDateSubmitted());
		} else {
			to.setUsername(null);
			to.setDateLastModified(null);
			to.setDateSubmitted(null);
		}
		
		//	Debugging
		xdebug.logMsg(this, "Model Name: " + from.getName());
		xdebug.logMsg(this, "Model Description: " + from.getDescription());
		
		//	Get the concentration unit of this model
		org.privofen.datamodel.Unit conUnit = from.getConcentrationUnit();
		// The unit is passed by name, so the copy holds no reference to the datamodel unit.
		if(conUnit!=null)
			to.setTargetUnit(conUnit.getName());
			

		if(conUnit != null)
			xdebug.logMsg(this, "Model Target Unit: " + conUnit.getName());
			
		// load the list of selected reactions for this model
		java.util.Collection rxns = from.getReactions();
		{
			// Null entries in the reaction collection are skipped.
			java.util.Iterator list = rxns.iterator();
			while (list.hasNext()) {
				org.privofen.datamodel.Reaction rxn = (org.privofen.datamodel.Reaction) list.next();
				if (rxn != null) {
					String spid = rxn.getSpid();	
					to.addReaction(spid);
					xdebug.logMsg(this, "Adding Reaction SPID: " + spid + " to Model");
				}
			}
		}
				
		// The compartments must exist on to before the excluded-reaction and molecule loops run,
		// because they look up each local concentration's compartment by name.
		java.util.Iterator e = from.getCompartmentsIterator();
		while (e.hasNext()) {
			org.privofen.datamodel.models.Compartment c = (org.privofen.datamodel.models.Compartment) e.next();
			String s;
			// A compartment with no outside compartment gets an empty outside name.
			if (c.getOutSide() != null) {
				s = c.getOutSide().getName();
			} else {
				s = "";
			}

			xdebug.logMsg(this, "Adding compartment: " + c.getName());
			// The volume is split into its value and unit name, and the in-contact compartment is
			// passed by name.
			to.createAddCompartment(c.getName(), c.getVolume().getValue(), c.getVolume().getUnitName(), s, c.getIncontactWithName());
		}
		
		Collection excludedReactions = from.getExcludedReactions();
		{
			Iterator list = excludedReactions.iterator();
			while (list.hasNext()) {
				org.privofen.datamodel.models.ExcludedReaction exludedreaction = (org.privofen.datamodel.models.ExcludedReaction) list.next();
				if (exludedreaction != null) {
					String spid = exludedreaction.getSpid();
					 
					// Both sides are built the same way. Each molecule reference becomes a
					// Model_Chemical named chemical name, underscore, compartment name (for
					// example Glucose_cytosol), with one local concentration pointing at the
					// copied compartment of that name.
					Vector onLeft = new Vector();
					Iterator iter = exludedreaction.getIteratorLeft();
					while (iter.hasNext()) {
						org.privofen.datamodel.models.MoleculeRef moleculeRef = (org.privofen.datamodel.models.MoleculeRef)iter.next();
						org.privofen.model.Model_Chemical modelChemical = new org.privofen.model.Model_Chemical(moleculeRef.getSpid());

						// The chemical is fetched by SPID only to get its name.
						org.privofen.datamodel.Chemical chemical = (org.privofen.datamodel.Chemical)entityManager.lookupBySpid(moleculeRef.getSpid());
						modelChemical.setName("" + chemical.getName() + "_" + moleculeRef.getCompartment().getName());
					
						modelChemical.addLocalConcentration(to.getCompartment(moleculeRef.getCompartment().getName()));	
						onLeft.add(modelChemical);
					}

					Vector onRight = new Vector();
					iter = exludedreaction.getIteratorRight();
					while (iter.hasNext()) {
						org.privofen.datamodel.models.MoleculeRef moleculeRef = (org.privofen.datamodel.models.MoleculeRef)iter.next();
						org.privofen.model.Model_Chemical modelChemical = new org.privofen.model.Model_Chemical(moleculeRef.getSpid());
	
						org.privofen.datamodel.Chemical chemical = (org.privofen.datamodel.Chemical)entityManager.lookupBySpid(moleculeRef.getSpid());
						modelChemical.setName("" + chemical.getName() + "_" + moleculeRef.getCompartment().getName());

						modelChemical.addLocalConcentration(to.getCompartment(moleculeRef.getCompartment().getName()));
						onRight.add(modelChemical);
					}
					
					// Registers the excluded reaction with its SPID and both chemical lists.
					to.createAddExcludedReaction(spid, onLeft, onRight);
					xdebug.logMsg(this, "Adding Excluded Reaction to Model");
				}
			}
		}
	
		java.util.Iterator iterMoleculeSet = from.getMoleculeSet().iterator();
		while (iterMoleculeSet.hasNext()){
			org.privofen.datamodel.models.Molecule m = (org.privofen.datamodel.models.Molecule) iterMoleculeSet.next();
			// Each molecule keeps its chemical's SPID but uses the molecule's own name for both
			// the name and the short name.
			org.privofen.model.Model_Chemical model_chemical = new org.privofen.model.Model_Chemical(m.getChemical().getSpid());
			model_chemical.setName(m.getName());
			model_chemical.setShortName(m.getName());
			model_chemical.setBuffered(m.isBuffered());
			log.debug("m.getInitialConcentration():" + m.getInitialConcentration());
			log.debug("m.getInitialConcentration().getUnit():" + m.getInitialConcentration().getUnit());
			
			// Copies the initial concentration as a value plus a unit name, and expects both the
			// concentration and its unit to be present.
			model_chemical.setConcentration(m.getInitialConcentration().getValue(),m.getInitialConcentration().getUnit().getName());
			model_chemical.setIsModelWillProvide(m.isModelWillProvide());
			Vector v = m.getLocalConcentrations();
			for (Enumeration e_localconcentration = v.elements(); e_localconcentration.hasMoreElements();){
				org.privofen.datamodel.models.LocalConcentration lc = (org.privofen.datamodel.models.LocalConcentration) e_localconcentration.nextElement();
				int fraction = lc.getFraction();
				double concentrationValue = lc.getConcentration().getValue();
				String concentrationUnit = lc.getConcentration().getUnitName();
				// Matches the compartment by name against the compartments already added to the
				// copy above.
				org.privofen.model.Model_Compartment m_c = to.getCompartment(lc.getCompartment().getName());
				org.privofen.model.Model_LocalConcentration m_lc = new org.privofen.model.Model_LocalConcentration(m_c, fraction, concentrationValue, concentrationUnit,lc.getModelWillProvide());
				model_chemical.addLocalconcentration(m_lc);
			}
			to.addModelChemical(model_chemical);
		}

		// load the list of enzymatic reactions
		java.util.Collection erxns = from.getEReactions();
		{
			// Enzymatic reactions are added by SPID, after the molecules, into the same reaction
			// list as the plain reactions.
			java.util.Iterator list = erxns.iterator();
			while (list.hasNext()) {
				org.privofen.datamodel.EnzymaticReaction enzymatic = (org.privofen.datamodel.EnzymaticReaction) list.next();
				if (enzymatic != null) {
					String spid = enzymatic.getSpid();
					to.addReaction(spid);
					xdebug.logMsg(this, "Adding Enzymatic Reaction SPID: " + spid + " to Model");
				}
			}
		}

  	}




   	/**
   	 * Resolves each molecule, its initial concentration and its chemical; the unit is resolved
   	 * only when the model will not provide the molecule.
   	 */
   	private void resolveMolecules(org.privofen.datamodel.models.Model model){
   		xdebug.logMsg(this, "Resolving Molecules");
   		java.util.Iterator molIter = model.getMolecules();
		org.privofen.datamodel.models.Molecule curMol = null;
		org.privofen.datamodel.Parameter      curParam = null;
		org.privofen.datamodel.Unit           curUnit  = null;
		while (molIter.hasNext()){
			curMol = (org.privofen.datamodel.models.Molecule) molIter.next();
			entityManager.resolve(curMol);
			curParam = curMol.getInitialConcentration();
			entityManager.resolve(curParam);
			curUnit = curParam.getUnit();
			if(!curMol.isModelWillProvide())
				entityManager.resolve(curUnit);
			//To Resolve Chemical Information
			resolveChemical(curMol.getChemical());

		}
	}

	private void resolveChemical(org.privofen.datamodel.Chemical curChem){
		xdebug.logMsg(this, "Resolving Chemical Object");
		entityManager.resolve(curChem);
	}

	/**
	 * Resolves the whole collection in one resolveAll call.
	 */
	private void resolveChemicals(java.util.Collection chemicals){
		xdebug.logMsg(this, "Resolving Chemicals");
		entityManager.resolveAll(chemicals);
	}

	/**
	 * For each enzymatic reaction, resolves it and its underlying reaction, then the chemicals on
	 * the left and right sides of that reaction.
	 */
	private void resolveEReactions(org.privofen.datamodel.models.Model model){
		java.util.Collection eRxns = model.getEReactions();
		java.util.Iterator eRxnIter = eRxns.iterator();
		org.privofen.datamodel.EnzymaticReaction curERxn = null;
		org.privofen.datamodel.Reaction			curRxn = null;
		while(eRxnIter.hasNext()){
			curERxn = (org.privofen.datamodel.EnzymaticReaction) eRxnIter.next();
			curRxn = curERxn.getReaction();
			entityManager.resolve(curERxn);
			entityManager.resolve(curRxn);
			resolveChemicals(curRxn.getLeft());
			resolveChemicals(curRxn.getRight());
		}
	}


	/**
	 * Resolves each plain reaction and the chemicals on both of its sides.
	 */
	private void resolveReactions(org.privofen.datamodel.models.Model model){
		xdebug.logMsg(this, "Resolving Reactions");
		java.util.Collection rxns = model.getReactions();
		java.util.Iterator rxnIter = rxns.iterator();
		org.privofen.datamodel.Reaction curRxn = null;
		while (rxnIter.hasNext()){
			curRxn = (org.privofen.datamodel.Reaction) rxnIter.next();
			entityManager.resolve(curRxn);
			resolveChemicals(curRxn.getLeft());
			resolveChemicals(curRxn.getRight());
		}
	}

	private void resolveBaseInfo(org.privofen.datamodel.models.Model model){
		xdebug.logMsg(this, "Resolving Base Model Information");
		entityManager.resolve(model);
		// The unit is optional; a model without one skips that resolve.
		org.privofen.datamodel.Unit u = model.getConcentrationUnit();
		if (u != null) {
			entityManager.resolve(u);
		}
		org.privofen.datamodel.ChangeLog cl = model.getChangeLog();
		if (cl != null) {
			// touch the change log fields so they are loaded
			cl.getSubmittedBy();
			cl.getDateLastModified();
			cl.getDateSubmitted();
		}
	}

	/**
	 * Runs the task with a null argument in persistent mode. For each model it prints the reaction
	 * SPIDs, the left-side chemical SPIDs, and each molecule's chemical SPID and unit name.
	 */
	public static void main(String[] args) {
	try {
			TGetModel tgm = new TGetModel();
			tgm.execute(null);
			//Populate the Model from the TGetModel Retrieved Objects
			org.privofen.datamodel.models.Model m = null;
			java.util.Collection c = tgm.getModels();
			java.util.Iterator mIter = c.iterator();
			while(mIter.hasNext()){
				m = (org.privofen.datamodel.models.Model) mIter.next();
				//Create all of the Reactions for the Model
				java.util.Collection cRxns = m.getReactions();
				java.util.Iterator iter = cRxns.iterator();
				while(iter.hasNext()){
					org.privofen.datamodel.Reaction rxn = (org.privofen.datamodel.Reaction)iter.next();
					System.out.println("spid of rxn = " + rxn.getSpid());
					java.util.Collection cLeft = rxn.getLeft();
					java.util.Iterator leftIter = cLeft.iterator();
					org.privofen.datamodel.Chemical curChem = null;
					System.out.println("left of rxn:");
					while(leftIter.hasNext()){
						curChem = (org.privofen.datamodel.Chemical)leftIter.next();
						System.out.println(curChem.getSpid());
					}
				}
				java.util.Iterator iMolecules = m.getMolecules();
				System.out.println("the molecules:");
				org.privofen.datamodel.models.Molecule curMol;
				while(iMolecules.hasNext()){
					curMol = (org.privofen.datamodel.models.Molecule)iMolecules.next();
					System.out.println(curMol.getChemical().getSpid());
					System.out.println("unit: " + curMol.getInitialConcentration().
												getUnit().getName());
				}
			}
		}
		catch (org.privofen.database.PrivoFenDatabaseException e){
			// Prints the wrapped cause of a database failure; any other exception prints its own
			// stack trace.
			e.getEmbeddedException().printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}

	}

}
