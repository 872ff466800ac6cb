/*
 * For each spid, exports the entity through XMLExport into a fresh PrivofenSubmission and takes
 * the first reaction found. It builds a ModelReaction whose description lists left-side chemical
 * names, the model separator, then right-side names. Each result is added to the modelReactions
 * set supplied by the caller, which the caller reads afterwards. idMap is shared across every
 * export in the run.
 */
package org.privofen.task.model;

import java.util.HashMap;
import java.util.TreeSet;

import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.reaction2.ModelReaction;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.DataSource;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.StandaloneDataSource;
import org.privofen.datamodel.Chemical;
import org.privofen.tapestry.components.table.ModelReactionComparator;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.task.DBTask;
import org.privofen.task.xml.TCoreTasks;

public class TExportModelReactionsFromSpids extends DBTask {
    String[] spids;
    /**
     * The constructor replaces this set with the caller's, so ordering and duplicate handling
     * follow the caller's comparator.
     */
    TreeSet modelReactions = new TreeSet( new ModelReactionComparator());
    HashMap idMap;
    public TExportModelReactionsFromSpids( String[] spids, TreeSet modelReactions, HashMap map) {
        this.spids = spids;
        this.modelReactions = modelReactions;
        idMap = map;
    }
    public void _execute() throws PrivoFenDatabaseException {
        Reaction reaction = null;
        for(int i=0; i<spids.length;i++) {
            final String spid = spids[i];
            StringBuffer text = new StringBuffer();

            final ModelReaction mr = new ModelReaction();
            final PrivofenSubmission submission = new PrivofenSubmission();
            final XMLExport exporter = new XMLExport(xdebug);
            // Each spid is exported from its own StandaloneDataSource.
            final DataSource dataSource = new StandaloneDataSource(spid);

            exporter.exportDataSource(getDbManager(), submission, idMap, dataSource);
            // Only the first reaction of each submission is used. An enzymatic reaction takes
            // precedence over a plain one, and a spid yielding neither stops the whole run.
            if (submission.getEnzymaticReactionCount() != 0) {
                reaction = submission.getEnzymaticReaction(0).getReaction();
                mr.setIdref(submission.getEnzymaticReaction(0));
            } else if (submission.getReactionCount() != 0) {
                reaction = submission.getReaction(0);
                mr.setIdref(reaction);
            } else {
                throw new InternalError("Problem");
            }

            // Example: left molecules A and B with right molecule C give "A + B", the
            // REACTION_SEPARATOR, then "C".
            processChemicalNames(reaction.getLeft().getMolecule(), text);
            text.append(XMLModelFacade.REACTION_SEPARATOR);
            processChemicalNames(reaction.getRight().getMolecule(), text);
            mr.setDescription(text.toString());
            mr.setSpid(spid);
            modelReactions.add(mr);
        }
    }

    /**
     * Looks up each molecule's chemical by spid and stores the chemical's name back on the
     * molecule. Names are joined with " + " and nothing follows the last one; an empty array
     * appends nothing.
     */
    private void processChemicalNames(final Molecule[] molecs, StringBuffer text) throws PrivoFenDatabaseException {
        for (int i = 0; i < molecs.length; i++) {
            Molecule molec =  molecs[i];
            // The looked-up entity must be a Chemical, otherwise the cast throws
            // ClassCastException.
            final Chemical chem = (Chemical) entityManager.lookupBySpid(molec.getSpid());
            molec.setName( TCoreTasks.getName(chem));
            text.append(molec.getName());
            if (i != molecs.length -1 ) {
                text.append(" + ");
            }
        }
    }

}
