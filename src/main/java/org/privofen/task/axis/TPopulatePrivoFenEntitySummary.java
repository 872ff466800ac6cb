package org.privofen.task.axis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.models.BasePathway;
import org.privofen.datamodel.models.Model;
import org.privofen.task.DBTask;

/**
 * Fills a navigator summary with the spid, name and type of an entity and the spids it connects
 * to: a model or pathway to its reactions and enzymatic reactions, a reaction to the chemicals of
 * both sides, an enzymatic reaction to its substrate, product, enzyme and reaction; a chemical to
 * nothing. An unknown spid leaves the summary empty (spid null), which clients read as "not found".
 */
public class TPopulatePrivoFenEntitySummary extends DBTask {

	private static Logger log = Logger.getLogger(TPopulatePrivoFenEntitySummary.class);

	private PrivoFenEntitySummary summary;

	private String spid;

	public TPopulatePrivoFenEntitySummary(PrivoFenEntitySummary summary, String spid) {
		this.summary = summary;
		this.spid = spid;
	}

	protected void _execute() throws PrivoFenDatabaseException {
		xdebug.logMsg(this, "Executing Task:  Populate PrivoFen Entity Summary " + spid);

		Object found = entityManager.lookupBySpid(spid);
		if (!(found instanceof PrivoFenEntity)) {
			log.debug("No entity " + spid);
			return;
		}
		PrivoFenEntity entity = (PrivoFenEntity) found;

		Collection connectsTo = new ArrayList();
		String type;
		if (entity instanceof Model) {
			type = "Model";
			addPathwayReactions((BasePathway) entity, connectsTo);
		} else if (entity instanceof BasePathway) {
			type = "Pathway";
			addPathwayReactions((BasePathway) entity, connectsTo);
		} else if (entity instanceof EnzymaticReaction) {
			type = "Enzymatic Reaction";
			EnzymaticReaction er = (EnzymaticReaction) entity;
			add(er.getSubstrate(), connectsTo);
			add(er.getProduct(), connectsTo);
			add(er.getEnzyme(), connectsTo);
			add(er.getReaction(), connectsTo);
		} else if (entity instanceof Reaction) {
			// "Reaction", as the navigator's ViewData and its web service test read it
			// (TreeNodeModel and VerboseReactionNodesMapping look for "Basic Reaction").
			type = "Reaction";
			Reaction r = (Reaction) entity;
			addAll(r.getLeft(), connectsTo);
			addAll(r.getRight(), connectsTo);
		} else if (entity instanceof Chemical) {
			type = "Chemical";
		} else {
			type = entity.getClass().getName().substring(entity.getClass().getName().lastIndexOf('.') + 1);
			if (type.endsWith("Impl")) {
				type = type.substring(0, type.length() - "Impl".length());
			}
		}

		summary.setSpid(entity.getSpid());
		summary.setName(entity.getName());
		summary.setType(type);
		summary.setConnectsTo((String[]) connectsTo.toArray(new String[connectsTo.size()]));
	}

	private void addPathwayReactions(BasePathway pathway, Collection connectsTo) {
		addAll(pathway.getReactions(), connectsTo);
		addAll(pathway.getEReactions(), connectsTo);
	}

	private void addAll(Collection entities, Collection connectsTo) {
		if (entities == null) {
			return;
		}
		Iterator iter = entities.iterator();
		while (iter.hasNext()) {
			add((PrivoFenEntity) iter.next(), connectsTo);
		}
	}

	/**
	 * Each spid once, in the order met.
	 */
	private void add(PrivoFenEntity entity, Collection connectsTo) {
		if (entity != null && entity.getSpid() != null && !connectsTo.contains(entity.getSpid())) {
			connectsTo.add(entity.getSpid());
		}
	}
}
