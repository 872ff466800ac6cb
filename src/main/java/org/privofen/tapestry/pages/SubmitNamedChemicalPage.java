/*
 * Takes the NamedChemical bound to the form, wraps it in a submission and passes it through three
 * stages in order: schema validation, import validation and saving. Every failure is recorded on
 * the "delegate" validation bean and no redirect happens, so the form is shown again with its
 * errors. Only a clean run redirects home with a success message. The visit's login supplies the
 * submitting user name, and detach resets the bound chemical between requests.
 */
package org.privofen.tapestry.pages;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.html.BasePage;
import org.apache.tapestry.valid.IValidationDelegate;
import org.apache.tapestry.valid.ValidatorException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.XMLImport;
import org.privofen.bioimport.reaction2.NamedChemical;
import org.privofen.bioimport.reaction2.NamedChemicals;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.Visit;
import org.privofen.tapestry.util.PageManager;
import org.privofen.util.Authenticate;

/**
 *  Form page for submitting a new named chemical.
 *
 */
public abstract class SubmitNamedChemicalPage extends BasePage
{
    private static Logger log = Logger.getLogger( SubmitNamedChemicalPage.class );

    /**
     *  Initialize the Page.
     *
     */
    public void initialize()
    {
        log.debug("initializing...");
    }

    public abstract NamedChemical getNamedChemical();
    public abstract void setNamedChemical(NamedChemical namedChemical);

    /**
     * Replacing the chemical with a new empty one means the next request starts from a blank form
     * and getNamedChemical does not return null.
     */
    public void detach()
    {
        log.debug("Detached");
        // clean up, need this since object may be reused
        this.setNamedChemical(new NamedChemical());

        super.detach();
    }

    public void formSubmit(IRequestCycle cycle)
    {
        log.debug("Form was submitted: "+cycle.getPage().getPageName());
        NamedChemical namedChemical = getNamedChemical();
        log.debug("name = "+namedChemical.getName());
        log.debug("description = "+namedChemical.getDescription());

        // get the delegate set up by the abstract form component
        IValidationDelegate delegate = (IValidationDelegate) getBeans().getBean("delegate");

        // stop here if form data had errors
        if (delegate.getHasErrors())
                return;
        log.debug("the delegate test passed.");
        // An empty spid field is turned into null, so the submission carries no spid instead of an
        // empty one. A null spid is left as it is.
        if (namedChemical.getSpid() != null && namedChemical.getSpid().equals(""))
            namedChemical.setSpid(null);
        //setup submission and submit
        PrivofenSubmission submission = new PrivofenSubmission();
        // The submission holds just this one chemical, wrapped in a NamedChemicals collection.
        NamedChemicals namedChemicals = new NamedChemicals();
        namedChemicals.addNamedChemical(namedChemical);
        submission.setNamedChemicals(namedChemicals);
        log.debug("done setup submission.");
        // submit returns nothing and reports failure only through records on the delegate. That is
        // why the delegate is checked again right after the call.
        submit(delegate, submission);
        // stop here if submission had errors
        if (delegate.getHasErrors())
            return;
        PageManager.redirectToHome(cycle,"Named chemical successfully submitted.");
    }

    public void formCancel(IRequestCycle cycle)
    {
        log.debug("Form was cancelled: "+cycle.getPage().getPageName());
        PageManager.redirectToHome(cycle,"Submission was canceled.");
    }

    /**
     * This method returns the Visit Object.
     *
     * @return Visit
     */
    private Visit getPrivoFenVisit()
    {
        return ((Visit) getPage().getVisit());
    }
    /**
     * Each stage returns at its first failure, so later stages run only when every earlier one
     * passed. Exceptions are turned into ValidatorException records built from their toString
     * text.
     */
    private void submit(IValidationDelegate delegate, PrivofenSubmission submission)
    {
        Visit visit = getPrivoFenVisit();
        Authenticate auth = visit.getAuthenticate();
        try
        {
            submission.validate();
        }
        catch (ValidationException ex)
        {
            log.error("Mixture falied schema validation", ex);
            delegate.record(new ValidatorException(ex.toString()));
            return;
        }
        log.debug("done with submission XML validation.");
        log.debug("submitting as user "+auth.getUserName());
        // The importer is tied to the logged-in user's name, which is read from the Authenticate
        // object held by the visit.
        XMLImport importer = new XMLImport(submission, auth.getUserName());
        log.info("validating submission...");
        try
        {
            importer.validateXML();
        }
        catch (PrivoFenDatabaseException ex)
        {
            log.error("Caught database exception while validating", ex);
            delegate.record(new ValidatorException(ex.toString()));
            return;
        }
        catch (MarshalException ex)
        {
            log.error("Caught marshal exception while validating", ex);
            delegate.record(new ValidatorException(ex.toString()));
            return;
        }
        catch (ValidationException ex)
        {
            log.error("Caught marshal exception while validating", ex);
            delegate.record(new ValidatorException(ex.toString()));
            return;
        }
        log.info("submission validated");
        // Import validation can also fail without an exception, by collecting messages. Each
        // message is cast to String and recorded on its own, so three messages give three recorded
        // errors and nothing is saved.
        ValidationErrors errors = importer.getErrors();
        if (errors.hasErrors())
        {
            Collection errs = errors.getErrors();
            Iterator iter = errs.iterator();
            log.info("submission did not pass validation. ");
            while (iter.hasNext())
            {
                String e = (String)iter.next();
                log.error(e);
                delegate.record(new ValidatorException(e));
            }
            return;
        }
        // The submission is stored on the visit once it has passed both validations, before the
        // save is tried. It stays stored even if the save then fails.
        visit.setSubmission(submission);
        try
        {
            importer.saveSubmission();
        }
        catch (PrivoFenDatabaseException ex)
        {
            log.error("Caught database exception while saving", ex);
            delegate.record(new ValidatorException(ex.toString()));
            return;
        }
        log.info("submission validated");
    }

}
