/*
 * Runs the model validation tasks on the model of an XMLModelFacade and decides whether the editor
 * may move on. Each validate method reads the model from the facade, runs its tasks in sequence
 * with a fresh XDebug, and replaces modelErrorsList with the errors of the check it is named for.
 * moveFurtherOrRollBack then reads that list, so it reflects whichever validate method ran last.
 * With no errors it returns true; otherwise it restores the model and records every error in the
 * lazily created validation delegate. detach drops the delegate but leaves the error list as it
 * is.
 */
package org.privofen.tapestry.pages.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.html.BasePage;
import org.apache.tapestry.valid.IValidationDelegate;
import org.apache.tapestry.valid.ValidationDelegate;
import org.apache.tapestry.valid.ValidatorException;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.task.xml.TValidateModelCompartments;
import org.privofen.task.xml.TValidateModelConcentrations;
import org.privofen.task.xml.TValidateModelExcludedReactions;
import org.privofen.task.xml.TValidateModelReactions;
import org.privofen.util.PrivoFenTimer;

/**
 * Base of the model editor pages: runs the model validation tasks on the edited model and keeps
 * the last error list.
 */
public class ModelValidated extends BasePage {

    /**
     * Starts empty, so moveFurtherOrRollBack returns true if no validation has run yet.
     */
    private Collection modelErrorsList = new ArrayList();
    private IValidationDelegate validationDelegate;

    public Collection getModelErrorsList() {
        return modelErrorsList;
    }

    public IValidationDelegate getValidationDelegate() {
        // Created on first use, so a fresh delegate follows each detach.
        if (validationDelegate == null)
            validationDelegate = new ValidationDelegate();
        return validationDelegate;
    }

    public void detach() {
        // Dropped so that errors recorded in this request are not shown the next time the page is
        // used.
        validationDelegate = null;
        super.detach();
    }

    private void keep(ValidationErrors errors) {
        // The errors are copied into a new list, which replaces the previous result outright
        // rather than adding to it.
        modelErrorsList = new ArrayList(errors.getErrors());
    }

    /**
     * The reactions the model refers to by idref, which the reaction check reads for their
     * kinetic parameters.
     */
    private static PrivofenSubmission submissionOf(Model model) {
        PrivofenSubmission sub = new PrivofenSubmission();
        // Any idref that is neither a Reaction nor an EnzymaticReaction is left out of the
        // submission.
        for (java.util.Enumeration e = model.enumerateModelReaction(); e.hasMoreElements();) {
            Object idref = ((org.privofen.bioimport.reaction2.ModelReaction) e.nextElement()).getIdref();
            if (idref instanceof org.privofen.bioimport.reaction2.Reaction)
                sub.addReaction((org.privofen.bioimport.reaction2.Reaction) idref);
            else if (idref instanceof org.privofen.bioimport.reaction2.EnzymaticReaction)
                sub.addEnzymaticReaction((org.privofen.bioimport.reaction2.EnzymaticReaction) idref);
        }
        return sub;
    }

    public void validateModelCompartments(XMLModelFacade mr) throws PrivoFenDatabaseException {
        Model model = mr.getModel();
        ValidationErrors errors = new ValidationErrors();
        // The Vector passed here is discarded; only the compartment errors are kept.
        new TValidateModelCompartments(model.enumerateModelCompartments(), errors, new Vector(), model.getName())
                .execute(new XDebug());
        keep(errors);
    }

    public void validateModelReactions(XMLModelFacade mr) throws PrivoFenDatabaseException {
        Model model = mr.getModel();
        ValidationErrors errors = new ValidationErrors();
        new TValidateModelReactions(errors, 0, new PrivoFenTimer(false), submissionOf(model), new Hashtable(), model, new Vector())
                .execute(new XDebug());
        keep(errors);
    }

    public void validateModelConcentrations(XMLModelFacade mr) throws PrivoFenDatabaseException {
        Model model = mr.getModel();
        ValidationErrors errors = new ValidationErrors();
        // Compartments and reactions are checked first only for what they pass on. The same Vector
        // goes to the compartment task and then to the concentration task, and the Hashtable goes
        // from the reaction task to the concentration task. Their own errors go to throwaway
        // ValidationErrors, so only concentration errors are kept.
        Vector compartments = new Vector();
        new TValidateModelCompartments(model.enumerateModelCompartments(), new ValidationErrors(), compartments,
                model.getName()).execute(new XDebug());
        Hashtable defined = new Hashtable();
        new TValidateModelReactions(new ValidationErrors(), 0, new PrivoFenTimer(false), submissionOf(model), defined, model,
                new Vector()).execute(new XDebug());
        new TValidateModelConcentrations(model.getName(), 1, defined, model.enumerateModelConcentration(), errors,
                compartments).execute(new XDebug());
        keep(errors);
    }

    public void validateModelExcludedReactions(XMLModelFacade mr) throws PrivoFenDatabaseException {
        Model model = mr.getModel();
        ValidationErrors errors = new ValidationErrors();
        // The reaction check runs first with discarded errors. Its Vector is then handed to the
        // excluded-reaction check, whose errors alone are kept.
        Vector kinetic = new Vector();
        new TValidateModelReactions(new ValidationErrors(), 0, new PrivoFenTimer(false), submissionOf(model), new Hashtable(),
                model, kinetic).execute(new XDebug());
        new TValidateModelExcludedReactions(model, model.getExcludedReactions(), kinetic, errors)
                .execute(new XDebug());
        keep(errors);
    }

    /**
     * With errors from the last validation the model is restored from its backup, the errors go
     * to the delegate and false is returned.
     */
    public boolean moveFurtherOrRollBack(XMLModelFacade mr, IRequestCycle cycle)
            throws IOException, ClassNotFoundException {
        // The model is left untouched when there is nothing to report.
        if (modelErrorsList.isEmpty())
            return true;
        mr.restoreModel();
        // Each error is turned into text with String.valueOf, so a null entry is recorded as
        // "null".
        for (Iterator it = modelErrorsList.iterator(); it.hasNext();)
            getValidationDelegate().record(new ValidatorException(String.valueOf(it.next())));
        return false;
    }
}
