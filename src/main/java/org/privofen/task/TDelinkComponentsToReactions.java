package org.privofen.task;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.PrivoFenEntity;

/**
 * The inverse of TLinkComponentsToReactions: removes the reaction (enzymatic
 * reaction, named chemical interaction) from involvedIn() of each of its
 * component chemicals. An unknown spid, or one that names no reaction, throws.
 */
public class TDelinkComponentsToReactions extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TDelinkComponentsToReactions.class);

	/**
	 * Spid of the reaction, enzymatic reaction or named chemical interaction
	 */
	private String spid;

	public TDelinkComponentsToReactions(String spid) {
		this.spid = spid;
	}

	/**
	 * Runs as an embedded task in the transaction of dbm, which its owner
	 * commits or aborts.
	 *
	 * @param spid reaction spid
	 * @param dbm manager of the calling task
	 */
	public TDelinkComponentsToReactions(String spid, SPDBManager dbm) {
		this.spid = spid;
		setEmbeddedTask(dbm);
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Delink Components from Reaction " + spid);

		PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
		if (spe == null) {
			log.debug("Reaction cannot be found: " + spid);
			throw new PrivoFenDatabaseException("Reaction cannot be found: " + spid);
		}

		TLinkComponentsToReactions.setComponentsInvolvedIn(spe, false, xdebug, this);
	}
}
