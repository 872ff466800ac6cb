/*
 * Keeps a pathway being built in the session as a PrivofenSubmission and, depending on the form's
 * page value, adds or removes a reaction spid, sets the name and description, clears it, or saves
 * it to the database. _perform loads the submission from the session, or starts an empty one, then
 * dispatches on the page value. After the three editing branches it stores the submission back.
 * Every step works only on the pathway at index 0, which only addReaction creates. Saving
 * validates and persists through XMLImport, logs the marshalled XML, puts the pathway's spid on
 * the request and then empties the session submission.
 */
package org.privofen.action;

import java.io.StringWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.action.biowizard.CommonUtil;
import org.privofen.bioimport.XMLImport;
import org.privofen.bioimport.reaction2.Pathway;
import org.privofen.bioimport.reaction2.PathwayReaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.SpecifyPathway;
import org.privofen.model.XDebug;
import org.privofen.util.Authenticate;
import org.privofen.util.XMLValidator;

public class CreatePathway extends ActionRoot implements Secure, DBWriteAccess
{
	private HttpSession session;
	
	protected ActionForward _perform( ActionMapping mapping, ActionForm form, HttpServletRequest request, 
			HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
		throws Exception
	{
		// Initialize Session and Pathway Form
		
		xdebug.logMsg( this, "Entering Action:  Create Pathway");
		session = request.getSession();
		SpecifyPathway pathwayForm = (SpecifyPathway)form;
		
		xdebug.logMsg( this, "Initializing XML PrivoFen Submission Document");
		PrivofenSubmission submission = null;
		// When the session holds no submission, a new empty one is used; it reaches the session
		// only if a branch below stores it back.
		submission = CommonUtil.getSubmissionFromSession(request);
		if (submission == null) submission = new PrivofenSubmission();
		
	
		// Log current reactions
		Pathway p = extractPathway(submission);
		// p stays null until the first add_reaction creates pathway 0, so nothing is logged before
		// then.
		if (p != null)
		{
			Enumeration rxns = p.enumeratePathwayReaction();
			xdebug.logMsg( this, "Current Reactions:");
			while(rxns.hasMoreElements())
			{
				PathwayReaction prxn = (PathwayReaction)rxns.nextElement();
				xdebug.logMsg( this, "  " + prxn.getSpid());
			}
		}
		
		
		//Branch based on PageID Logic
		
		String pageID = pathwayForm.getPage();
		xdebug.logMsg(this, "Branching based on PageID:  " + pageID);
		// A null page or any unmatched value changes nothing and falls through to the unchanged
		// forward.
		if (pageID != null)
		{
			if (pageID.equals("add_reaction"))
			{
				addReaction(request, submission, pathwayForm, xdebug);
				// reset_session stores its own new submission, and save_pathway ends with a reset,
				// so only the three editing branches store this one back.
				CommonUtil.storeSubmissionToSession(request, submission);
			}
			else if (pageID.equals("reset_session"))
			{
				resetSession(request, xdebug);
			}
			else if (pageID.equals("remove_reaction"))
			{
				removeReaction(request, submission, pathwayForm, xdebug);	
				CommonUtil.storeSubmissionToSession(request, submission);
			}
			else if (pageID.equals("set_name_description"))
			{
				setNameDescription(request, submission, pathwayForm, xdebug);	
				CommonUtil.storeSubmissionToSession(request, submission);
			}
			else if (pageID.equals("save_pathway"))
			{
				// savePathway reads the submission from the session again rather than using the
				// one loaded above.
				savePathway(request, submission, xdebug);
			}

		}

		xdebug.logMsg( this, "Exiting Action:  Create Pathway");
		return actionForward;
	}
	
	

	/**
	 * Validation runs before saving, and the reset runs last. Any exception from validation,
	 * saving or logging propagates and skips the reset, so the session keeps the pathway.
	 */
	private void savePathway(HttpServletRequest request, 
							 PrivofenSubmission submission, 
							 XDebug xdebug) 
				  	throws PrivoFenDatabaseException, ValidationException, MarshalException
	{
		xdebug.logMsg( this, "Branching to:  Save Pathway");
		PrivofenSubmission sp_submission = CommonUtil.getSubmissionFromSession(request);
		// With no submission in the session, only a message is set; the session is not reset.
		if (sp_submission == null)
		{
			request.setAttribute("userMsg", "No Pathway to Save");
			return;
		}
		// The user name is taken from the request cookies and passed to XMLImport together with
		// the submission.
		Authenticate authenticate = new Authenticate(request.getCookies(), xdebug);
		String userName = authenticate.getUserName();
		
		xdebug.logMsg( this, "User Name:  " + userName);
		
		if (sp_submission != null)
		{
		
			XMLImport xmlImport = new XMLImport(sp_submission, userName);
			// If validateXML throws, saveSubmission is never reached.
			xmlImport.validateXML();

			xdebug.logMsg( this, "Saving Pathway to DataBase");
			xmlImport.saveSubmission();
			xdebug.logMsg( this, "-->  PathwaySaved");
		}
		
		logSubmission(sp_submission, xdebug);
		
		// The spid is read after saveSubmission and before the reset, which would otherwise
		// replace the submission and lose pathway 0.
		String newSpid = extractNewSPID(sp_submission, xdebug);
		
		request.setAttribute("spid", newSpid);
		request.setAttribute("view", "html");
		request.setAttribute("userMsg", "Pathway Saved to Database");
		resetSession(request, xdebug);
		
	}




	/**
	 * Without pathway 0, which only addReaction creates, nothing is set.
	 */
	private void setNameDescription(HttpServletRequest request, 
							   PrivofenSubmission submission, 
							   SpecifyPathway pathwayForm, 
							   XDebug xdebug) 
	{
		Pathway pathway = extractPathway(submission);
		
		xdebug.logMsg( this, "Branching to:  Set Pathway Name and Description");
		xdebug.logMsg( this, "Setting Pathway Name:  " + pathwayForm.getName());
		xdebug.logMsg( this, "Setting Pathway Description:  " + pathwayForm.getDescription());
		if (pathway == null)
			return;
		pathway.setName(pathwayForm.getName());
		pathway.setDescription(pathwayForm.getDescription());
	}
	

	/**
	 * Replaces the session submission with an empty one, which drops the current pathway and its
	 * reactions.
	 */
	private void resetSession(HttpServletRequest request, 
			   XDebug xdebug) 
	{
		xdebug.logMsg( this, "Branching to:  Reset Session");
		PrivofenSubmission submission = new PrivofenSubmission();
		CommonUtil.storeSubmissionToSession(request, submission);  
	}




	/**
	 * Appends a PathwayReaction carrying the form's reaction spid to pathway 0, creating and
	 * adding that pathway first when the submission has none.
	 */
	private void addReaction(HttpServletRequest request, 
							 PrivofenSubmission submission, 
							 SpecifyPathway pathwayForm, 
							 XDebug xdebug) 
	{
		xdebug.logMsg( this, "Branching to:  Add Reaction to Pathway");
		String reactionSPID = pathwayForm.getReaction();
		
		// Find Pathway from Submission
		
		Pathway pathway = null;
		pathway = extractPathway(submission);
		
		// Use 0 element pathway - if submission does not have enough pathways, create a new one
		
		if (pathway == null)
		{
			pathway = new Pathway();
			submission.addPathway(pathway);
		}	
		
		// Create and Add Pathway Reaction 
		
		PathwayReaction pr = new PathwayReaction();
		// Nothing checks for an existing entry, so adding R1 twice leaves two R1 reactions in the
		// pathway.
		pr.setSpid(reactionSPID);
		xdebug.logMsg( this, "Adding Reaction: " + reactionSPID);
		pathway.addPathwayReaction(pr);
		
		
		// Log current reactions
		Enumeration rxns = pathway.enumeratePathwayReaction();
		xdebug.logMsg( this, "Current Reactions after adding:");
		while(rxns.hasMoreElements())
		{
			PathwayReaction prxn = (PathwayReaction)rxns.nextElement();
			xdebug.logMsg( this, "  " + prxn.getSpid());
		}
		
		
		request.setAttribute("userMsg", "Reaction SPID:  " + reactionSPID + " Added to Pathway");
	}



	/**
	 * Scans pathway 0 by index and removes at most one reaction, the first whose spid equals the
	 * form's value.
	 */
	private void removeReaction(HttpServletRequest request, 
			 PrivofenSubmission submission, 
			 SpecifyPathway pathwayForm, 
			 XDebug xdebug) 
	{
		xdebug.logMsg( this, "Branching to:  Remove Reaction from Pathway");
		String reactionSPID = pathwayForm.getReaction();
		xdebug.logMsg( this, "Removing Reaction SPID:  " + reactionSPID);
	
		// Find indicated Pathway Reaction from the Pathway
					
		Pathway pathway = extractPathway(submission);
		for (int i = 0; i < pathway.getPathwayReactionCount(); i++)
		{
			PathwayReaction pr = pathway.getPathwayReaction(i);
			if (pr.getSpid().equals(reactionSPID))
					if (pathway.removePathwayReaction(pr))
						i = pathway.getPathwayReactionCount();

		}

		
		// This message is set whether or not a matching reaction was found.
		request.setAttribute("userMsg", "Reaction SPID:  " + reactionSPID + " Deleted from Pathway");
	}




	/**
	 * Returns pathway 0, or null when the submission has none; every branch here relies on this
	 * single pathway.
	 */
	private Pathway extractPathway(PrivofenSubmission submission) 
	{
		// Find Pathway from Submission
		
		Pathway pathway = null;
		if (submission.getPathwayCount() > 0)
			pathway = submission.getPathway(0);
		
		return pathway;
	}




	/**
	 * Marshals the submission to XML and logs it with characters escaped by XMLValidator. This
	 * runs after the save, so a marshalling failure leaves the data saved but the session not
	 * reset.
	 */
	private void logSubmission(PrivofenSubmission sp_submission, XDebug xdebug) 
					throws ValidationException, MarshalException 
	{
		// Log XML Submission

	    StringWriter writer = new StringWriter();
	    sp_submission.marshal(writer);
	    XMLValidator validator = new XMLValidator();
	    xdebug.logMsg(this, "<FONT SIZE=+1><PRE>" + validator.escapeChars(writer.toString()) + "</FONT><PRE>");
	}




	/**
	 * Returns null when the submission has no pathway; otherwise returns pathway 0's spid as it
	 * stands after the save.
	 */
	private String extractNewSPID(PrivofenSubmission sp_submission, XDebug xdebug) 
	{
		String newSpid = null;
		if (sp_submission.getPathwayCount() > 0)
		{
			Pathway pathway = sp_submission.getPathway(0);
			newSpid = pathway.getSpid();
		}
		
		xdebug.logMsg( this, "New Pathway SPID set to:  " + newSpid);
		return newSpid;
	}
}
