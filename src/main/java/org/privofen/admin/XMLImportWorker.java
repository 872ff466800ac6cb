/*
 * Runs an XML import as a background task: _construct validates the submission through XMLImport,
 * then either saves it to the database or, if the validation errors report any, logs each error
 * code and message to the action log and shows an error dialog over the root frame. Nothing is
 * saved when errors are present.
 */
package org.privofen.admin;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.privofen.adapter.ValidationErrors;
import org.privofen.bioimport.XMLImport;

// TODO : create a ParentWorker rather than extending WorkerRoot
public class XMLImportWorker extends WorkerRoot
{

    private XMLImport _xmlImport;

    public XMLImportWorker(XMLImport xmlImport,
                          JFrame rootFrame,
                          ActionLog actionLog)
    {
        _xmlImport = xmlImport;
        _rootFrame = rootFrame;
        _actionLog = actionLog;
    }

    protected void _construct() throws Exception
    {
        // Validate, then save the data to DB if there are no errors
        _xmlImport.validateXML();
        ValidationErrors errors = _xmlImport.getErrors();
        // The errors are read only after validateXML has run, and saveSubmission is reached only
        // on the branch where hasErrors is false.
        if (errors.hasErrors())
        {
            displayErrors(errors);
        }
        else
        {
            _xmlImport.saveSubmission();
            _actionLog.logMsg("XML Submission Saved to database");
            _actionLog.expandAll();
        }
    }

    private void displayErrors(ValidationErrors errors)
    {
        StringBuffer msg = new StringBuffer("Your XML Submission could not be saved due to validation errors.\n");
        msg.append("Check the Message Panel for details");

        _actionLog.setRootMsg("Validation Errors");

        Collection collection = errors.getErrors();
        Collection codeCollection = errors.getErrorCodes();

        // get the error codes and msgs
        Iterator iterator = collection.iterator();
        Iterator codeIterator = codeCollection.iterator();

        // The two collections are walked in step, pairing the n-th code with the n-th message. The
        // message iterator drives the loop, so there must be at least as many codes as messages.
        while(iterator.hasNext())
        {
            Integer errorCode = (Integer)codeIterator.next();
            String errorMsg = (String)iterator.next();
            _actionLog.logMsg("Validation Error Code:  " + errorCode + ", " + errorMsg);
        }
        _actionLog.expandAll();

        JOptionPane.showMessageDialog(_rootFrame,msg.toString(),"Error", JOptionPane.ERROR_MESSAGE);

    }
}
