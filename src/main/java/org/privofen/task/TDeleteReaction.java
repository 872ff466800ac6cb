/*
 * Deletes a reaction given by spid together with the entities a ReactionProbe gathers around it.
 * The probe's reaction and enzymatic reaction adapters are first delinked, each by a nested
 * TDelinkComponentsToReactions task handed this task's database manager, and only then are the
 * probe's entities deleted one by one. Any failure, including an unknown spid, ends the task with
 * PrivoFenDatabaseException.
 */
package org.privofen.task;

import java.util.Collection;
import java.util.Iterator;

import org.privofen.adapter.EnzymaticAdapterImpl;
import org.privofen.adapter.ReactionAdapterImpl;
import org.privofen.database.ReactionProbe;
import org.privofen.database.ReactionProbeImpl;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;

/**
 * Delete all relationships associated with a reaction, then delete the
 * entities found by the reaction probe.
 */
public class TDeleteReaction extends DBTask { 
	
	private String reactionSpid = null;
		
	public TDeleteReaction(String reactionSpid) { 
		this.reactionSpid = reactionSpid;
	}

	@Override
	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this,"Executing Task:  Delete Reaction");
		
		PrivoFenEntity spe = 
			(PrivoFenEntity) entityManager.lookupBySpid(reactionSpid);
		
		if(spe == null) {
			throw new PrivoFenDatabaseException("Reaction cannot be found: "+reactionSpid);
		}
		
		ReactionProbe probe = new ReactionProbeImpl(spe,this.dbManager);
		pruneAll(probe);
	}
	
	/**
	 * Delink the probed reactions, then prune the associated entities
	 */
	private void pruneAll(ReactionProbe probe) throws PrivoFenDatabaseException {
		TDelinkComponentsToReactions delinker;
		String rSpid;
		
		Collection c = probe.getEntities();
		Collection rxns = probe.getReactionAdapters();
		Collection eRxns = probe.getEnzymaticAdapters();
		
		xdebug.logMsg(this,this.debugProbe(probe));
		
		Iterator iter = rxns.iterator();
		while(iter.hasNext()) {
			rSpid =
				((ReactionAdapterImpl)iter.next()).getReaction().getSpid();
			delinker = 
				new TDelinkComponentsToReactions(rSpid,this.dbManager);
			// The nested task runs through DBTask.execute, so a failure there propagates out of
			// this loop before the deletion loop is reached, and no entity is deleted.
			delinker.execute(xdebug);
		}
		
		iter = eRxns.iterator();
		EnzymaticReaction er;
		Reaction r;
		String erSpid;
		while (iter.hasNext()) {
			// An enzymatic reaction is delinked first by its own spid and then through its
			// underlying reaction, so links on both entities are removed before any deletion.
			er = ((EnzymaticAdapterImpl)iter.next()).getEnzymaticReaction();
			r = er.getReaction();
			erSpid = er.getSpid();
			delinker = new TDelinkComponentsToReactions(erSpid,this.dbManager);
			delinker.execute(xdebug);
			
			rSpid = r.getSpid();
			delinker = new TDelinkComponentsToReactions(rSpid,this.dbManager);
			delinker.execute(xdebug);
		}
		
		// Delete everything left in the probe
		iter = c.iterator();
		while (iter.hasNext()) {
			PrivoFenEntity cur = (PrivoFenEntity)iter.next();
			entityManager.delete(cur);
		}
	}
	
	/**
	 * Builds one "spid: <id>" line per probed entity for the debug log; it is built on every run.
	 */
	private String debugProbe(ReactionProbe probe) {
		StringBuffer sb = new StringBuffer();
		Collection c = probe.getEntities();
		
		Iterator iter = c.iterator();
		while(iter.hasNext()) {
			sb.append("spid: ");
				sb.append(((PrivoFenEntity)iter.next()).getSpid());
			sb.append("\n");
		}
			
		return sb.toString();
	}
}
