/*
 * Entry page for building a model in the session's XMLModelFacade. External activation copies its
 * parameters into the cycle and calls createModel. createModel loads the model named by the first
 * parameter, or builds a default-compartment model when there are none, and clears the changed
 * flag. The other listeners move to the compartment, concentration or misc-information pages, or
 * replace the facade with a fresh model. makeModelPersistent stamps a change log and submits the
 * model.
 */
package org.privofen.tapestry.pages.model;

import java.io.IOException;
import java.util.Date;

import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.RedirectException;
import org.privofen.bioimport.reaction2.Change_log;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.model.ModelExamplesCreator;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.util.Authenticate;

/**
 * Page that serves as an entrance for correct manipulation of the model via XML
 */
public abstract class ModelHomePage
    extends
        ModelValidated
    implements
        IExternalPage {

    public ModelHomePage() {
        super();
    }

    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        // The parameters are kept on the cycle so that createModel reads them the same way,
        // whether called from here or as a listener.
        cycle.setServiceParameters(parameters);
        createModel(cycle);
    }

    public void createModel(IRequestCycle cycle) {
        Visit visit = (Visit) cycle.getPage().getVisit();
        Object[] parameters = cycle.getServiceParameters();
        try {
            // No parameters means a new model with a default compartment. Otherwise the first
            // parameter is passed to the XMLModelFacade constructor.
            if (parameters == null) {
				createTwoRndCompNewModel(cycle);
			} else {
                // get Authenticate, but if not available, get one using the
                // cookies
                Authenticate authenticate = visit.getAuthenticate();
                if (authenticate == null) {
                    authenticate = new Authenticate(cycle.getRequestContext().getRequest().getCookies(), null);
                }
                visit.setXMLModelFacade(new XMLModelFacade((String) parameters[0]));
            }
            // This is reached only when loading or building succeeded.
            setModelHasChanged(false);
        } catch (PrivoFenDatabaseException e) {
            ((Visit) getPage().getVisit()).addToStack(e);
        } catch (ClassNotFoundException e) {
            ((Visit) getPage().getVisit()).addToStack(e);
        } catch (IOException e) {
            ((Visit) getPage().getVisit()).addToStack(e);
        }
    }
    
    public void makeModelPersistent(IRequestCycle cycle) throws PrivoFenDatabaseException, ClassNotFoundException,
			IOException {
        Visit visit = (Visit) cycle.getPage().getVisit();
        XMLModelFacade mr = visit.getXMLModelFacade();
        
        // Without an Authenticate in the visit, one is built from the request cookies to get the
        // user name for the change log.
        Authenticate authenticate = visit.getAuthenticate();
        if (authenticate == null) {
            authenticate = new Authenticate(cycle.getRequestContext().getRequest().getCookies(), new XDebug());
        }

        // A new change log replaces the model's, with the submitted and last-modified dates both
        // taken from the current time.
        Change_log cl = new Change_log ();
        cl.setUser_name(authenticate.getUserName());
        cl.setDateSubmitted(new Date());
        cl.setDateLastModified(new Date());
        mr.getModel().setChange_log(cl);

        visit.submit(getValidationDelegate(), mr.getModelSubmission());
        // Only an error-free submission leaves for "searchModels.action"; with errors the listener
        // returns and the page renders again with the delegate's messages.
        if (!getValidationDelegate().getHasErrors()) {
            throw new RedirectException("searchModels.action");
        }
    }

    public void launchViewModeCompartments(IRequestCycle cycle) throws ClassNotFoundException, IOException {
        Visit visit = (Visit) cycle.getPage().getVisit();
        cycle.activate("ViewModelCompartments");
    }

    public void launchModelConcentrations(IRequestCycle cycle) throws ClassNotFoundException, IOException {
        Visit visit = (Visit) cycle.getPage().getVisit();
        cycle.activate("ModelConcentrations");
    }

    public void goToFinalStage(IRequestCycle cycle) {
        // beginEdit is given the session model before activate, so the page opens on it.
        ViewMiscInformation page = (ViewMiscInformation) cycle.getPage("ViewMiscInformation");
        page.beginEdit(cycle, ((Visit) cycle.getPage().getVisit()).getXMLModelFacade().getModel());
        cycle.activate(page);
    }

    public void createNewModel(IRequestCycle cycle) {
        Visit visit = (Visit) cycle.getPage().getVisit();
        visit.setXMLModelFacade(new XMLModelFacade ());
    }

    public void createTwoRNewModel(IRequestCycle cycle) throws PrivoFenDatabaseException, IOException,
            ClassNotFoundException {
        Visit visit = (Visit) cycle.getPage().getVisit();
        // Replaces any model in the session; one reaction is then added by its fixed id.
        visit.setXMLModelFacade(new XMLModelFacade ());
        visit.getXMLModelFacade().addReaction("sp64");
    }

    public void createTwoRndCompNewModel(IRequestCycle cycle) throws PrivoFenDatabaseException, IOException,
    ClassNotFoundException {
		Visit visit = (Visit) cycle.getPage().getVisit();
		ModelExamplesCreator modelCreator = new ModelExamplesCreator();
		// ModelExamplesCreator provides a facade whose model already has a default compartment.
		visit.setXMLModelFacade(modelCreator.createModelFacadeWithDeFaultCompartment());
	}
    
    public abstract void setModelHasChanged(boolean modelHasChanged);
}
