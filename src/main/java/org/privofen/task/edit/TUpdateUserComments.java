/*
 * Applies edits from a Tapestry ListEditMap of form-side UserComment objects to the stored user
 * comments of the entity with the given SPID. Only entries submitted by the logged-in user are
 * processed. An entry with a real object id has the content of its stored counterpart replaced. An
 * entry whose id starts with "tempKey" is new: if its content is non-empty, it becomes a new
 * comment added to the entity's collection when the entity is a Reaction or EnzymaticReaction.
 */
package org.privofen.task.edit;

import java.util.Collection;
import java.util.List;

import org.apache.tapestry.form.ListEditMap;
import org.privofen.bioimport.reaction2.UserComment;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.task.DBTask;

public class TUpdateUserComments extends DBTask {
	
	String spid;
	String   loginUser;
	/**
	 * Its values are the form-side UserComment objects that _execute walks in list order.
	 */
	ListEditMap map;
	
	public TUpdateUserComments(String spid, String loginUser, ListEditMap map){
		this.spid = spid;
		this.loginUser = loginUser;
		this.map = map;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		List updateListValues = map.getValues();
		for (int i=0; i<updateListValues.size(); i++){
			UserComment userComment = (UserComment)updateListValues.get(i);
			String submittedBy = userComment.getSubmittedBy();
			// Entries from other users are skipped, so a user can only change or add their own
			// comments.
			if (submittedBy.equals(loginUser))
			{
				// A "tempKey" prefix marks an entry that has no stored comment yet.
				if (!userComment.getObjectId().startsWith("tempKey")){
					org.privofen.datamodel.UserComment spUserComment = 
						(org.privofen.datamodel.UserComment)dbManager.getObjectByObjectId(org.privofen.datamodel.UserComment.class, userComment.getObjectId());
					// If no stored comment has that id, the entry is ignored.
					if (spUserComment != null)
						spUserComment.setContent(userComment.getContent());
				}
				else{
					// Empty new comments are dropped instead of being stored.
					if ((userComment != null)&&(!userComment.getContent().equals(""))) {
		               	org.privofen.datamodel.UserComment spUserComment =
		               					new org.privofen.datamodel.UserComment(userComment.getSubmittedBy(), null, userComment.getContent());
		               	// The entity is looked up again for each new comment; an entity that is
		               	// neither type gets no comment added.
		               	Object obj = dbManager.getEntityManager().lookupBySpid(spid);
		               	if (obj instanceof Reaction){
			               	Reaction reaction = (Reaction)obj;
			               	Collection userComments = reaction.getUserComments();
			               	userComments.add(spUserComment);
		               	}
		               	else if (obj instanceof EnzymaticReaction){
		               		EnzymaticReaction eReaction = (EnzymaticReaction)obj;
		               		Collection userComments = eReaction.getUserComments();
			               	userComments.add(spUserComment);
		               	}
	            	}
				}	
			}
		}
	}
}
