/*
 * Fills in a readable description for every reaction of each imported pathway, and confirms each
 * molecule along the way. _execute walks the pathways, then each pathway's reactions, and for each
 * reaction picks one of two routes. A reaction carrying a SPID is described from the database
 * entity found by that SPID. One without a SPID is described from the imported reaction object its
 * idref points to, resolving each molecule's name first. SPID lookups made while confirming
 * molecules are added to the inherited totalSPIDLookups counter.
 */
package org.privofen.task.xml;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.bioimport.reaction2.Enzyme;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Pathway;
import org.privofen.bioimport.reaction2.PathwayReaction;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;

public class TConfirmPathways extends TConfirmTask {

    private static Logger log = Logger.getLogger(TConfirmPathways.class);
    /**
     * Consumed once by _execute; an Enumeration cannot be rewound, so a second run of the same
     * task finds no pathways left.
     */
    private Enumeration _pathways;

    public TConfirmPathways(Enumeration pathways) {
        _pathways = pathways;
    }

    protected void _execute() throws PrivoFenDatabaseException {

        //TODO: how can we provide some meaningful feedback when errors
        //        occur in processing pathways?

        Pathway pathway;

        // Pathways are confirmed in enumeration order, and a database exception from any of them
        // ends the loop, leaving later pathways without descriptions.
        while (_pathways.hasMoreElements()) {
            pathway = (Pathway) _pathways.nextElement();
            confirmPathway(pathway);
        }

    }

    protected void confirmPathway(Pathway pathway)
            throws PrivoFenDatabaseException {

        Enumeration reactions;

        reactions = pathway.enumeratePathwayReaction();

        confirmReactions(reactions);

    }

    private void confirmReactions(Enumeration reactions)
            throws PrivoFenDatabaseException {

        PathwayReaction reaction;

        while (reactions.hasMoreElements()) {
            reaction = (PathwayReaction) reactions.nextElement();
            confirmReaction(reaction);
        }

    }

    private void confirmReaction(PathwayReaction reaction)
            throws PrivoFenDatabaseException {
        // The SPID wins whenever it is present; only reactions with a null SPID take the idref
        // route.
        if (reaction.getSpid() != null) {
            confirmReactionBySPID(reaction);
        } else {
            confirmReactionByTempID(reaction);
        }
    }

    private void confirmReactionBySPID(PathwayReaction reaction)
            throws PrivoFenDatabaseException {
        String spid = reaction.getSpid();
        // Overwrites any existing description, including with the fallback messages when the SPID
        // does not resolve to a reaction.
        reaction.setDescription(getReactionDescription(spid));
    }

    public String getReactionDescription(String spid)
            throws PrivoFenDatabaseException {

        // Builds a one-line summary from the entity stored under spid. A Reaction gives "Reaction:
        // " plus its two sides; an EnzymaticReaction gives "Enzymatic Reaction:  " plus the
        // wrapped reaction, " enzyme:" and the enzyme name. A fixed message is used when the SPID
        // is unknown or names some other kind of object. For left A, B and right C the Reaction
        // case yields "Reaction:  A + B  <-> C ".
        Object obj;

        StringBuffer summary = new StringBuffer();

        try {

            obj = entityManager.lookupBySpid(spid);

            if (obj != null) {

                if (obj instanceof PrivoFenEntity) {
                    PrivoFenEntity spe = (PrivoFenEntity) obj;

                    if (spe instanceof Reaction) {

                        Reaction reaction = (Reaction) spe;
                        summary.append("Reaction:  ");
                        summary.append(getReactionSummary(reaction));
                    }

                    if (spe instanceof EnzymaticReaction) {

                        EnzymaticReaction enzymatic = (EnzymaticReaction) spe;

                        summary.append("Enzymatic Reaction:  ");

                        Reaction reaction = enzymatic.getReaction();
                        summary.append(getReactionSummary(reaction));

                        Chemical enzyme = enzymatic.getEnzyme();
                        summary.append(" enzyme:");
                        summary.append(enzyme.getName());

                    }

                    if (!(spe instanceof Reaction)
                            && !(spe instanceof EnzymaticReaction)) {
                        summary.append("Spid is not a reaction or enzymatic reaction");
                    }

                } else {
                    // Objects that are not entities at all get the same message as entities of the
                    // wrong type.
                    summary.append("Spid is not a reaction or enzymatic reaction");
                }

            } else {
                //TODO: can't look up by SPID.

                summary.append("Spid not in database");
            }

        } catch (PrivoFenDatabaseException e) {
            // Only the embedded exception is logged; the original is rethrown unchanged, so the
            // caller's loop stops.
            log.error(e.getEmbeddedException());
            throw e;
        }

        return summary.toString();

    }

    private String getReactionSummary(Reaction reaction) {
        // Joins the two sides with " <-> "; because each side ends in a space there are two spaces
        // before the arrow, e.g. "A + B  <-> C ".
        StringBuffer sb = new StringBuffer();
        Collection col;

        col = reaction.getLeft();

        sb.append(extractComponents(col));

        sb.append(" <-> ");

        col = reaction.getRight();

        sb.append(extractComponents(col));

        return (sb.toString());
    }

    private String extractComponents(Collection collection) {

        // Lists the entity names, each followed by a space and all but the last followed by "+ ",
        // so [A, B, C] gives "A + B + C " and an empty collection gives "". Every element must be
        // a PrivoFenEntity or the cast fails.
        StringBuffer text = new StringBuffer();
        PrivoFenEntity chemical;
        Iterator iterator;
        int size;
        int counter;

        iterator = collection.iterator();

        size = collection.size();
        counter = 0;

        while (iterator.hasNext()) {
            chemical = (PrivoFenEntity) iterator.next();

            text.append(chemical.getName());
            text.append(" ");          // Place a space between compounds.

            // counter is compared before it is incremented: with size 2 the first element passes 0
            // < 1 and gets "+ ", the second fails 1 < 1.
            if (counter++ < size - 1) {     // We don't want to add a '+' after the last molecule.
                text.append("+ ");
            }
        }

        return text.toString();
    }

    private void confirmReactionByTempID(PathwayReaction reaction)
            throws PrivoFenDatabaseException {

        // Describes a reaction without a SPID from the imported object its idref refers to, which
        // must be an imported EnzymaticReaction or Reaction, since anything else fails the cast in
        // the else branch. Enzymatic ones get an enzyme tag before the equation, e.g. "Enzymatic
        // Reaction:  [Enzyme: E] A [Substrate] <-> B [Product]".
        org.privofen.bioimport.reaction2.Reaction rxn;
        org.privofen.bioimport.reaction2.EnzymaticReaction erxn;
        Left left;
        Right right;
        Enumeration lmols, rmols;
        StringBuffer description;
        Enzyme enzyme;

        description = new StringBuffer();

        if (reaction.getIdref() instanceof org.privofen.bioimport.reaction2.
                EnzymaticReaction) {
            erxn = (org.privofen.bioimport.reaction2.EnzymaticReaction)
                    reaction.getIdref();
            rxn = erxn.getReaction();

            description.append("Enzymatic Reaction: ");

            enzyme = erxn.getEnzyme();
            description.append(" [Enzyme: ");
            // The enzyme's name is read reflectively from the molecule its idref points to when
            // there is one, otherwise it is the molecule's own name.
            if (enzyme.getMolecule().getIdref() != null) {
                description.append(TCoreTasks.
                                getName(enzyme.getMolecule().getIdref()));
            }
            else {
                description.append(enzyme.getMolecule().getName());
            }
            description.append("] ");

        } else {
            rxn = (org.privofen.bioimport.reaction2.Reaction)
                    reaction.getIdref();

            description.append("Reaction: ");

        }

        // For the enzymatic case these are the sides of the reaction wrapped by erxn.
        left = rxn.getLeft();
        right = rxn.getRight();
        lmols = left.enumerateMolecule();
        rmols = right.enumerateMolecule();

        description.append(getComponents(lmols));
        description.append(" <-> ");
        description.append(getComponents(rmols));

        reaction.setDescription(description.toString());

    }

    private String getComponents(Enumeration mols)
            throws PrivoFenDatabaseException {

        // Builds one side of the equation, tagging each molecule with [Substrate] and/or [Product]
        // from its flags. " + " is added only while more elements remain, so there is no trailing
        // separator.
        StringBuffer buffer;
        Molecule mol;

        buffer = new StringBuffer();

        while (mols.hasMoreElements()) {
            mol = (Molecule) mols.nextElement();

            // Confirming may fill in the molecule's name, from the database or from its idref
            // target, so it has to run before the name is appended.
            confirmMolecule(mol);

            buffer.append(mol.getName());

            if (mol.getIsSubstrate()) {
                buffer.append(" [Substrate]");
            }

            if (mol.getIsProduct()) {
                buffer.append(" [Product]");
            }

            if (mols.hasMoreElements()) {
                buffer.append(" + ");
            }
        }

        return (buffer.toString());
    }

    private void confirmMolecule(Molecule molecule)
            throws PrivoFenDatabaseException {
        // Same split as for reactions: a SPID selects the database lookup, otherwise the name is
        // copied from the idref target.
        if (molecule.getSpid() != null) {
            confirmMoleculeBySPID(molecule);
        } else {
            confirmMoleculeByTempID(molecule);
        }
    }

    private void confirmMoleculeBySPID(Molecule molecule)
            throws PrivoFenDatabaseException {
        // lookUpMolecule passes no timer, so these lookups are counted but not timed in
        // stSPIDLookup. The count is 0 when the molecule also has an idref, since such molecules
        // are skipped.
        totalSPIDLookups += TCoreTasks.lookUpMolecule(molecule, entityManager);
    }

    private void confirmMoleculeByTempID(Molecule molecule) {
        // Replaces the name with the idref target's getName result, which is null when the idref
        // is null or its name cannot be read.
        molecule.setName(TCoreTasks.getName(molecule.getIdref()));
    }

}
