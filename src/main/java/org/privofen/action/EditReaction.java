package org.privofen.action;

import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.adapter.EnzymaticAdapter;
import org.privofen.adapter.EnzymaticAdapterImpl;
import org.privofen.adapter.MoleculeDisplay;
import org.privofen.adapter.ReactionAdapter;
import org.privofen.adapter.ReactionAdapterImpl;
import org.privofen.adapter.TransientParameter;
import org.privofen.adapter.ValidationErrors;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.Parameter;
import org.privofen.form.SpecifyReactionParameters;
import org.privofen.form.SpecifyPrivoFenEntity;
import org.privofen.model.XDebug;

/**
 * Loads a reaction from the database into a session adapter and fills the parameter form shown for
 * editing.
 */
public class EditReaction extends ActionRoot implements Secure, DBWriteAccess
{
	protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
			HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
	throws Exception
	{
		xdebug.logMsg(this, "Starting Edit Reaction");
		SpecifyPrivoFenEntity reactionForm = (SpecifyPrivoFenEntity)form;
		editReaction(request, reactionForm, xdebug);
		return actionForward;
	}

	/**
	 * editReaction Reads the reaction from the database, loads the
	 * appropriate adapters for it, and initializes the form with the contents
	 * for display on a JSP page. 
	 * 
	 * @param HttpServletRequest request
	 * @param SpecifyPrivoFenEntity form
	 * @param XDebug xdebug
	 * @throws PrivoFenDatabaseException
	 */
	private void editReaction(HttpServletRequest request, SpecifyPrivoFenEntity form, XDebug xdebug) throws PrivoFenDatabaseException
	{
		// FIRST load the correct adapters
		
		HttpSession session = request.getSession(true);
		
		String reactionSPID = form.getSpid();
		xdebug.logMsg(this, "Extracting ReactionID:  " + reactionSPID );
		SPDBManager dbm= new SPDBManager();
		// A short transaction only to learn the reaction type. The adapters are then built in a
		// second transaction.
		dbm.beginTxn();
		boolean isEnzymatic = false;
		boolean typeRead = false;
		try
		{
			isEnzymatic = dbm.getEntityManager().isEnzymaticReaction(reactionSPID);
			typeRead = true;
		}
		finally
		{
			if (typeRead)
				dbm.commitTxn();
			else
				dbm.abortTxn();
		}
		
		EnzymaticAdapter eAdapter = null;
		ReactionAdapter rAdapter = null;
		// Passed to the adapters to collect problems. It is not examined here.
		ValidationErrors ve = new ValidationErrors();
		
		boolean success = false;
		// success becomes true only after the adapter and form are built. Any exception, not only
		// PrivoFenDatabaseException, aborts the second transaction in finally.
		try
		{
		   dbm.beginTxn();
		   if (isEnzymatic)
		   {
			   eAdapter = new EnzymaticAdapterImpl(reactionSPID, dbm, ve);
			   // Exactly one adapter type is stored under "rxnAdapter", replacing any earlier one.
			   // DeleteReaction reads it from there.
			   session.setAttribute("rxnAdapter", eAdapter);
		   }
		   else
		   {
			       rAdapter = new ReactionAdapterImpl(reactionSPID, dbm, ve);
		       session.setAttribute("rxnAdapter", rAdapter);
		   }	   
		   
		   initializeForm(eAdapter, rAdapter, request, isEnzymatic);
		   success = true;
		}
		catch (PrivoFenDatabaseException e)
		{
			throw e;
		}
		finally
		{
			 if (success)
				 dbm.commitTxn();
			 else
	     		 dbm.abortTxn();
		}
		
		xdebug.logMsg(this, "Reaction isEnzymatic:  " + isEnzymatic);  
	}

	/**
	 * Initialize the form object that will be used to show data on the
	 * JSP page.
	 * 
	 * @param EnzymaticAdapter eAdapter
	 * @param ReactionAdapter rAdapter
	 * @param HttpServletRequest request
	 * @param boolean isEnzymatic
	 */
	private void initializeForm(EnzymaticAdapter eAdapter, ReactionAdapter rAdapter, HttpServletRequest request, boolean isEnzymatic) 
	{
		SpecifyReactionParameters paramForm = new SpecifyReactionParameters();
		
		// If enzymes are present, extract description, kinetic and concentration parameters from enzyme
		
		if (eAdapter != null)
		{
			if (isEnzymatic)
				paramForm.setDesc(eAdapter.getDescription());
			
			// For an enzymatic reaction, the underlying reaction comes from the enzyme adapter, so
			// the block below also fills its rate constants, references and sites.
			rAdapter = eAdapter.getReaction();
			
			// Each field is filled only when defined. A unit is set only when non-null, otherwise
			// the form's default unit stays.
			if (eAdapter.isKbKpDefined())
				paramForm.setK1_over_kp(String.valueOf(eAdapter.getKbKpValue()));
		
			if (eAdapter.isKmDefined())
			{
				String unit = eAdapter.getKmUnit();
				if (unit != null)
					paramForm.setK_michaelis_unit(unit);
				paramForm.setK_michaelis(String.valueOf(eAdapter.getKmValue()));
			}	
		
			if (eAdapter.isKpDefined())
			{
				String unit_name = eAdapter.getKpUnit();
				if (unit_name != null)
					paramForm.setK_p_unit(unit_name);
				paramForm.setK_p(String.valueOf(eAdapter.getKpValue()));
			}
			
			if (eAdapter.isVMaxDefined())
			{
				String unit_name = eAdapter.getVMaxUnit();
				if (unit_name != null)
					paramForm.setV_max_unit(unit_name);
				paramForm.setV_max(String.valueOf(eAdapter.getVMaxValue()));

				// Enzyme concentration is filled only when Vmax is defined.
				unit_name = eAdapter.getEnzymeConcentrationUnit();
				if (unit_name != null)
					paramForm.setEnzyme_concentration_unit(unit_name);
				paramForm.setEnzyme_concentration(String.valueOf(eAdapter.getEnzymeConcentrationValue()));
			}
		}

		
		// If rAdapter present, extract the reaction's own parameters (description only if no enzymes present)
		
		if (rAdapter != null)
		{			
			// If no enzymes present, extract description from the reaction itself
			
			if (!isEnzymatic)
			{
				paramForm.setDesc(rAdapter.getDescription());
			}
		
			Parameter kbackward = rAdapter.getKBackward();
			if (kbackward != null)
			{
				// Extract value
				String unit = ((TransientParameter) kbackward).getUnitName();
				if (unit != null)
					paramForm.setK_backward_unit(unit);
				paramForm.setK_backward(String.valueOf(kbackward.getValue()));
			}
			
			Parameter kforward = rAdapter.getKForward();
			if (kforward != null)
			{
				// Extract Value
				String unit = ((TransientParameter) kforward).getUnitName();
				if (unit != null)
					paramForm.setK_forward_unit(unit);
				paramForm.setK_forward(String.valueOf(kforward.getValue()));
			}

			// Extract Publication Identifiers
			
			Iterator i = rAdapter.getLiteratureReferences().iterator();
			// References and notes use separate counters. A reference with a null note gives a
			// PMID entry, a non-empty note gives a note entry, and an empty note gives neither.
			// For example, [PMID, "a", ""] fills publication 0 and note 0.
			int count = 0;
			while(i.hasNext())
			{
				LiteratureReference litRef = (LiteratureReference)i.next();
				if (litRef != null)
				{
					if (litRef.getPublicationNote() == null)
					{
						long id = litRef.getPMID();
						paramForm.setPublication(count, Long.toString(id));
						count++;
					}
				}
			}

			// Extract Publication Notes
			
			i = rAdapter.getLiteratureReferences().iterator();
			count = 0;
			while(i.hasNext())
			{
				LiteratureReference litRef = (LiteratureReference)i.next();
				if (litRef != null)
				{
					String note = litRef.getPublicationNote();
					if (note != null)
					{
						if (note.length() > 0)
						{
							paramForm.setPublicationNote(count, note);
							count++;
						}
					}
				}
			}

			// Extract Left Sites
			
			Collection molecules = rAdapter.getMoleculesOnLeft();
			Iterator list = molecules.iterator();
			// Sites are indexed in the order the left-side molecules are returned.
			int index = 0;
			while(list.hasNext())
			{
				MoleculeDisplay molecule = (MoleculeDisplay)list.next();
				String site = rAdapter.getInteractionSite(molecule.getMoleculeSPID());
				paramForm.setSite(index, site);
				index++;
			}
		}
		
		// Initialize form in request		
		
		request.getSession(true);
		// Request scope, so the form lives only for this forward.
		request.setAttribute("specifyReactionParameters", paramForm);		
	}	
}
