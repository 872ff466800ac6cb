/*
 * Reads the uploaded file as text, then parses and validates it with an XMLImport created for the
 * user named by the cookies. The submission is saved only when validation found no errors. On
 * errors the error list goes into the request and nothing is saved. Either way a user message is
 * set and the given forward is returned.
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.bioimport.XMLImport;
import org.privofen.form.SpecifyXMLFile;
import org.privofen.model.XDebug;
import org.privofen.util.Authenticate;

/**
 * Imports an uploaded submission file with XMLImport as the logged-in user;
 * a file with validation errors is refused whole, its errors in req.
 * validationErrors.
 */
public class UploadXML extends ActionRoot implements Secure, DBWriteAccess {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward forward, XDebug xdebug) throws Exception {
        SpecifyXMLFile fileForm = (SpecifyXMLFile) form;
        String user = new Authenticate(request.getCookies(), xdebug).getUserName();
        XMLImport xmlImport = new XMLImport(user, xdebug);
        // The bytes are always decoded as UTF-8, whatever encoding the file's XML declaration
        // names.
        xmlImport.parseImportFile(new String(fileForm.getXMLFile().getFileData(), "UTF-8"));
        xmlImport.validateXML();
        if (xmlImport.getErrors().hasErrors()) {
            request.setAttribute("validationErrors", xmlImport.getErrors().getErrors());
            setUserMessage("The submission was refused: it has validation errors.", request, xdebug);
        } else {
            xmlImport.saveSubmission();
            setUserMessage("The submission " + fileForm.getXMLFile().getFileName() + " was saved.", request, xdebug);
        }
        return forward;
    }
}
