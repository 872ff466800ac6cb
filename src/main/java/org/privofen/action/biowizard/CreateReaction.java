package org.privofen.action.biowizard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.action.DBWriteAccess;
import org.privofen.action.Secure;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.DisplaySPSubmission;
import org.privofen.bioimport.XMLImport;
import org.privofen.bioimport.reaction2.Complex;
import org.privofen.bioimport.reaction2.Components;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.EnzymaticParameters;
import org.privofen.bioimport.reaction2.Enzyme;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.ModifiedChemical;
import org.privofen.bioimport.reaction2.Parameters;
import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Right;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.types.TypeType;
import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.modifications.ComesFromInfo;
import org.privofen.form.SelectInteractionType;
import org.privofen.form.SelectMolecule;
import org.privofen.model.XDebug;
import org.privofen.task.TGetChemical;
import org.privofen.util.PrivoFenConstants;

/**
 * Implements the <strong>Action</strong> that enables a user to build
 * a Reaction object by adding individual molecules to it
 *
 */

public class CreateReaction extends ActionRoot
        implements Secure, DBWriteAccess {

    /**
     * Session keys shared with CommonUtil; changing a value orphans whatever is already stored
     * under the old key.
     */
    public static final String SESSION_INTERACTION_TYPE = "interaction_type";
    public static final String SESSION_XML_SUBMISSION = "sp_submission";

    // some reactions (such as Phosphorylation Reactions) have a set
    // of "biopolymers:" proteins, DNA, etc.)  These are molecules in
    // the Left side of the reaction).
    // Keep around a list of biopolymers to present to the user
    // as selection options for creating complexes and modified chem-
    // icals
    public static final String SESSION_BIOPOLYMERS = "biopolymers";

    // for the 'fixed' type of reactions, we want to allow the user
    // to specifiy the order in which the molecules appear within
    // the reaction.  To do that, we need to know how many molecules
    // on the right and left sides of reaction
    public static final String SESSION_LEFT_ORDER = "left_order";
    public static final String SESSION_RIGHT_ORDER = "right_order";

    // constructor
    /**
     * Creates a new CreateReaction object
     */

    public CreateReaction() {
    }

    /**
     * Only a null form, SelectInteractionType or SelectMolecule changes state; any other form type
     * just re-displays the current submission and returns the forward it was given.
     */
    protected ActionForward _perform(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request, HttpServletResponse response,
            ActionForward actionForward, XDebug xdebug)
            throws PrivoFenDatabaseException {
        // depending on what stage in the "wizard mode" the user is in,
        // the control will branch to different parts of this method
        if (form == null) {
            // user has just selected a new or an existing complex - create
            // a new complex from a set of selected molecules
            // This is valid only when we are building a Phosphorylation reaction

            createComplex(request, xdebug);
        } else if (form instanceof SelectInteractionType) {
            setUpReaction(form, request, xdebug);
        } else if (form instanceof SelectMolecule) {
           // Only the "left" step of an enzymatic reaction replaces the forward; every other step
           // keeps the incoming one.
           actionForward = addMoleculeToReaction(mapping, form, request, actionForward, xdebug);
        }
        // now display the current XML submission on the page
        displaySubmission(request, xdebug);
        return actionForward;
    }

    private void createComplex(HttpServletRequest request, XDebug xdebug)
                    throws PrivoFenDatabaseException {

        xdebug.logMsg(this, "Branching to Create Complex");
        // at this point we have what we need to create a new complex from
        // a set of selected molecules
        // place this complex in the RIGHT side of the reaction
        // and substitute it for occurrences of the molecules that
        // comprise the complex
        PrivofenSubmission submission = CommonUtil.getSubmissionFromSession(request);
        // Looks up the plain reaction, or else the reaction inside the single enzymatic reaction.
        Reaction reaction = CommonUtil.extractReaction(submission);
        if (reaction != null) {
            xdebug.logMsg(this,"Adding Complex to Right Side of Reaction");
            Components components = new Components();
            Complex complex = createComplex(reaction.getLeft());
            components.addComplex(complex);
            // Replaces the whole components list, so any earlier complex or modified chemical is
            // dropped and only this complex remains.
            submission.setComponents(components);

            // for now add the new complex to the right side of reaction
            Right right = new Right();
            Molecule molecule = new Molecule();
            molecule.setIdref(complex);
            right.addMolecule(molecule);
            // A new Right replaces the existing one, so molecules placed there earlier (such as
            // ADP or a product) are discarded.
            reaction.setRight(right);
        }

        String userMsg = "New Complex Created and placed on right side of reaction.";
        setUserMessage(userMsg, request, xdebug);

        // create a list of biopolymers to display back to user
        xdebug.logMsg(this, "Creating List of Biopolymers");
        // Biopolymers and orders are recomputed here so the session matches the reaction after the
        // complex was added.
        if (reaction != null) {
            extractBiopolymers(request, reaction);
            extractReactionOrders(request, reaction);
        }
    }

    private void setUpReaction(ActionForm form,
                               HttpServletRequest request,
                               XDebug xdebug) throws PrivoFenDatabaseException {

        xdebug.logMsg(this, "Branching to Initialize Reaction");
        // this case means the user is wanting to create a new reaction
        SelectInteractionType typeForm = (SelectInteractionType) form;
        String interactionType = typeForm.getInteractionType();
        xdebug.logMsg(this,
                "User has selected interaction type:  " + interactionType);

        // remember the user's choice for reaction type
        CommonUtil.storeInteractionTypeToSession(request, interactionType);
        // The type is stored before this call, so if a chemical lookup throws, the session keeps
        // the new type alongside the previous submission.
        PrivofenSubmission submission = initializeReaction(xdebug, interactionType);
        // saved the object in Session scope so that we can use it later
        CommonUtil.storeSubmissionToSession(request, submission);
    }

    private PrivofenSubmission initializeReaction(
            XDebug xdebug, String interactionType) throws PrivoFenDatabaseException {

        // initialize a new XML document
        xdebug.logMsg(this, "Initializing XML PrivoFen Submission Document");
        PrivofenSubmission submission = new PrivofenSubmission();

        // "binding" reactions have a plain Reaction element
        // while enzymatic reactions wrap the Reaction in an EnzymaticReaction
        if (interactionType.equals("binding")) {
            Reaction reaction = createEmptyReaction();
            submission.addReaction(reaction);
        } else {
            EnzymaticReaction enzymatic = new EnzymaticReaction();
            Reaction reaction = createEmptyReaction();

            // insert items in a "Fixed" mode reaction
            if (interactionType.equals("phosphorylation")) {
                addATP(reaction, xdebug);
                addADP(reaction, xdebug);
            } else {
                // for dephosphorylation these are the default side molecules
                // to put in place
                addWater(reaction, xdebug);
                addPhosphate(reaction, xdebug);
            }
            enzymatic.setReaction(reaction);
            enzymatic.setEnzymaticParameters(new EnzymaticParameters());
            submission.addEnzymaticReaction(enzymatic);
        }
        return submission;
    }

    /**
     * Both sides, the parameters and the publications always exist afterwards, so later
     * getLeft()/getRight() calls and the parameters page can fill them without null checks.
     */
    private Reaction createEmptyReaction() {
        Reaction reaction = new Reaction();
        reaction.setParameters(new Parameters());
        reaction.setPublications(new Publications());

        // add generic LEFT side and RIGHT side objects to the reaction
        Left left = new Left();
        reaction.setLeft(left);

        Right right = new Right();
        reaction.setRight(right);

        return reaction;
    }

    /**
     * Each lookup opens and closes its own manager and transaction.
     */
    private String getSpid(String ac, String db, String name) throws PrivoFenDatabaseException {
        String spid;
        SPDBManager dbm = new SPDBManager();
        try {
            dbm.beginTxn();
            spid = dbm.getEntityManager().getSpidFromAc(ac, db);
            dbm.commitTxn();
        } finally {
            dbm.close();
        }
        // A missing chemical aborts setup with a message naming it, so the reaction is never built
        // without its fixed side molecules.
        if (spid == null) {
            throw new PrivoFenDatabaseException(name + " is not loaded in database.  Cannot proceed.");
        }

        return spid;
    }

    private void addSmallMolecule(String side, String spid, String name, Reaction reaction, XDebug xdebug) {

        // add the reactant
        Molecule molecule = new Molecule();
        molecule.setSpid(spid);

        // Side molecules are flagged neither substrate nor product, so getSourceChemical and
        // createModifiedChemical skip them when they search for the substrate.
        molecule.setIsSubstrate(false);
        molecule.setIsProduct(false);

        molecule.setName(name);

        // The match is exact and case-sensitive: only "LEFT" goes left, and every other value goes
        // to the right side.
        if (side.equals("LEFT")) {
            reaction.getLeft().addMolecule(molecule);
        } else {
            reaction.getRight().addMolecule(molecule);
        }

        xdebug.logMsg(this, "Added Molecule to Left Side of reaction:  " +spid);

    }

    /**
     * ATP goes on the left and ADP (addADP) on the right, which gives the fixed shape of a
     * phosphorylation reaction.
     */
    private void addATP(Reaction reaction, XDebug xdebug)   throws PrivoFenDatabaseException {
        // get SPID for ATP
        String atpSpid = getSpid(PrivoFenConstants.ATP_AC, "nico", "ATP");
        // add the reactant
        addSmallMolecule("LEFT", atpSpid, "ATP", reaction, xdebug);
    }

    private void addADP(Reaction reaction, XDebug xdebug)   throws PrivoFenDatabaseException {
        // get SPID for ADP
        String adpSpid = getSpid(PrivoFenConstants.ADP_AC, "nico", "ADP");
        // add the side
        addSmallMolecule("RIGHT", adpSpid, "ADP", reaction, xdebug);
    }

    /**
     * Dephosphorylation defaults: water on the left, inorganic phosphate on the right.
     */
    private void addWater(Reaction reaction, XDebug xdebug)   throws PrivoFenDatabaseException {
        // get SPID for water
        String waterSpid = getSpid(PrivoFenConstants.WATER_AC, "nico", "Water (H20)");
        // add the reactant
        addSmallMolecule("LEFT", waterSpid, "H2O", reaction, xdebug);
    }

    private void addPhosphate(Reaction reaction, XDebug xdebug)   throws PrivoFenDatabaseException {
        // get SPID for inorganic phosphate
        String phosphateSpid = getSpid(PrivoFenConstants.PHOSPHATE_AC, "nico", "Inorganic Phosphate (Pi)");
        // add the side
        addSmallMolecule("RIGHT", phosphateSpid, "Phosphate", reaction, xdebug);
    }

    private ActionForward addMoleculeToReaction(ActionMapping mapping, ActionForm form,
                HttpServletRequest request, ActionForward actionForward, XDebug xdebug)
                throws PrivoFenDatabaseException {

        // we are branching to this block of code during one of the 'Add
        // Component to Reaction' steps.
        xdebug.logMsg(this, "Branching to AddMoleculeToReaction");

        SelectMolecule molForm = (SelectMolecule) form;
        String spid = molForm.getSpid();
        // Enzymatic steps compare side with the lowercase values "enzyme" and "left"; any other
        // value changes nothing.
        String side = molForm.getSide();

        logSpidSide(xdebug, spid, side);

        // the new spid can be added to the XML Document.  However,
        // we don't have to save it yet on the 'Other Side' of the
        // enzymatic reaction

        PrivofenSubmission submission = CommonUtil.getSubmissionFromSession(request);

        if (submission != null) {
               // isEnzymatic is checked first and is the negation of isBinding, so the binding
               // branch runs only when the stored type is exactly "binding".
               if (CommonUtil.isEnzymatic(request)) {
                    actionForward = addMoleculeToEnzymatic(side, submission, spid, xdebug, request, mapping, actionForward);
                } else if (CommonUtil.isBinding(request)) {
                    // this is one of N steps in which the user adds N
                    // interacting molecules to the XML Document
                    // be sure to flag them as SUBSTRATE == 'false' but
                    // however they interact such as side('LEFT')
                    addMoleculeToLeft(submission, spid, false, xdebug);
            }
        }

        // provide a message to the user
        String msg = "SPID:  " + spid + " added to Reaction";
        // The message is set even when there was no submission in the session and nothing was
        // added.
        setUserMessage(msg, request, xdebug);
        return actionForward;
    }

    private void logSpidSide(XDebug xdebug, String spid, String side) {
        xdebug.logMsg(this, "User has selected spid:  " + spid);
        xdebug.logMsg(this, "User has selected side:  " + side);
    }

    private ActionForward addMoleculeToEnzymatic(String side,
                                                 PrivofenSubmission submission,
                                                 String spid,
                                                 XDebug xdebug,
                                                 HttpServletRequest request,
                                                 ActionMapping mapping,
                                                 ActionForward actionForward) throws PrivoFenDatabaseException {

        if (side.equals("enzyme")) {
            addEnzyme(submission, spid, xdebug);
        } else if (side.equals("left")) {
            // Adding the substrate is the last builder step: the submission is validated, the
            // product is generated, and control moves to the parameters page.
            addMoleculeToLeft(submission, spid, true, xdebug);
            // for this case, we now have all the Builders for
            // this reaction and can display the results back to the user
            // on the "Specify Reaction Parameters" page
            XMLImport xmlImport = new XMLImport(submission, null);
            xmlImport.confirmSubmission();

            if (CommonUtil.isPhosphorylationRxn(request)) {
                // Only "phosphorylation" builds a modified chemical; every other enzymatic type,
                // including dephosphorylation, derives its product from the substrate's source
                // chemical.
                createModifiedChemical(submission, request, xdebug);
            } else {
                extractSourceChemical(submission, request, xdebug);
            }
            actionForward = mapping.findForward("specify_reaction_parameters");
        }
        return actionForward;
    }

    private void addEnzyme(PrivofenSubmission submission, String spid, XDebug xdebug) {
        // get the Enzymatic Reaction object
        EnzymaticReaction enzymatic = CommonUtil.extractEnzymaticReaction(submission);
        // Needs exactly one enzymatic reaction. Each call replaces any enzyme set before, so only
        // the last selection is kept.
        if (enzymatic != null) {
            Enzyme enzyme = new Enzyme();
            Molecule molecule = new Molecule();
            molecule.setSpid(spid);
            enzyme.setMolecule(molecule);
            enzymatic.setEnzyme(enzyme);
            xdebug.logMsg(this, "Added enzyme to reaction:  " + spid);
        }
    }

    private void createModifiedChemical(PrivofenSubmission submission,
                                        HttpServletRequest request,
                                        XDebug xdebug)
                                        throws PrivoFenDatabaseException {

        // for the Phosphorylation reaction, we want to create a "ModifiedChemical"
        // out of the selected substrate
        xdebug.logMsg(this, "Branching to Create Modified Chemical");
        Reaction reaction = CommonUtil.extractReaction(submission);
        if (reaction != null) {
            // place this modified chemical in the RIGHT side of the reaction

            Components components = new Components();
            // Built from the substrate(s) currently on the left side; the side molecules are
            // excluded because they are not flagged as substrates.
            ModifiedChemical mc = createModifiedChemical(reaction.getLeft(), xdebug);

            xdebug.logMsg(this, "Adding Modified Chemical to right side of Reaction:  "
                          + mc.getName() + ", type:  " + mc.getType().toString());
            components.addModifiedChemical(mc);
            // Replaces the whole components list, so this modified chemical becomes its only
            // entry.
            submission.setComponents(components);

            // for now add the new mc to the right side of reaction
            Molecule molecule = new Molecule();
            // The right-side molecule refers to the modified chemical by idref and carries no spid
            // of its own.
            molecule.setIdref(mc);
            molecule.setIsProduct(true);

            reaction.getRight().addMolecule(molecule);
        }

        String userMsg = "New ModifiedChemical Created and placed on right side of reaction.";
        setUserMessage(userMsg, request, xdebug);

        // create a list of biopolymers to display back to user
        xdebug.logMsg(this, "Creating List of Biopolymers");
        extractBiopolymers(request, reaction);
        extractReactionOrders(request, reaction);
    }

    private void extractBiopolymers(HttpServletRequest request, Reaction reaction) throws PrivoFenDatabaseException {
        HttpSession session = request.getSession(true);

        // Holds the left-side Molecule objects themselves, so the session list shares them with
        // the reaction.
        ArrayList biopolymers = new ArrayList();

        // extract a list of biopolymers from the reaction
        // start with Left side of reaction
        SPDBManager dbm = new SPDBManager();
        try {
            EntityManager entityManager = dbm.getEntityManager();
            dbm.beginTxn();

            Left left = reaction.getLeft();

            for (int i = 0; i < left.getMoleculeCount(); i++) {
                Molecule molecule = left.getMolecule(i);
                // Only molecules on the left side are checked; complexes and right-side entries are
                // not.
                if (entityManager.isBioPolymer(molecule.getSpid())) {
                    biopolymers.add(molecule);
                }
            }

            // TODO
            // check if there are any complexes in the reaction that contain
            // biopolymers - assume that they are "non-authored" complexes
            // and can be used in the selection as well

            dbm.commitTxn();
        } finally {
            dbm.close();
        }

        // Overwrites the previous list, so the session always reflects the latest scan.
        session.setAttribute(SESSION_BIOPOLYMERS, biopolymers);
    }

    private void extractReactionOrders(HttpServletRequest request, Reaction reaction) {
        HttpSession session = request.getSession(true);

        // count number of molecules lelft and right
        Left left = reaction.getLeft();
        // Counts are taken at call time, e.g. ATP plus one substrate on the left gives 2;
        // molecules added later are not reflected until this runs again.
        Integer leftOrder = new Integer(left.getMoleculeCount());

        Right right = reaction.getRight();
        Integer rightOrder = new Integer(right.getMoleculeCount());

        // save these counts on the session so we can determine later if a
        // fixed or random order reaction was created
        session.setAttribute(SESSION_LEFT_ORDER, leftOrder);
        session.setAttribute(SESSION_RIGHT_ORDER, rightOrder);
    }

    /**
     * For dephosphorylation reactions, we now know that there is a single
     * substrate.  Here we programmatically create a new molecule on the
     * rhs which corresponds to the source Chemical that was used to
     * create the substrate on the lhs.
     * @param submission
     * @param request
     * @param xdebug
     */
    private void extractSourceChemical(PrivofenSubmission submission,
                                       HttpServletRequest request,
                                        XDebug xdebug)
                                        throws PrivoFenDatabaseException {
        xdebug.logMsg(this, "Branching to Extract Source Chemical");

        Reaction reaction = CommonUtil.extractReaction(submission);
        if (reaction != null) {
            // have a copy of the sourceChemical exist as a member
            // of the reaction object
            Molecule mol = getSourceChemical(reaction.getLeft(), xdebug);

            xdebug.logMsg(this, "Adding Source Chemical to right side of Reaction:  " +
                    mol.getName());

            // now add the source Chemical to the reaction
            reaction.getRight().addMolecule(mol);
        }

        // create a list of biopolymers to display back to user
        xdebug.logMsg(this, "Creating List of Biopolymers");
        extractBiopolymers(request, reaction);
        extractReactionOrders(request, reaction);
    }


    private Molecule getSourceChemical(Left left, XDebug xdebug) throws PrivoFenDatabaseException {
       Molecule srcMolecule = new Molecule();

       for (int i = 0; i < left.getMoleculeCount(); i++) {
            Molecule molecule = left.getMolecule(i);
            // With several substrates, a later one carrying source data overwrites the fields set
            // by an earlier one.
            if (molecule.getIsSubstrate()) {
                xdebug.logMsg(this, "Getting Substract, SPID:  " + molecule.getSpid());
                // we know there is only one substrate - if we get here, we have it
                TGetChemical task = new TGetChemical(molecule.getSpid());
                task.execute(xdebug);
                Chemical chemical = task.getChemical();

                // now, do we have the source Chemical field populated?
                Collection comesFromCollection = chemical.getComesFrom();
                if (comesFromCollection != null && !comesFromCollection.isEmpty()) {
                    xdebug.logMsg(this, "Getting 'Comes From' Information");
                    // get the first element in the set
                    Iterator iterator = comesFromCollection.iterator();
                    // Only the first comes-from entry is used; the order depends on the collection
                    // returned by getComesFrom.
                    ComesFromInfo comesFrom = (ComesFromInfo) iterator.next();
                    Chemical srcChemical = comesFrom.getChemical();

                    if (srcChemical != null) {
                        xdebug.logMsg(this, "Comes from:  SPID:  " + srcChemical.getSpid() +
                                ", Name:  " + srcChemical.getName());
                        srcMolecule.setSpid(srcChemical.getSpid());
                        srcMolecule.setName(srcChemical.getName());
                        srcMolecule.setDescription(srcChemical.getDescription());
                        srcMolecule.setIsProduct(true);
                    }
                }
            }
        }

        return srcMolecule;
    }
    
    /**
     * The reaction may sit inside the enzymatic reaction or be a plain one; with neither present,
     * nothing is added.
     */
    private void addMoleculeToLeft(PrivofenSubmission submission, String spid, boolean isSubstrate, XDebug xdebug) {
        // this is an N step in which the user adds N interacting molecules
        // to the XML Document
        Reaction reaction = CommonUtil.extractReaction(submission);
        if (reaction != null) {
            // get left side list of molecules
            Left left = reaction.getLeft();
            
            // now create a new selected molecule for this reaction
            Molecule molecule = new Molecule();
            molecule.setSpid(spid);
            molecule.setIsSubstrate(isSubstrate);
            left.addMolecule(molecule);
            xdebug.logMsg(this, "Added Molecule to Left Side of reaction:  " + spid);
        }
    }
    
    private void displaySubmission(HttpServletRequest request, XDebug xdebug)
            throws PrivoFenDatabaseException {
        // extract XML PrivofenSubmission out of the session scope
        PrivofenSubmission submission = CommonUtil.getSubmissionFromSession(request);
        if (submission == null) {
            return;
        }

        // confirm that the reaction is valid at this point
        // if it is not, we still continue 'as is'
        XMLImport xmlImport = new XMLImport(submission, null);
        // Validation errors are only logged below; the submission stays in the session unchanged
        // either way.
        xmlImport.confirmSubmission();

        // display XML submission on the web page to the user
        DisplaySPSubmission display = new DisplaySPSubmission(submission);

        String reactions = display.displayReactions();
        String enzymatic = display.displayEnzymatics();
        String components = display.displayComponents();

        xdebug.logMsg(this, "<FONT SIZE=+1><PRE>" + components + reactions
                + enzymatic + "</PRE></FONT>", "BLUE");

        // print out any validation errors that occurred during the validation of
        // reaction
        ValidationErrors errors = xmlImport.getErrors();
        if (errors != null) {
            Iterator i = errors.getErrors().iterator();
            while (i.hasNext()) {
                String msg = (String) i.next();
                xdebug.logMsg(this, "Validation Error:  " + msg);
            }
        }
    }

    /**
     * Creates a new Complex object from the molecules on the left side
     * of the reaction
     */
    private Complex createComplex(Left left) {
        Complex complex = new Complex();
        // The id is fixed, so every call produces the same id; a submission therefore carries only
        // one complex under this scheme.
        complex.setId("complex1");

        // Names are joined with dots, e.g. molecules named A and B give "Complex(A.B)"; an empty
        // left side gives "Complex()".
        StringBuffer name = new StringBuffer("Complex(");
        for (int i = 0; i < left.getMoleculeCount(); i++) {
            Molecule molecule = left.getMolecule(i);
            name.append(molecule.getName());
            if (i < left.getMoleculeCount() - 1) {
                name.append(".");
            }

            complex.addMolecule(molecule);
        }

        name.append(")");
        complex.setName(name.toString());
        return complex;
    }

    private ModifiedChemical createModifiedChemical(Left left, XDebug xdebug)
                                                throws PrivoFenDatabaseException {
        ModifiedChemical mc = new ModifiedChemical();
        // Fixed id, matching the single modified chemical that the caller stores in components.
        mc.setId("mc1");

        // The "P-" prefix comes first, e.g. a substrate named X gives "P-X"; with several
        // substrates their names are run together and the last one sets the molecule and type.
        StringBuffer name = new StringBuffer("P-");

        // there should only be one substrate in the left
        // please note that there can be multiple 'enzymes' in the reaction
        SPDBManager dbm = new SPDBManager();
        try {
            EntityManager em = dbm.getEntityManager();

            for (int i = 0; i < left.getMoleculeCount(); i++) {
                Molecule molecule = left.getMolecule(i);
                if (molecule.getIsSubstrate()) {
                    name.append(molecule.getName());
                    mc.setMolecule(molecule);

                    // check whether molecule is a protein or small molecule - set
                    // the type accordingly
                    dbm.beginTxn();
                    // A separate transaction is opened for each substrate; the manager is closed once
                    // after the loop.
                    PrivoFenEntity spe = (PrivoFenEntity) em.lookupBySpid(molecule.getSpid());

                    xdebug.logMsg(this, "Substrate SPID:  " + molecule.getSpid());
                    xdebug.logMsg(this, "Substrate Class Name:  " + spe);

                    // Anything that is not a SmallMolecule, including a null lookup result, is typed
                    // as PROTEIN.
                    if (spe instanceof SmallMolecule) {
                        xdebug.logMsg(this, "Substrate is a Small Molecule");
                        mc.setType(TypeType.SMALL_MOLECULE);
                    } else {
                        xdebug.logMsg(this, "Substrate is a Protein");
                        mc.setType(TypeType.PROTEIN);
                    }
                    dbm.commitTxn();
                }
            }

            mc.setName(name.toString());
        } finally {
            dbm.close();
        }
        return mc;
    }
}
