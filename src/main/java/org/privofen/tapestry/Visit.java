/*
 * Per-user Tapestry state kept in the session: the model facade being edited, the last accepted
 * submission, a debug log and the exceptions caught along the way. The user is never stored;
 * getAuthenticate rebuilds it on each call from the cookies of the request that PrivoFenEngine
 * binds to the current thread. submit chains login check, schema validation, import validation and
 * save, and reports every failure through the page's validation delegate instead of throwing.
 */
package org.privofen.tapestry;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.tapestry.valid.IValidationDelegate;
import org.apache.tapestry.valid.ValidatorException;
import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.XMLImport;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.model.XDebug;
import org.privofen.tapestry.model.XMLModelFacade;
import org.privofen.util.Authenticate;

/**
 * Per-user Tapestry state: the model being edited, the last submission, collected errors.
 * The user comes from the login cookies of the current request (set by PrivoFenEngine).
 */
public class Visit implements Serializable {

    private static Logger log = Logger.getLogger(Visit.class);

    /**
     * Static and package-visible so PrivoFenEngine can bind the request for the duration of
     * service and clear it afterwards; it holds the request only for the thread serving it.
     */
    static final ThreadLocal CURRENT_REQUEST = new ThreadLocal();

    private XMLModelFacade xmlModelFacade;
    private PrivofenSubmission submission;
    /**
     * Transient, so it is not serialized with the session; getXDebug recreates an empty one on
     * demand afterwards.
     */
    private transient XDebug xdebug;
    private Vector stack = new Vector();

    /**
     * Returns null when no request is bound to the thread or when building Authenticate throws; in
     * the latter case the exception is logged and kept on the stack. Callers must handle null.
     */
    public Authenticate getAuthenticate() {
        HttpServletRequest request = (HttpServletRequest) CURRENT_REQUEST.get();
        if (request == null)
            return null;
        try {
            return new Authenticate(request.getCookies(), getXDebug());
        } catch (Exception e) {
            addToStack(e);
            return null;
        }
    }

    public XMLModelFacade getXMLModelFacade() {
        return xmlModelFacade;
    }

    public void setXMLModelFacade(XMLModelFacade facade) {
        this.xmlModelFacade = facade;
    }

    public XDebug getXDebug() {
        if (xdebug == null)
            xdebug = new XDebug();
        return xdebug;
    }

    /**
     * Logs the exception at error level and keeps it in the visit's list.
     */
    public void addToStack(Exception e) {
        log.error("error kept in the visit", e);
        stack.add(e);
    }

    public void setSubmission(PrivofenSubmission submission) {
        this.submission = submission;
    }

    /**
     * Schema validation, import validation, then save; each failure is recorded on the delegate
     * and stops the remaining steps.
     */
    public void submit(IValidationDelegate delegate, PrivofenSubmission sub) {
        // Without a logged-in user, one error is recorded and nothing is validated or saved.
        Authenticate auth = getAuthenticate();
        if (auth == null || !auth.isAuthenticated()) {
            delegate.record(new ValidatorException("You must be logged in to submit."));
            return;
        }
        try {
            // An exception here, or in any later step, skips the remaining steps and becomes a
            // single error built from ex.toString(), which gives the class name and message.
            sub.validate();
            XMLImport importer = new XMLImport(sub, auth.getUserName());
            importer.validateXML();
            ValidationErrors errors = importer.getErrors();
            // Each import error becomes its own ValidatorException; the submission is then neither
            // kept in the visit nor saved.
            if (errors.hasErrors()) {
                for (Iterator it = errors.getErrors().iterator(); it.hasNext();)
                    delegate.record(new ValidatorException(String.valueOf(it.next())));
                return;
            }
            // The submission is stored before saving, so the visit still holds it even if
            // saveSubmission throws.
            setSubmission(sub);
            importer.saveSubmission();
        } catch (Exception ex) {
            log.error("submission failed", ex);
            delegate.record(new ValidatorException(ex.toString()));
        }
    }
}
