/*
 * For each ModelReaction in the model, fetches the database entity by its spid. It exports the
 * entity into a new PrivofenSubmission through the plain or enzymatic reaction export task, using
 * the shared id map. It then adds that reaction's molecules to the chemicals set supplied by the
 * caller. Every subtask runs on this task's dbManager with the same xdebug setting.
 */
package org.privofen.task.model;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.EnzymaticReactionImpl;
import org.privofen.datamodel.ReactionImpl;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.task.DBTask;
import org.privofen.task.TGetPrivoFenEntity;
import org.privofen.task.xml.export.TExportEnzymaticReaction;
import org.privofen.task.xml.export.TExportReaction;

public class TGetMoleculesFromReactions extends DBTask {
	Set chemicals;
	Model model;
	HashMap map;
	public TGetMoleculesFromReactions( final Set cs, final Model model, HashMap map) {
		this.chemicals = cs;
		this.model = model;
		this.map = map;
	}
	public void _execute() throws PrivoFenDatabaseException {
		for(Enumeration reactions = model.enumerateModelReaction(); reactions.hasMoreElements();) {
			Vector molecules = new Vector();
			PrivofenSubmission sub = new PrivofenSubmission();
			ModelReaction modelReaction = (ModelReaction) reactions.nextElement();
			String spid = modelReaction.getSpid();
			final TGetPrivoFenEntity task = new TGetPrivoFenEntity( spid);
			task.setEmbeddedTask(dbManager);
			task.execute(xdebug);
			final PrivoFenEntity spe = task.getPrivoFenEntity();
			// r stays null when the entity is neither a ReactionImpl nor an EnzymaticReactionImpl.
			// Both instanceof checks below then fail and nothing is added for that reaction.
			Object r = null;
			if( spe instanceof ReactionImpl) {
				TExportReaction tExportReac = new TExportReaction( spid, sub, map);
				tExportReac.setEmbeddedTask(dbManager);
				tExportReac.setStandaloneOutput(true);
				tExportReac.execute( xdebug);
				// Only the first reaction of the submission is used.
				r = sub.getReaction()[0];
			} else if( spe instanceof EnzymaticReactionImpl) {
				TExportEnzymaticReaction tExportReac = new TExportEnzymaticReaction( spid, sub, map);
				tExportReac.setEmbeddedTask(dbManager);
				tExportReac.setStandaloneOutput(true);
				tExportReac.execute( xdebug);
				r = sub.getEnzymaticReaction()[0];
			}
			if( r instanceof EnzymaticReaction) {
				// only substrates and products of the reaction, plus the enzyme
				Molecule[] molecs = ((EnzymaticReaction) r).getReaction().getLeft().getMolecule();
				for(int i = 0; i < molecs.length; i++) {
					Molecule molec = molecs[i];
					// Molecules flagged as neither substrate nor product are skipped.
					if( molec.hasIsSubstrate() || molec.hasIsProduct()) {
						molecules.add( molec);
					}
				}
				molecs = ((EnzymaticReaction) r).getReaction().getRight().getMolecule();
				for(int i = 0; i < molecs.length; i++) {
					Molecule molec = molecs[i];
					if( molec.hasIsSubstrate() || molec.hasIsProduct()) {
						molecules.add( molec);
					}
				}
				// The enzyme's molecule is added without the substrate or product filter.
				Molecule molec = (( EnzymaticReaction) r).getEnzyme().getMolecule();
				molecules.add( molec);
			}
			if( r instanceof Reaction) {
				// For a plain reaction, every molecule on both sides is added unfiltered.
				Molecule[] molecs = ((Reaction) r).getLeft().getMolecule();
				for(int i = 0; i < molecs.length; i++) {
					Molecule molec = molecs[i];
					molecules.add( molec);
				}
				molecs = ((Reaction) r).getRight().getMolecule();
				for(int i = 0; i < molecs.length; i++) {
					Molecule molec = molecs[i];
					molecules.add( molec);
				}
			}
			// Whether a molecule seen in several reactions is kept once depends on the Set
			// implementation passed in.
			chemicals.addAll( molecules);
		}
	}
}
