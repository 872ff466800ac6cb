/*
 * Validates the reactions of one model and records problems in the shared ValidationErrors.
 * _execute first lists the submission reactions that carry kinetic parameters. It then handles
 * each model reaction by looking up its spid in the database or by following its idref to a
 * submission reaction. Each chemical or molecule a reaction touches becomes a key in the caller's
 * definedConcentration table, and database reactions with complete parameters add their spid to
 * the caller's kinetic vector. The lookup count starts from the caller's value and the timer is
 * the caller's own, so getNumSPIDLookups can sum them back.
 */
package org.privofen.task.xml;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelConcentration;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.util.PrivoFenTimer;

public class TValidateModelReactions extends TValidateSPE
{
	Logger	log	= Logger.getLogger(TValidateModelReactions.class);

	/**
	 * Shared with the caller and later tasks. buildReactionWithKineticParameters adds submission
	 * reaction objects and validateReactionParameterSPID adds spid strings, so contains() can
	 * match either kind.
	 */
	private Vector	listingReactionWithKineticParameters;

	/**
	 * Starts at the caller's running count and rises by one for each spid lookup in
	 * validateReactionSPID.
	 */
	private int					totalSPIDLookups	= 0;
	/**
	 * The constructor replaces this with the caller's timer, so time measured here accrues on that
	 * same object.
	 */
	private PrivoFenTimer		stSPIDLookup		= new PrivoFenTimer(false);
	PrivofenSubmission			submission;
	Model						model;
	/**
	 * Keys are chemical spids or molecule unique ids, and each value starts as Boolean false. The
	 * caller owns the table and passes it on to concentration validation.
	 */
	private Hashtable			definedConcentration;

	public TValidateModelReactions(ValidationErrors ve, int totalSPIDLookups,
			PrivoFenTimer stSPIDLookup, PrivofenSubmission submission,
			Hashtable definedConcentration, Model model,
			Vector listingReactionWithKineticParameter)
	{
		super(ve);
		this.totalSPIDLookups = totalSPIDLookups;
		this.stSPIDLookup = stSPIDLookup;
		this.submission = submission;
		this.model = model;
		this.definedConcentration = definedConcentration;
		this.listingReactionWithKineticParameters = listingReactionWithKineticParameter;
	}

	protected void _execute() throws PrivoFenDatabaseException
	{
		super._execute();

		// Must run before the loop, because validateReactionParameterIdRef checks idref reactions
		// against the vector this fills.
		buildReactionWithKineticParameters();

		Enumeration e = model.enumerateModelReaction();

		while (e.hasMoreElements())
		{
			ModelReaction mr = (ModelReaction) e.nextElement();
			validateReaction(mr);
			if (mr.getIdref() != null)
				validateCastorReaction(model, mr);
		}
	}

	private void validateReaction(ModelReaction mr) throws PrivoFenDatabaseException
	{
		// An idref takes precedence, and the spid is read only when there is none. A reaction with
		// neither records only MODEL_MISSING_REACTION_DATA.
		if (mr.getIdref() == null)
		{
			if (mr.getSpid() == null)
				errors.addError(ValidationErrors.MODEL_MISSING_REACTION_DATA);
			else
			{
				validateReactionSPID(mr);
				validateReactionParameterSPID(mr);
			}
		}
		else
		{
			validateReactionIdRef(mr.getIdref());
			validateReactionParameterIdRef(mr);
		}
	}

	private void validateReactionSPID(ModelReaction mr) throws PrivoFenDatabaseException
	{
		boolean referencesRxn = false;

		String spid = mr.getSpid();
		PrivoFenEntity spe;

		// Only the lookup itself is timed; begin and pause bracket it so the timer sums across
		// calls.
		stSPIDLookup.begin();
		spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
		stSPIDLookup.pause();
		if (spe == null)
			errors.addError(ValidationErrors.MODEL_REACTION_NOT_IN_DATABASE, "spid : " + spid);
		else
		{
			// A plain reaction contributes every left and right chemical, and an enzymatic one
			// contributes its enzyme, substrate and product. Any other entity type leaves
			// referencesRxn false and is reported as an invalid spid.
			if (spe instanceof org.privofen.datamodel.Reaction)
			{
				referencesRxn = true;
				addReactantsProducts((org.privofen.datamodel.Reaction) spe);
			}
			else if (spe instanceof EnzymaticReaction)
			{
				referencesRxn = true;
				log.debug("3");

				EnzymaticReaction er = (EnzymaticReaction) spe;
				addDefinedConcentration(er.getEnzyme().getSpid());
				addDefinedConcentration(er.getSubstrate().getSpid());
				addDefinedConcentration(er.getProduct().getSpid());
			}

			if (!referencesRxn)
			{
				errors.addError(ValidationErrors.MODEL_REACTION_INVALID_SPID);
			}
			else
			{
				log.debug("referencesRxn = true;");
			}


		}

		// Counted even when the lookup found nothing.
		totalSPIDLookups++;
	}

	private void validateReactionParameterSPID(ModelReaction mr)
			throws PrivoFenDatabaseException
	{
		String spid = mr.getSpid();
		PrivoFenEntity spe;

		// Repeats the lookup for the same spid, without timing or counting it. A null result
		// matches neither branch, so nothing is added; validateReactionSPID has already reported
		// the missing entity.
		spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);

		if (spe instanceof Reaction)
		{
			// Both rate constants are required. If either is missing, the error is recorded and
			// the spid stays out of the vector.
			if (((Reaction) spe).getKBackward() == null
					|| ((Reaction) spe).getKForward() == null)
			{
				errors.addError(ValidationErrors.MODEL_REACTION_PARAMETER_DEFINITION, "SPID This reaction have not defined kinetic parameter");
			}
			else
				listingReactionWithKineticParameters.add(spe.getSpid());
		}
		else if (spe instanceof EnzymaticReaction)
		{
			// Because && binds before ||, this fires when KProduct is null, or when VMax, KBKP and
			// VMax_EnzymeConcentration are all null. Example: KProduct set, VMax null and KBKP set
			// passes, and the spid is listed.
			if (((EnzymaticReaction) spe).getKBKP() == null
					&& ((EnzymaticReaction) spe).getKMichaelis() == null
					&& ((EnzymaticReaction) spe).getKProduct() == null
					|| ((EnzymaticReaction) spe).getKProduct() == null
					|| ((EnzymaticReaction) spe).getVMax() == null
					&& ((EnzymaticReaction) spe).getKBKP() == null
					&& ((EnzymaticReaction) spe).getVMax_EnzymeConcentration() == null)
			{
				errors.addError(ValidationErrors.MODEL_REACTION_PARAMETER_DEFINITION,
						"SPID This Enzymatic reaction have not defined kinetic parameter");

			}
			else
				listingReactionWithKineticParameters.add(spe.getSpid());
		}

	}

	/**
	 * Passes only if buildReactionWithKineticParameters listed this exact submission object.
	 * Idrefs of any other type are ignored here, because validateReactionIdRef already reports
	 * them.
	 */
	private void validateReactionParameterIdRef(ModelReaction mr)
	{
		Object obj = mr.getIdref();
		if (obj instanceof org.privofen.bioimport.reaction2.Reaction)
		{
			if (!listingReactionWithKineticParameters.contains(obj))
				errors.addError(ValidationErrors.MODEL_REACTION_PARAMETER_DEFINITION, "IDREF This reaction have not defined kinetic parameter");
		}
		else if (obj instanceof org.privofen.bioimport.reaction2.EnzymaticReaction)
		{
			if (!listingReactionWithKineticParameters.contains(obj))
				errors.addError(ValidationErrors.MODEL_REACTION_PARAMETER_DEFINITION, "IDREF This reaction have not defined kinetic parameter");
		}

	}

	/**
	 * Adds the count carried in from the caller, plus this task's own lookups, to the base class's
	 * count; the caller stores the result back in its own field.
	 */
	public int getNumSPIDLookups()
	{
		return totalSPIDLookups + super.getNumSPIDLookups();
	}

	private void validateCastorReaction(Model model, ModelReaction mr)
	{

		Object obj = mr.getIdref();
		Vector molecules = new Vector();
		if (obj instanceof org.privofen.bioimport.reaction2.Reaction
				|| obj instanceof org.privofen.bioimport.reaction2.EnzymaticReaction)
		{
			org.privofen.bioimport.reaction2.Reaction r = null;
			org.privofen.bioimport.reaction2.EnzymaticReaction er = null;

			if (obj instanceof org.privofen.bioimport.reaction2.Reaction)
				r = (org.privofen.bioimport.reaction2.Reaction) obj;
			else
			{
				er = (org.privofen.bioimport.reaction2.EnzymaticReaction) obj;
				molecules.addElement(er.getEnzyme().getMolecule());

				r = er.getReaction();
			}

			Left left = r.getLeft();
			Right right = r.getRight();

			Enumeration leftMols = left.enumerateMolecule();
			Enumeration rightMols = right.enumerateMolecule();

			Molecule curMol = null;
			while (leftMols.hasMoreElements())
			{
				curMol = (Molecule) leftMols.nextElement();
				molecules.add(curMol);
			}
			while (rightMols.hasMoreElements())
			{
				curMol = (Molecule) rightMols.nextElement();
				molecules.add(curMol);
			}

			Enumeration eMCs = model.enumerateModelConcentration();
			Vector mcMolecules = new Vector();
			while (eMCs.hasMoreElements())
				mcMolecules.add(((ModelConcentration) eMCs.nextElement()).getMolecule());


		}

	}

	/**
	 * Registers the molecules an idref reaction uses as needing a concentration. A plain reaction
	 * registers all of its left and right molecules. An enzymatic one registers its enzyme
	 * molecule, plus only those left and right molecules that carry a substrate or product flag.
	 */
	public void validateReactionIdRef(Object idref) throws PrivoFenDatabaseException
	{
		if (idref instanceof org.privofen.bioimport.reaction2.Reaction)
		{
			org.privofen.bioimport.reaction2.Reaction r = (org.privofen.bioimport.reaction2.Reaction) idref;
			Enumeration e = r.getLeft().enumerateMolecule();
			while (e.hasMoreElements())
			{
				Molecule m = (Molecule) e.nextElement();
				addDefinedConcentration(m);
			}
			e = r.getRight().enumerateMolecule();
			while (e.hasMoreElements())
			{
				Molecule m = (Molecule) e.nextElement();
				addDefinedConcentration(m);
			}
		}
		else if (idref instanceof org.privofen.bioimport.reaction2.EnzymaticReaction)
		{
			org.privofen.bioimport.reaction2.EnzymaticReaction enzRxn = (org.privofen.bioimport.reaction2.EnzymaticReaction) idref;

			addDefinedConcentration(enzRxn.getEnzyme().getMolecule());

			Enumeration e = enzRxn.getReaction().getLeft().enumerateMolecule();
			while (e.hasMoreElements())
			{
				Molecule m = (Molecule) e.nextElement();
				if (m.hasIsSubstrate() || m.hasIsProduct())
					addDefinedConcentration(m);
			}

			e = ((org.privofen.bioimport.reaction2.EnzymaticReaction) idref).getReaction().getRight().enumerateMolecule();
			while (e.hasMoreElements())
			{
				Molecule m = (Molecule) e.nextElement();
				if (m.hasIsSubstrate() || m.hasIsProduct())
					addDefinedConcentration(m);
			}
		}
		else
		{
			errors.addError(ValidationErrors.INVALID_REACTION_IDREF);
		}
	}

	/**
	 * Registers product (right) chemicals first, then reactant (left) chemicals, by spid. Repeats
	 * are harmless because addDefinedConcentration keeps the first entry.
	 */
	private void addReactantsProducts(org.privofen.datamodel.Reaction r)
	{
		Chemical c;
		Iterator iter;

		iter = r.getRight().iterator();
		while (iter.hasNext())
		{
			c = (Chemical) iter.next();
			addDefinedConcentration(c.getSpid());
		}

		iter = r.getLeft().iterator();
		while (iter.hasNext())
		{
			c = (Chemical) iter.next();
			addDefinedConcentration(c.getSpid());
		}
	}

	public void addDefinedConcentration(org.privofen.bioimport.reaction2.Molecule m)
			throws PrivoFenDatabaseException
	{
		// obtainUniqueId supplies the key; if it returns null, the overload below only logs it.
		Object unique_id = this.obtainUniqueId(m);

		log.debug("Adding defined concentration for unique id:" + unique_id);
		addDefinedConcentration(unique_id);
	}

	public void addDefinedConcentration(Object unique_identifier)
	{
		// Hashtable rejects null keys, so a null id is only logged. An existing key is left
		// unchanged, which keeps any value another step may have set.
		if (unique_identifier != null)
		{
			if (!definedConcentration.containsKey(unique_identifier))
				definedConcentration.put(unique_identifier, new Boolean(false));
		}
		else
		{
			log.debug("Adding definedConcentration for unique_identifier = "
					+ unique_identifier);
		}
	}

	private void buildReactionWithKineticParameters()
	{
		// An enzymatic reaction qualifies only when KBKP, KMichaelis and Kp are all set, and a
		// plain reaction only when both KBackward and KForward are set. Each call appends to the
		// shared vector without clearing it.
		for (Enumeration e = submission.enumerateEnzymaticReaction(); e.hasMoreElements();)
		{
			org.privofen.bioimport.reaction2.EnzymaticReaction er = (org.privofen.bioimport.reaction2.EnzymaticReaction) e.nextElement();

			if ((er.getEnzymaticParameters().getKBKP() != null
					&& er.getEnzymaticParameters().getKMichaelis() != null && er
					.getEnzymaticParameters().getKp() != null))
			{
				listingReactionWithKineticParameters.add(er);
			}
		}

		for (Enumeration e1 = submission.enumerateReaction(); e1.hasMoreElements();)
		{
			org.privofen.bioimport.reaction2.Reaction r = (org.privofen.bioimport.reaction2.Reaction) e1.nextElement();
			if ((r.getParameters().getKBackward() != null && r.getParameters()
					.getKForward() != null))
			{
				listingReactionWithKineticParameters.add(r);
			}
		}

	}
}
