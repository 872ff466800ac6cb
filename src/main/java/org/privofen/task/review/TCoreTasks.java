package org.privofen.task.review;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.jdo.JDOObjectNotFoundException;

import org.apache.log4j.Logger;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.PrivoFenFactory;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.reviews.PendingItem;
import org.privofen.datamodel.reviews.PendingList;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.UIConstants;

/**
 * Static helpers shared by the review tasks (TAddChemicals, TAddReactions)
 * and the review actions: which search types are valid, and which entities
 * may be put on a pending list.
 *
 * Chemical types:  "searchAllChems" (any Chemical), "searchAllModifiedChems"
 * (a Chemical with a non-empty getComesFrom), or the Protein, SmallMolecule and
 * Complex class names.  Only chemicals used in at least one reaction
 * (involvedIn) are accepted.
 *
 * Reaction types:  "searchAllReactions" (a Reaction or an EnzymaticReaction),
 * or the Reaction or EnzymaticReaction class name.  Named chemical
 * interactions are never accepted.
 */
public class TCoreTasks {

    private static Logger log = Logger.getLogger(TCoreTasks.class);

    /**
     * Static helpers only; no instances are made.
     */
    private TCoreTasks() {
    }

    /**
     * True for the chemical search types a pending list can be filled with.
     * A null type is not valid.
     */
    public static boolean validChemicalType(String type) {
        if (type == null)
            return false;
        return type.equals(UIConstants.SEARCH_ALL_CHEMS)
            || type.equals(UIConstants.SEARCH_ALL_MODIFIED_CHEMS)
            || type.equals(PrivoFenConstants.PROTEINCLASS)
            || type.equals(PrivoFenConstants.SMALLMOLECULECLASS)
            || type.equals(PrivoFenConstants.COMPLEXCLASS);
    }

    /**
     * True for the reaction search types a pending list can be filled with.
     * SpecifyReactions sends everything else to the chemical search.
     */
    public static boolean validReactionType(String type) {
        if (type == null)
            return false;
        return type.equals(UIConstants.SEARCH_ALL_REACTIONS)
            || type.equals(PrivoFenConstants.REACTIONCLASS)
            || type.equals(PrivoFenConstants.ENZYMATICREACTIONCLASS);
    }

    /**
     * True if the object is a chemical of the given type that takes part in
     * at least one reaction.  An unknown type gives false.
     */
    private static boolean validChemicalToAdd(Object o, String chemType) {
        if (!(o instanceof Chemical) || chemType == null)
            return false;

        Chemical chemical = (Chemical) o;
        boolean fits = false;
        if (chemType.equals(UIConstants.SEARCH_ALL_CHEMS))
            fits = true;
        else if (chemType.equals(UIConstants.SEARCH_ALL_MODIFIED_CHEMS))
            fits = chemical.getComesFrom() != null && chemical.getComesFrom().size() > 0;
        else if (chemType.equals(PrivoFenConstants.PROTEINCLASS))
            fits = chemical instanceof Protein;
        else if (chemType.equals(PrivoFenConstants.SMALLMOLECULECLASS))
            fits = chemical instanceof SmallMolecule;
        else if (chemType.equals(PrivoFenConstants.COMPLEXCLASS))
            fits = chemical instanceof Complex;

        // only chemicals used in a reaction are reviewed
        return fits && isInvolvedInReaction(chemical);
    }

    /**
     * True if the object is a reaction of the given type.  An unknown type
     * gives false.
     */
    private static boolean validReactionToAdd(Object o, String reactionType) {
        if (o == null || reactionType == null)
            return false;

        if (reactionType.equals(UIConstants.SEARCH_ALL_REACTIONS))
            return (o instanceof Reaction) || (o instanceof EnzymaticReaction);
        else if (reactionType.equals(PrivoFenConstants.REACTIONCLASS))
            return o instanceof Reaction;
        else if (reactionType.equals(PrivoFenConstants.ENZYMATICREACTIONCLASS))
            return o instanceof EnzymaticReaction;

        return false;
    }

    /**
     * Adds a new pending item for o to the pending list if o is a chemical of
     * the given type used in a reaction, and the list does not reference it
     * yet.
     */
    public static void conditionallyAddChemicalToPendingList(Object o, PendingList pendingList,
        String className, PrivoFenFactory privofenFactory) {
        if (validChemicalToAdd(o, className))
            addToPendingList((PrivoFenEntity) o, pendingList, privofenFactory);
    }

    /**
     * Adds the chemical to the set if it is of the given type and used in a
     * reaction.
     */
    public static void conditionallyAddChemicalToHashSet(Chemical chemical, HashSet set,
        String className) {
        if (validChemicalToAdd(chemical, className))
            set.add(chemical);
    }

    /**
     * Adds a new pending item for o to the pending list if o is a reaction of
     * the given type and the list does not reference it yet.
     */
    public static void conditionallyAddReactionToPendingList(Object o, PendingList pendingList,
        String reactionType, PrivoFenFactory privofenFactory) {
        if (validReactionToAdd(o, reactionType))
            addToPendingList((PrivoFenEntity) o, pendingList, privofenFactory);
    }

    /**
     * Adds o to the set if it is a reaction of the given type.
     */
    public static void conditionallyAddReactionToHashSet(Object o, HashSet set,
        String reactionType) {
        if (validReactionToAdd(o, reactionType))
            set.add(o);
    }

    /**
     * True if one of the list's items references the entity, the same
     * object or one with the same SPID.  Items whose entity no longer exists
     * are skipped.
     */
    private static boolean isListed(PrivoFenEntity spe, PendingList pendingList) {
        Collection items = pendingList.getPendingItems();
        if (items == null)
            return false;

        String spid = spe.getSpid();
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            PendingItem item = (PendingItem) iterator.next();
            try {
                PrivoFenEntity listed = item.getPrivoFenEntity();
                if (listed == spe)
                    return true;
                if (listed != null && spid != null && spid.equals(listed.getSpid()))
                    return true;
            }
            catch (JDOObjectNotFoundException e) {
                log.debug("Pending item references a deleted object", e);
            }
        }
        return false;
    }

    private static void addToPendingList(PrivoFenEntity spe, PendingList pendingList,
        PrivoFenFactory privofenFactory) {
        if (isListed(spe, pendingList)) {
            log.debug("Already on pending list " + pendingList.getSpid() + ":  " + spe.getSpid());
        } else {
            log.debug("Adding to pending list " + pendingList.getSpid() + ":  " + spe.getSpid());
            pendingList.addPendingItem(privofenFactory.createPendingItem(spe));
        }
    }

    private static boolean isInvolvedInReaction(Chemical chemical) {
        Collection involvedIn = chemical.involvedIn();
        return involvedIn != null && involvedIn.size() > 0;
    }
}
