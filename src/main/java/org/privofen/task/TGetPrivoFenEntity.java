package org.privofen.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.PrivoFenEntity;

/**
 * Looks up one PrivoFenEntity by its spid. An unknown spid throws a
 * PrivoFenDatabaseException. The entity's name, description, aliases,
 * external references and change log are loaded, so they can be read after
 * the task's own transaction has ended.
 */
public class TGetPrivoFenEntity extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TGetPrivoFenEntity.class);

	/**
	 * Spid of the entity to look up
	 */
	private String spid;

	/**
	 * The entity found
	 */
	private PrivoFenEntity privoFenEntity;

	/**
	 * The entity's aliases (Strings), copied in iteration order
	 */
	private Collection aliases = new ArrayList();

	public TGetPrivoFenEntity(String spid) {
		this.spid = spid;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Get PrivoFen Entity " + spid);

		PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);
		if (spe == null) {
			throw new PrivoFenDatabaseException("Entity cannot be found: " + spid);
		}

		load(spe);
		privoFenEntity = spe;
	}

	/**
	 * Touches the fields read after the task: basic information, aliases,
	 * external references and change log.
	 */
	private void load(PrivoFenEntity spe) {
		log.debug("Loading entity " + spe.getSpid() + " (" + spe.getClass().getName() + ")");
		spe.getName();
		spe.getDescription();
		spe.getComments();

		aliases = new ArrayList();
		Aliases al = spe.getAliases();
		if (al != null) {
			Iterator iter = al.getAsIterator();
			while (iter.hasNext()) {
				aliases.add(iter.next());
			}
		}

		ExternalReferences er = spe.getExternalReferences();
		if (er != null) {
			String[] dbs = er.getDatabases();
			for (int i = 0; i < dbs.length; i++) {
				er.getAccessionCodes(dbs[i]);
			}
		}

		ChangeLog cl = spe.getChangeLog();
		if (cl != null) {
			cl.getSubmittedBy();
			cl.getDateSubmitted();
			cl.getDateLastModified();
		}
	}

	/**
	 * @return the entity found, null before the task has run
	 */
	public PrivoFenEntity getPrivoFenEntity() {
		return privoFenEntity;
	}

	/**
	 * @return the aliases (Strings) of the entity, in the order the entity
	 * lists them; the edit actions address them by a 1-based index
	 */
	public Collection getAliases() {
		return aliases;
	}
}
