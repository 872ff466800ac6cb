/*
 * Validates each model of a submission in turn, handing each aspect to a subtask that shares this
 * task's ValidationErrors. For every model it checks the spid and converts a model without
 * compartments by adding a default compartment. It then runs the compartment, reaction,
 * concentration and excluded-reaction checks in that order, because later checks read what earlier
 * ones collected. Compartments go into listCompartments, needed concentrations into
 * definedConcentration, and kinetically complete reactions into the kinetic vector; all three are
 * created once and kept across all models. Lookup counts and times from the reaction subtask are
 * folded into this task's totals.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Compartment;
import org.privofen.bioimport.reaction2.ExcludedReactions;
import org.privofen.bioimport.reaction2.Location;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelCompartments;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Unit;
import org.privofen.model.XDebug;
import org.privofen.util.PrivoFenTimer;


public class TValidateModels extends TValidateSPE
{
	Logger	log	= Logger.getLogger(TValidateModels.class);

	private Enumeration _models;

	private int					totalSPIDLookups	= 0;
	private PrivoFenTimer		stSPIDLookup		= new PrivoFenTimer(false);

	private Vector				listCompartments;

	private PrivofenSubmission	submission;
	private Vector				listingReactionWithKineticParameters;

	private Hashtable			listingChemicalModelConcentration;

	private Hashtable definedConcentration;

	/**
	 * The 1-based position of the model being validated, passed to concentration validation.
	 */
	private int modelCount;

	public TValidateModels(PrivofenSubmission sub, Enumeration m,
			ValidationErrors e)
	{
		super(e);
		_models = m;
		errors = e;
		listCompartments = new Vector();
		submission = sub;
		listingChemicalModelConcentration = new Hashtable();
		listingReactionWithKineticParameters = new Vector();
		definedConcentration = new Hashtable();
	}

	protected void _execute() throws PrivoFenDatabaseException
	{
		super._execute();

		modelCount = 0;

		while (_models.hasMoreElements())
		{
			progressListener.incrementCurrentValue();
			progressListener.setCurrentMessage("Validating Model");
			modelCount++;
			Model model = (Model) _models.nextElement();
			validateModel(model);

		}

	}

	public Hashtable getDefinedConcentration()
	{
		return definedConcentration;
	}

	protected void validateModel(Model model) throws PrivoFenDatabaseException
	{
		validateSPID(model.getSpid());

		// A model with no compartments is treated as old-schema and converted in place before the
		// compartment checks run, so the later steps see the default compartment.
		if (model.getModelCompartments() == null || model.getModelCompartmentsCount() == 0)
		{
			log.info("Model "
					+ model.getSpid()
					+ " is written using the old schema, without compartments.");
			log.info("PrivoFen will automatically generate a new model based on this one, but with a default compartment");
			transformOldDataNewData(model);

		}

		validateCompartments(model.enumerateModelCompartments(), listCompartments, model
				.getName());

		validateReactions(model, definedConcentration,
				listingReactionWithKineticParameters);

		// Runs after validateReactions so that definedConcentration already holds every species
		// this model's reactions use.
		validateConcentrations(model, modelCount, definedConcentration, listCompartments);

		validateExcludedReactions(model, model.getExcludedReactions(),
				listingReactionWithKineticParameters);

	}

	private void validateExcludedReactions(
			Model model,
			ExcludedReactions excludedReactions,
			Vector listingReactionWithKineticParameters)
			throws PrivoFenDatabaseException
	{
		TValidateModelExcludedReactions task = new TValidateModelExcludedReactions(model,
				excludedReactions, listingReactionWithKineticParameters, errors);
		task.execute(new XDebug());

	}

	/**
	 * Gives an old-schema model one compartment with id "compartment", value 1.0 and a volume unit
	 * taken from the model's target unit. Each concentration's single molecule is then placed in
	 * that compartment.
	 */
	private void transformOldDataNewData(Model model)
	{
		ModelCompartments modelCompartments = new ModelCompartments();
		Compartment compartment = new Compartment();

		compartment
				.setDescription("It is a default compartment created for data compatible with old schema = without compartment");

		compartment.setId("compartment");
		compartment.setName("Default_Compartment");

		// Only the volume part of the target unit is kept for the compartment, and its name must
		// match a UnitType value.
		Unit targetUnit = unitManager.getUnit(model.getTargetUnit().getUnit().toString());
		Unit volumeUnit = unitManager.extractVolumeUnit(targetUnit);

		compartment.setUnit(UnitType.valueOf(volumeUnit.getName()));

		compartment.setValue(1.0);

		modelCompartments.addCompartment(compartment);
		log.info("Default Compartment has been added to the model");

		model.addModelCompartments(modelCompartments);



		boolean modelWillProvide;
		boolean buffered;

		Enumeration eModelConcentration = model.enumerateModelConcentration();
		modelWillProvide = false;
		buffered = false;
		while (eModelConcentration.hasMoreElements())
		{
			ModelConcentration oldModelConcentration = (ModelConcentration) eModelConcentration
					.nextElement();

			// A concentration with no value is treated as one the model will provide.
			if (oldModelConcentration.getMoleculeConcentration() == null)
			{
				oldModelConcentration.setIsModelWillProvide(true);
			}

			buffered = oldModelConcentration.getIsBuffered();

			modelWillProvide = oldModelConcentration.getIsModelWillProvide();

			// Old-schema entries must hold exactly one molecule; any other entry is reported and
			// gets no location.
			if (oldModelConcentration.getMoleculeCount() != 1)
			{
				errors
						.addError(ValidationErrors.MODEL_MISSING_REACTION_DATA,
								"Too many molecules defined in old model or zero molecules, normally only 1!");
				continue;
			}

			Molecule oldMolecule = oldModelConcentration.getMolecule(0);

			// Each flag is copied to the molecule only when true, so a flag already set on the
			// molecule is never cleared here.
			if (modelWillProvide)
			{
				oldMolecule.setIsModelWillProvide(modelWillProvide);
			}

			if (buffered)
			{
				oldMolecule.setIsBuffered(buffered);
			}

			Location neoLocation = new Location();

			neoLocation.setIdref(compartment);


			// The molecule gets fraction 100 in the default compartment, or fraction 0 when the
			// model provides it.
			if (oldMolecule.getIsModelWillProvide())
			{
				neoLocation.setFraction(0);
			}
			else
			{
				neoLocation.setFraction(100);
			}
			oldMolecule.addLocation(neoLocation);

		}

		log.debug("NeoModel Concentration generated with compartments!");
	}

	private void validateReactions(Model model, Hashtable definedConcentration,
			Vector listingReactionWithKineticParameters) throws PrivoFenDatabaseException
	{

		TValidateModelReactions validate_rxns = new TValidateModelReactions(errors,
				totalSPIDLookups, stSPIDLookup, submission, definedConcentration, model,
				listingReactionWithKineticParameters);
		// This subtask looks up spids, so it receives this task's dbManager, and it runs as an
		// embedded task.
		validate_rxns.setDbManager(dbManager);

		validate_rxns.setEmbeddedTask(true);
		validate_rxns.execute(new XDebug());
		// The subtask started from totalSPIDLookups, so its total replaces the field instead of
		// being added to it.
		totalSPIDLookups = validate_rxns.getNumSPIDLookups();
	}

	private void validateCompartments(Enumeration Modelscompartments,
			Vector listCompartments, String name) throws PrivoFenDatabaseException
	{

		TValidateModelCompartments validate_compartments = new TValidateModelCompartments(
				Modelscompartments, errors, listCompartments, name);
		validate_compartments.execute(xdebug);
	}

	private void validateConcentrations(Model model, int modelCount,
			Hashtable definedConcentration, Vector listeCompartment)
			throws PrivoFenDatabaseException
	{

		TValidateModelConcentrations validate_concentrations = new TValidateModelConcentrations(
				model.getName(), modelCount, definedConcentration, model
						.enumerateModelConcentration(), errors, listeCompartment);

		validate_concentrations.execute(xdebug);
	}

	public int getNumSPIDLookups()
	{
		return totalSPIDLookups + super.getNumSPIDLookups();
	}

	/**
	 * Returns a new timer holding this task's lookup time plus the base class's. stSPIDLookup
	 * already includes the reaction subtasks' time because they share it.
	 */
	public PrivoFenTimer getTimeSPIDLookups()
	{
		PrivoFenTimer tmp = new PrivoFenTimer(false);
		tmp.add(stSPIDLookup);
		tmp.add(super.getTimeSPIDLookups());
		return tmp;
	}

}
