package org.privofen.action.biowizard;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Pathway;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;

/**
 * Utility methods used by other action classes.
 */

public final class CommonUtil {

    // default constructor is private since this is a static utility
    // class
    private CommonUtil() {}

    /**
     * Extracts reaction from the PrivofenSubmission object.
     * Method is safe.  It returns null if a reaction is not
     * present in the XML document.
     * @param submission XML PrivofenSubmission object
     * @return Reaction object
     */
    public static Reaction extractReaction(PrivofenSubmission submission) {

        // Returns null when the submission is null or holds neither an enzymatic reaction nor a
        // plain reaction.
        Reaction reaction = null;

        if (submission != null) {

            // here we can have either a regular reaction or enzymatic reaction
            // first check if there is an enzymatic reaction defined
            EnzymaticReaction enzymatic = extractEnzymaticReaction(submission);
            if (enzymatic != null) {
                reaction = enzymatic.getReaction();
            }

            // Checked after the enzymatic case on purpose: if both are present, the first plain
            // reaction replaces the one taken from the enzymatic reaction.
            int reactionCount = submission.getReactionCount();
            if (reactionCount > 0) {
                reaction = submission.getReaction(0);
            }
        }

        return reaction;
    }

    /**
     * Extracts Enzymatic Reaction from PrivofenSubmission object.
     * Method is safe.  It returns null if an Enzymatic Reaction
     * is not present in XML document.
     * @param submission XML PrivofenSubmission object
     * @return EnzymaticReaction object
     */
    public static EnzymaticReaction extractEnzymaticReaction(PrivofenSubmission submission) {
        EnzymaticReaction enzymatic;
        // Only exactly one enzymatic reaction counts; zero, two or more all give null, and so do
        // the callers that rely on it (addEnzyme, extractReaction).
        if (submission != null && submission.getEnzymaticReactionCount() == 1) {
            enzymatic = submission.getEnzymaticReaction(0);
        } else {
            enzymatic = null;
        }
        return enzymatic;
    }

    /**
     * Extracts Pathway from PrivofenSubmission object.
     * Method is safe.  It returns null if a Pathway is not
     * present in XML document.
     * @param submission XML PrivofenSubmission object
     * @return Pathway object
     */
    public static Pathway extractPathway(PrivofenSubmission submission) {

        Pathway pathway;

        // When several pathways are present, only the first one is used.
        if (submission != null && submission.getPathwayCount() > 0) {
            pathway = submission.getPathway(0);
        } else {
            pathway = null;
        }

        return pathway;
    }

    /**
     * Retrieves XML PrivofenSubmission object from user's HTTP session.
     * @param request HttpServletRequest object
     * @return PrivofenSubmission object
     */
    public static PrivofenSubmission getSubmissionFromSession(HttpServletRequest request) {
        // getSession(true) creates a session if none exists, so on a fresh session this returns
        // null rather than failing.
        HttpSession session = request.getSession(true);
        // The cast fails with ClassCastException if another type was stored under this key.
        PrivofenSubmission submission = (PrivofenSubmission)
                session.getAttribute(CreateReaction.SESSION_XML_SUBMISSION);
        return submission;
    }

    /**
     * Stores XML PrivofenSubmission object to user's HTTP session.
     * @param request HttpServletRequest object
     * @param submission  PrivofenSubmission object
     */
    public static void storeSubmissionToSession(HttpServletRequest request,
            PrivofenSubmission submission) {
        HttpSession session = request.getSession(true);
        session.setAttribute(CreateReaction.SESSION_XML_SUBMISSION, submission);
    }


    /**
     * Retrieves interaction type from user's HTTP session.
     * @param request HttpServletRequest object
     * @return Interaction Type
     */
    public static String getInteractionTypeFromSession(HttpServletRequest request) {
        // A fresh or new session has no type stored, so this returns null and the is*Rxn checks
        // below treat it accordingly.
        HttpSession session = request.getSession(true);
        String interactionType = (String)
                session.getAttribute(CreateReaction.SESSION_INTERACTION_TYPE);
        return interactionType;
    }

    /**
     * Stores interaction type to user's HTTP session.
     * @param request HttpServletRequest object
     * @param interactionType Interaction Type
     */
    public static void storeInteractionTypeToSession(HttpServletRequest request,
            String interactionType) {

        HttpSession session = request.getSession(true);
        session.setAttribute(CreateReaction.SESSION_INTERACTION_TYPE,
                interactionType);
    }

    /**
     * Checks if current reaction is an phosphorylation reaction.
     * @param request
     * @return true or false
     */
    public static boolean isPhosphorylationRxn(HttpServletRequest request) {
        // check user's current reaction type
        String type = CommonUtil.getInteractionTypeFromSession(request);
        boolean isPhosphRxn;
        // The literal must match the type values that CreateReaction.initializeReaction compares
        // against.
        if (type != null && type.equals("phosphorylation")) {
            isPhosphRxn = true;
        } else {
            isPhosphRxn = false;
        }
        return isPhosphRxn;
    }

     /**
     * Checks if current reaction is a de-phosphorylation reaction.
     * @param request
     * @return true or false
     */
    public static boolean isDePhosphorylationRxn(HttpServletRequest request) {
        // check user's current reaction type
        String type = CommonUtil.getInteractionTypeFromSession(request);
        boolean isDePhosphRxn;
        if (type != null && type.equals("de-phosphorylation")) {
            isDePhosphRxn = true;
        } else {
            isDePhosphRxn = false;
        }
        return isDePhosphRxn;
    }
    /**
     * Checks if current reaction is an enzymatic reaction.
     * @param request HttpServletRequest object
     * @return true or false
     */
    public static boolean isEnzymatic(HttpServletRequest request) {
        // check user's current reaction type
        String type = CommonUtil.getInteractionTypeFromSession(request);
        boolean isEnzymaticRxn;
        // Anything other than "binding", including a missing type, counts as enzymatic, so
        // isEnzymatic and isBinding are always opposite.
        if (type != null && type.equals("binding")) {
            isEnzymaticRxn = false;
        } else {
            isEnzymaticRxn = true;
        }
        return isEnzymaticRxn;
    }

    /**
     * Checks if current reaction is a Binding reaction.
     * @param request Http Servlet Request object
     * @return true or false
     */
    public static boolean isBinding(HttpServletRequest request) {
        // check user's current reaction type
        String type = CommonUtil.getInteractionTypeFromSession(request);
        boolean isBindingRxn;
        if (type != null && type.equals("binding")) {
            isBindingRxn = true;
        } else {
            isBindingRxn = false;
        }
        return isBindingRxn;
    }
}
