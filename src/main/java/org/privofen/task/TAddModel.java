/*
 * Builds and stores a new model from a submitted model form. _execute fills one model object in
 * three passes: assignBasic sets name, description, unit, compartments, molecules with their
 * concentrations and the change log; extractReactions attaches each listed reaction or enzymatic
 * reaction; assignMoleculeOptions then reapplies buffered, provided and initial-concentration
 * settings from the form's chemical map. The model is added only after all passes finish, so a
 * failure in any of them leaves it unsaved.
 */
package org.privofen.task;

import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Unit;
import org.privofen.datamodel.models.Compartment;
import org.privofen.datamodel.models.LocalConcentration;
import org.privofen.datamodel.models.Molecule;
import org.privofen.model.Model;
import org.privofen.model.Model_Chemical;
import org.privofen.model.Model_Compartment;
import org.privofen.model.Model_LocalConcentration;

public class TAddModel extends DBTask {
	private static Logger log = Logger.getLogger(TAddModel.class);	
	private Model beanM;
	private org.privofen.datamodel.models.Model model;

	public org.privofen.datamodel.models.Model getModel() {
		return model;
	}
	
	public TAddModel(Model bean) {
		beanM = bean;
		
	}
	
	@Override
	protected void _execute() throws PrivoFenDatabaseException {
		model = privofenFactory.createModel();
		assignBasic();
		extractReactions();
		// Runs after extractReactions, so for every molecule whose spid is in the form's chemical
		// map these are the last flag and concentration values written.
		assignMoleculeOptions();
		// listed by the export of all models, as an imported model is
		model.setExportable(true);
		
		entityManager.add(model);
	}
	
	/**
	 * Assign name, description, unit, compartments and molecules
	 * 
	 * @throws PrivoFenDatabaseException
	 */
	private void assignBasic()
	throws PrivoFenDatabaseException {

		log.debug("assignBasic");
		// Empty name, description or unit strings are treated like null and leave those fields
		// unset by this task.
		if (beanM.getName() != null && !beanM.getName().equals("")) {
			model.setName(beanM.getName());
		}
		if (beanM.getDescription() != null &&
				!beanM.getDescription().equals("")) {
			model.setDescription(beanM.getDescription());
		}
		
		
		if (beanM.getTargetUnit() != null && !beanM.getTargetUnit().equals("")) {
			model.setConcentrationUnit(unitManager.getUnit(beanM.getTargetUnit()));
		}
		
		log.debug("firstPass");
		Compartment comp;
		// This first pass only creates compartments and their volumes; links wait for the second
		// pass so a compartment can name an outside or contact compartment listed after it, e.g.
		// "cytosol" naming outside "cell".
		Enumeration compartments = beanM.getCompartments();
		while (compartments.hasMoreElements()) {
			Model_Compartment model_compartment = (Model_Compartment)compartments.nextElement();
			comp = new Compartment(getDbManager());
			comp.setName(model_compartment.getName());
			comp.setVolume(
					this.getDbManager().getPrivoFenFactory().createParameter(
							model_compartment.getVolumeValue(), 
							unitManager.getUnit(model_compartment.getVolumeUnit())));
			
			model.addCompartment(comp);
			log.debug("Adding new compartment to model (" +  comp.getName() + ")");
		}
		
		// A fresh enumeration is needed because the first pass used up the previous one.
		compartments = beanM.getCompartments();
		while (compartments.hasMoreElements()) {
			Model_Compartment model_compartment = (Model_Compartment)compartments.nextElement();
			
			comp = model.getCompartmentByName(model_compartment.getName());
			
			String outSideName = model_compartment.getOutSideName();
			
			if (comp != null) {
				// Outside and contact names that match no compartment are skipped without failing
				// the task.
				if (outSideName != null) {
					Compartment outSide = model.getCompartmentByName(outSideName);
					if (outSide != null) {
						comp.setOutSide(outSide);
					}
				}
			
				String inContactWithListName = 
					model_compartment.getInContactWithListName();
				if (inContactWithListName != null) {
					// Tokens are split on commas only and looked up as they are, so "a,b" links to
					// the compartments named "a" and "b".
					StringTokenizer st = 
						new StringTokenizer(inContactWithListName,",");
					while (st.hasMoreElements()) {
						Compartment other_compartment = model.getCompartmentByName(st.nextToken());
						if (other_compartment != null) {
							comp.addInContactWith(other_compartment);
						}
					}
				}
			}
			
		}
		
		// Each chemical is added once, after all compartments exist, so its local
		// concentrations can name any of them.
		Enumeration enum_model_chemicals = beanM.getModelChemical();
		while (enum_model_chemicals.hasMoreElements()) {
			Model_Chemical mc = (Model_Chemical)enum_model_chemicals.nextElement();
			// If the form lists the same spid twice, the second entry finds the first molecule,
			// overwrites its flags and initial concentration, and appends its local
			// concentrations.
			Molecule molecule = model.getMoleculeBySpid(mc.getChemicalSPID());
			if (molecule == null) {
				// The looked-up entity is cast to Chemical, so the spid must name a chemical; any
				// other entity type fails the cast, and DBTask.execute turns that into
				// PrivoFenDatabaseException.
				molecule = privofenFactory.createMolecule((Chemical)entityManager.lookupBySpid(mc.getChemicalSPID()));
				model.addMoleculeToSet(molecule);
			}
			
			
			molecule.setModelWillProvide(mc.isModelWillProvide());
			molecule.setBuffered(mc.isBuffered());
			
			if (!molecule.isModelWillProvide()) {
				Unit unit = unitManager.getUnit(mc.getConcentrationUnit());
			
				molecule.setInitialConcentration(privofenFactory.createParameter(mc.getConcentrationValue(), unit));
								
			}

			Enumeration localConcentrations = mc.getLocalConcentration();
			while (localConcentrations.hasMoreElements()) {
				Model_LocalConcentration localConcentration = 
					(Model_LocalConcentration)localConcentrations.nextElement();
				
				Unit concentrationUnit = unitManager.getUnit(localConcentration.get_concentrationUnit());
				
				double value = localConcentration.get_concentrationValue();
				
				Parameter concentration = privofenFactory.createParameter(value, concentrationUnit);
				
				boolean modelWillProvide = localConcentration.getModelWillProvide();
				
				// Local concentrations are always created unbuffered, whatever the molecule's own
				// buffered flag.
				boolean buffered = false;
				
				// The compartment is matched by name against those created above; a name with no
				// match passes null to the constructor.
				LocalConcentration newLocalConcentration =
					new LocalConcentration(model.getCompartmentByName(localConcentration.get_mCompartment().getName()),
							           localConcentration.getFraction(), 
							           concentration, 
							           modelWillProvide,
							           buffered);
				
				molecule.addLocalConcentration(newLocalConcentration);								           
			}
		}
				
		
		// Put in change log info
		if (beanM.getUsername() != null && beanM.getUsername().length() > 0) {
			ChangeLog cl = new ChangeLog();
			cl.setSubmittedBy(beanM.getUsername());
			cl.setDateLastModified(new Date());
			cl.setDateSubmitted(new Date());
			model.setChangeLog(cl);
		}
	}

	/**
	 * Add reactions and enzymatic reactions to the model
	 * 
	 * @throws PrivoFenDatabaseException
	 */
	private void extractReactions()
			throws PrivoFenDatabaseException {
		Collection rxnSpids = beanM.getReactions();
		Iterator iter = rxnSpids.iterator();

		PrivoFenEntity spe = null;

		// Spids that resolve to null or to another entity type match neither check and are
		// skipped.
		while (iter.hasNext()) {
			spe = (PrivoFenEntity)entityManager.lookupBySpid((String)iter.next());

			if (spe instanceof Reaction)
				model.addReaction(privofenFactory,(Reaction)spe);

			if (spe instanceof EnzymaticReaction)
				model.addEReaction(privofenFactory,(EnzymaticReaction)spe);

		}
	}
	
	/**
	 * Apply the buffered and initial concentration options of the
	 * submitted chemicals to the model's molecules
	 */
	private void assignMoleculeOptions() {
		// Molecules are matched through the form's chemical map keyed by spid; a molecule with no
		// entry keeps the values it already has, as the debug line records.
		TreeMap tm = beanM.getChemicals();
		Iterator iter = model.getMolecules();
		Molecule curMol = null;
		Chemical curChem = null;
		String curSpid = null;
		Model_Chemical curMC = null;	
		Parameter curParam = null;
		while (iter.hasNext()) {
			curMol = (Molecule)iter.next();
			curChem = curMol.getChemical();
			curSpid = curChem.getSpid();
			curMC = (Model_Chemical)tm.get(curSpid);
			
			if (curMC != null) { 
				curMol.setBuffered(curMC.isBuffered());
				curMol.setModelWillProvide(curMC.isModelWillProvide());
			}
			else {
				log.debug("curMC IS null");
			}
			
			if (curMC != null && !curMol.isModelWillProvide()) {
				curParam = privofenFactory.createParameter(
						curMC.getConcentrationValue(),
						unitManager.getUnit(curMC.getConcentrationUnit()));
				curMol.setInitialConcentration(curParam);				
			}
		}
	}
}
