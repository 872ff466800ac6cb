/*
 * Applies the reaction-editing form to the submission kept in the HTTP session under
 * sp_submission, then sends the user to the confirm view. updateSubmission works on a plain
 * reaction or, when the submission holds an enzymatic reaction, on that reaction's inner Reaction
 * plus its enzymatic parameters. Each field group is cleared and then refilled only from non-empty
 * form values, so blanking a field removes the matching value from the submission. The changed
 * submission is stored back in the session and on the request for the next page.
 */
package org.privofen.action.edit;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.privofen.action.ActionRoot;
import org.privofen.action.biowizard.CommonUtil;
import org.privofen.bioimport.reaction2.EnzymaticParameters;
import org.privofen.bioimport.reaction2.EnzymaticReaction;
import org.privofen.bioimport.reaction2.KBKP;
import org.privofen.bioimport.reaction2.KBackward;
import org.privofen.bioimport.reaction2.KForward;
import org.privofen.bioimport.reaction2.KMichaelis;
import org.privofen.bioimport.reaction2.Kp;
import org.privofen.bioimport.reaction2.Left;
import org.privofen.bioimport.reaction2.Molecule;
import org.privofen.bioimport.reaction2.Parameters;
import org.privofen.bioimport.reaction2.Publications;
import org.privofen.bioimport.reaction2.Reaction;
import org.privofen.bioimport.reaction2.Ref;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.bioimport.reaction2.VMax;
import org.privofen.bioimport.reaction2.VMax_EnzymeConcentration;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.form.SpecifyReactionParameters;
import org.privofen.model.XDebug;

public class EditReaction extends ActionRoot {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                     HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws Exception {
        SpecifyReactionParameters reactionForm = (SpecifyReactionParameters) form;
        xdebug.logMsg(this, "Starting Edit Reaction");
        PrivofenSubmission submission = (PrivofenSubmission) request.getSession(true).getAttribute("sp_submission");
        updateSubmission(reactionForm, submission, request);

        // set return page to editview
        String path = actionForward.getPath();
        // The query string is added to whatever path the mapping supplied; a forward path /p
        // becomes /p?view=confirm.
        path = path + "?view=confirm";

        actionForward = new ActionForward(path);
        xdebug.logMsg(this, "ActionForward:  " + actionForward);

        xdebug.logMsg(this, "Ending View Details");

        return actionForward;
    }

    public void updateSubmission(SpecifyReactionParameters form, PrivofenSubmission submission, HttpServletRequest request)
            throws MarshalException, ValidationException {
        Reaction reaction = null;

        // An enzymatic reaction wraps a Reaction, so molecules, publications and basic rates are
        // always edited on the inner Reaction; only the description and the enzymatic parameters
        // depend on which kind was found.
        EnzymaticReaction er = CommonUtil.extractEnzymaticReaction(submission);
        if (er == null) {
            reaction = CommonUtil.extractReaction(submission);
        } else {
            reaction = er.getReaction();
        }

        // When there is an enzymatic reaction, the description is stored on it rather than on its
        // inner Reaction.
        if (er != null) {
            er.setDescription(form.getDesc());
        } else {
            reaction.setDescription(form.getDesc());
        }

        // update all the substrates interaction sites
        Left left = reaction.getLeft();
        Enumeration list = left.enumerateMolecule();
        int i = 0;
        // Form sites are matched to left-hand molecules by position: the first molecule takes
        // getSite(0), the second getSite(1), and so on.
        while (list.hasMoreElements()) {
            Molecule molecule = (Molecule) list.nextElement();
            String site = form.getSite(i);
            // a blank site field means no site
            molecule.setInteraction_site(site == null || site.trim().length() == 0 ? null : site);
            i++;
        }


        // rebuild the publication list from the form's pmids and free-text references
        Publications pb = reaction.getPublications();
        // Both lists are cleared first, so references removed in the form disappear instead of
        // staying beside the new ones.
        pb.clearRef();
        pb.clearOther_reference();
        // The form offers three publication slots, 0 to 2; each slot may add one pmid, one
        // free-text reference, both or neither.
        for (int refIndex = 0; refIndex < 3; refIndex++) {
            Ref ref = null;
            String pmid = form.getPublication(refIndex);
            if (pmid != null && pmid.length() > 0) {
                ref = new Ref();
                // A pmid must be a decimal number; text such as "abc" makes Long.parseLong throw
                // NumberFormatException after the lists have already been cleared.
                ref.setPmid(Long.parseLong(pmid));
                pb.addRef(ref);
            }

            String otherRef = form.getPublicationNote(refIndex);
            if (otherRef != null && otherRef.length() > 0) {
                pb.addOther_reference(otherRef);
            }
        }

        // 1st Deal with Basic Parameter Types - Reaction Level
        Parameters rxnParams = reaction.getParameters();

        // Each rate is set to null before the check, so an empty field deletes it; a filled field
        // needs a number Double.parseDouble accepts and a unit name that UnitType.valueOf
        // recognises.
        rxnParams.setKForward(null);
        if (form.getK_forward() != null && form.getK_forward().length() > 0) {
            KForward kf = new KForward();
            kf.setValue(Double.parseDouble(form.getK_forward()));
            kf.setUnit(UnitType.valueOf(form.getK_forward_unit()));
            rxnParams.setKForward(kf);
        }

        rxnParams.setKBackward(null);
        if (form.getK_backward() != null && form.getK_backward().length() > 0) {
            KBackward kb = new KBackward();
            kb.setValue(Double.parseDouble(form.getK_backward()));
            kb.setUnit(UnitType.valueOf(form.getK_backward_unit()));
            rxnParams.setKBackward(kb);
        }

        // Deal with Enzymatic Parameters if this is an enzymatic reaction
        EnzymaticParameters erParams = null;
        // Only enzymatic reactions carry these parameters; for a plain reaction the form's
        // Michaelis, kp, Vmax, enzyme concentration and k1/kp fields are ignored.
        if (er != null) {
            erParams = er.getEnzymaticParameters();

            erParams.setKMichaelis(null);
            if (form.getK_michaelis() != null && form.getK_michaelis().length() > 0) {
                KMichaelis km = new KMichaelis();
                km.setValue(Double.parseDouble(form.getK_michaelis()));
                km.setUnit(UnitType.valueOf(form.getK_michaelis_unit()));
                erParams.setKMichaelis(km);
            }

            erParams.setKp(null);
            if (form.getK_p() != null && form.getK_p().length() > 0) {
                Kp kp = new Kp();
                kp.setValue(Double.parseDouble(form.getK_p()));
                kp.setUnit(UnitType.valueOf(form.getK_p_unit()));
                erParams.setKp(kp);
            }

            erParams.setVMax(null);
            if (form.getV_max() != null && form.getV_max().length() > 0) {
                VMax vmax = new VMax();
                vmax.setValue(Double.parseDouble(form.getV_max()));
                vmax.setUnit(UnitType.valueOf(form.getV_max_unit()));
                erParams.setVMax(vmax);
            }

            erParams.setVMax_EnzymeConcentration(null);
            if (form.getEnzyme_concentration() != null && form.getEnzyme_concentration().length() > 0) {
                VMax_EnzymeConcentration vmaxEC = new VMax_EnzymeConcentration();
                vmaxEC.setValue(Double.parseDouble(form.getEnzyme_concentration()));
                vmaxEC.setUnit(UnitType.valueOf(form.getEnzyme_concentration_unit()));
                erParams.setVMax_EnzymeConcentration(vmaxEC);
            }

            erParams.setKBKP(null);
            if (form.getK1_over_kp() != null && form.getK1_over_kp().length() > 0) {
                // KBKP is the only parameter here that is stored without a unit.
                KBKP kbkp = new KBKP();
                kbkp.setValue(Double.parseDouble(form.getK1_over_kp()));
                erParams.setKBKP(kbkp);
            }
        }

        // consequence of the above is that we need to set submission in session
        request.getSession(true).setAttribute("sp_submission", submission);
        // Besides the session copy set just above, the submission is put on the request so the
        // next page can also read it from request scope.
        request.setAttribute("sp_submission", submission);
    }
}
