package org.privofen.task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Aliases;
import org.privofen.datamodel.ChangeLog;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.modifications.ModificationInfo;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.task.xml.TCoreTasks;

/**
 * Looks up a chemical by spid, or several chemicals by a collection of spids,
 * and lists what each is involved in.
 * <p>
 * For one spid, getChemical() is the chemical, with aliases, external
 * references, change log and comes-from information loaded, and
 * getInvolvedIn() holds one PrivoFenEntityBean per entry of
 * chemical.involvedIn(): spid, name and, as description, the reaction summary
 * (left side first, so a chemical on the left comes first).
 * <p>
 * getSpidInvolvedInMap() maps each spid (the single one or those of the
 * collection) to its list of beans. An unknown spid, or one that names no
 * chemical, throws a PrivoFenDatabaseException.
 */
public class TGetChemical extends DBTask {

	/**
	 * Logger
	 */
	private static Logger log = Logger.getLogger(TGetChemical.class);

	/**
	 * Spid of the chemical, null for the collection constructor
	 */
	private String spid;

	/**
	 * Spids of the chemicals, null for the single spid constructor
	 */
	private Collection spids;

	/**
	 * The chemical found (single spid only)
	 */
	private Chemical chemical;

	/**
	 * PrivoFenEntityBean for each reaction the chemical is involved in (single
	 * spid only)
	 */
	private List involvedIn = new ArrayList();

	/**
	 * spid -> List of PrivoFenEntityBean
	 */
	private HashMap spidInvolvedInMap = new HashMap();

	public TGetChemical(String spid) {
		this.spid = spid;
	}

	public TGetChemical(Collection spids) {
		this.spids = spids;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Get Chemical");

		if (spid != null) {
			chemical = lookupChemical(spid);
			loadChemical(chemical);
			involvedIn = createInvolvedInList(chemical);
			spidInvolvedInMap.put(spid, involvedIn);
		}

		if (spids != null) {
			Iterator iter = spids.iterator();
			while (iter.hasNext()) {
				String curSpid = (String) iter.next();
				// A spid listed twice is looked up once.
				if (!spidInvolvedInMap.containsKey(curSpid)) {
					Chemical curChemical = lookupChemical(curSpid);
					spidInvolvedInMap.put(curSpid, createInvolvedInList(curChemical));
				}
			}
		}
	}

	private Chemical lookupChemical(String chemSpid) throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Looking up Chemical:  " + chemSpid);
		Object o = entityManager.lookupBySpid(chemSpid);
		if (!(o instanceof Chemical)) {
			throw new PrivoFenDatabaseException("Chemical cannot be found: " + chemSpid);
		}
		return (Chemical) o;
	}

	/**
	 * Touches the fields read after the task: basic information, aliases,
	 * external references, change log, organism and comes-from information.
	 */
	private void loadChemical(Chemical chem) {
		chem.getName();
		chem.getDescription();
		chem.getComments();
		chem.getOrganism();

		Aliases aliases = chem.getAliases();
		if (aliases != null) {
			Iterator iter = aliases.getAsIterator();
			while (iter.hasNext()) {
				iter.next();
			}
		}

		ExternalReferences er = chem.getExternalReferences();
		if (er != null) {
			String[] dbs = er.getDatabases();
			for (int i = 0; i < dbs.length; i++) {
				er.getAccessionCodes(dbs[i]);
			}
		}

		ChangeLog cl = chem.getChangeLog();
		if (cl != null) {
			cl.getSubmittedBy();
			cl.getDateSubmitted();
			cl.getDateLastModified();
		}

		Collection comesFrom = chem.getComesFrom();
		if (comesFrom != null) {
			Iterator iter = comesFrom.iterator();
			while (iter.hasNext()) {
				ModificationInfo info = (ModificationInfo) iter.next();
				info.getReactionType();
				Chemical source = info.getChemical();
				if (source != null) {
					source.getSpid();
					source.getName();
					source.getDescription();
				}
			}
		}
	}

	/**
	 * One bean per entry of chem.involvedIn(), in the order of that set.
	 */
	private List createInvolvedInList(Chemical chem) {
		List list = new ArrayList();
		Collection rxns = chem.involvedIn();
		if (rxns == null)
			return list;

		Iterator iter = rxns.iterator();
		while (iter.hasNext()) {
			PrivoFenEntity spe = (PrivoFenEntity) iter.next();
			if (spe != null) {
				list.add(createBean(spe));
			}
		}
		log.debug(chem.getSpid() + " is involved in " + list.size() + " reaction(s)");
		return list;
	}

	/**
	 * The description is the summary of the reaction, enzymatic reaction or
	 * named chemical interaction; for any other entity its own description.
	 */
	private PrivoFenEntityBean createBean(PrivoFenEntity spe) {
		PrivoFenEntityBean bean = new PrivoFenEntityBean();
		bean.setSpid(spe.getSpid());
		bean.setName(spe.getName());

		String summary;
		if (spe instanceof EnzymaticReaction) {
			summary = TCoreTasks.getReactionSummary((EnzymaticReaction) spe);
		} else if (spe instanceof Reaction) {
			summary = TCoreTasks.getReactionSummary((Reaction) spe);
		} else if (spe instanceof NamedChemicalInteraction) {
			summary = TCoreTasks.getNamedChemicalInteractionSummary((NamedChemicalInteraction) spe);
		} else {
			summary = spe.getDescription();
		}
		bean.setDescription(summary);

		xdebug.logMsg(this, "Involved in:  " + bean.getSpid() + ", " + summary);
		return bean;
	}

	/**
	 * @return the chemical (single spid constructor), null otherwise
	 */
	public Chemical getChemical() {
		return chemical;
	}

	/**
	 * @return List of PrivoFenEntityBean, one per reaction the chemical is
	 * involved in (single spid constructor); empty otherwise
	 */
	public List getInvolvedIn() {
		return involvedIn;
	}

	/**
	 * @return spid -> List of PrivoFenEntityBean, for every spid asked for
	 */
	public HashMap getSpidInvolvedInMap() {
		return spidInvolvedInMap;
	}
}
