/*
 * Writes the reaction held in the session under sp_submission to the database and sends the user
 * to the saved reaction's page. A reaction that already has a spid is updated in place by
 * TUpdateReactions. One without a spid is validated and imported under the name of the user taken
 * from the request cookies. A missing reaction or validation errors end the action early with a
 * message and a different forward.
 */
package org.privofen.action.edit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.action.DBWriteAccess;
import org.privofen.action.Secure;
import org.privofen.action.biowizard.CommonUtil;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.XMLImport;
import org.privofen.model.XDebug;
import org.privofen.util.Authenticate;
import org.privofen.task.xml.TUpdateReactions;

public class SaveEditReaction extends ActionRoot implements Secure, DBWriteAccess {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws Exception {
        ActionForward forward = null;
        xdebug.logMsg(this, "Starting Save Edit Reaction");
        PrivofenSubmission submission = (PrivofenSubmission) request.getSession(true).getAttribute("sp_submission");

        String spid = null;
        Reaction r = null;
        EnzymaticReaction er = null;
        // The spid comes from the enzymatic reaction when the submission has one; only otherwise
        // is the plain reaction looked up.
        er = CommonUtil.extractEnzymaticReaction(submission);
        if (er != null) {
            spid = er.getSpid();
        } else {
            r = CommonUtil.extractReaction(submission);
            if (r == null) {
                // the session that held the reaction has ended
                request.setAttribute("userMsg", "No reaction to save: the session has ended.");
                return new ActionForward(PRIVOFEN_MAINPAGE);
            }
            spid = r.getSpid();
        }

        String userMsg = "Reaction successfully updated.";
        if (spid == null) {
            // A reaction built by the create-reaction wizard has no spid yet: TUpdateReactions only
            // updates stored reactions, so the new one is imported (and given its spid) instead.
            XMLImport xmlImport = new XMLImport(submission,
                    new Authenticate(request.getCookies(), xdebug).getUserName());
            xmlImport.validateXML();
            // If validation reports any error, nothing is saved and the user returns to the
            // confirm view with the error list in userMsg.
            if (xmlImport.getErrors().getErrors().size() > 0) {
                request.setAttribute("userMsg", "Reaction not saved: " + xmlImport.getErrors().getErrors());
                return new ActionForward("/viewDetails.action?view=confirm");
            }
            xmlImport.saveSubmission();
            // The spid is read after saveSubmission, when the reaction object carries the id that
            // the earlier read found null.
            spid = (er != null) ? er.getSpid() : r.getSpid();
            userMsg = "Reaction successfully saved.";
        } else {
            TUpdateReactions tur = new TUpdateReactions(submission, null);
            tur.execute(xdebug);
        }

        xdebug.logMsg(this, "ActionForward:  " + actionForward);
        xdebug.logMsg(this, "Ending Save Edit Reaction");

        forward = mapping.findForward("success");
        String path = forward.getPath();
        // The message travels as a query parameter; spid 42 gives
        // ?spid=42&view=html&userMsg=Reaction successfully updated.
        path = path + "?spid=" + spid + "&view=html" + "&userMsg=" + userMsg;
        forward = new ActionForward(path);
        if (forward != null) {
            return forward;
        }

        return actionForward;
    }
}
