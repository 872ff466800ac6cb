/*
 * Shows one entity, chosen by the spid parameter, in the form that the view parameter names. The
 * confirm view needs no database: it summarises the submission held in the session. The edit view
 * redirects to the edit action, and the xml view exports the entity. Any other view, including the
 * default html, runs load. load reads the entity in a transaction and flattens its references and
 * PMIDs into lists for the page. It then adds an image map for a reaction or concentrations for a
 * chemical.
 */
package org.privofen.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.bioimport.DisplaySPSubmission;
import org.privofen.bioimport.XMLExport;
import org.privofen.bioimport.reaction2.PrivofenSubmission;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.ExternalReferences;
import org.privofen.datamodel.LiteratureReference;
import org.privofen.datamodel.LiteratureReferences;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.database.SPDBManager;
import org.privofen.model.XDebug;
import org.privofen.task.TGetConcentrations;
import org.privofen.task.TGetPrivoFenEntity;
import org.privofen.task.diagrams.TViewImage;
import org.privofen.util.PropertyManager;

/**
 * One entity by spid, as the view parameter says: html (the default), xml
 * (its submission), edit (the edit page) or confirm (the session's
 * sp_submission before it is saved). Sets req. entity, aliases, externalRefs
 * (database/ac pairs), pmids, isReaction, isChemical, concentrations (of a chemical), xml.
 */
public class ViewDetails extends ActionRoot {

    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response, ActionForward forward, XDebug xdebug) throws Exception {
        String spid = request.getParameter("spid");
        String view = request.getParameter("view");
        // A missing or empty view falls back to html. An unrecognised value also ends on the html
        // path, since it matches none of the branches below.
        if (view == null || view.length() == 0) {
            view = "html";
        }
        request.setAttribute("spid", spid);
        request.setAttribute("view", view);

        if (view.equals("confirm")) {
            PrivofenSubmission submission = (PrivofenSubmission) request.getSession().getAttribute("sp_submission");
            // With no submission in the session the confirm page is still shown, only without a
            // summary attribute.
            if (submission != null) {
                request.setAttribute("summary", summary(submission));
            }
            return mapping.findForward("confirm");
        }
        if (view.equals("edit")) {
            // The true flag makes this a redirect, so the browser requests the edit action itself;
            // spid is appended as given.
            return new ActionForward("/editPrivoFenEntity.action?spid=" + spid, true);
        }
        if (view.equals("xml")) {
            XMLExport export = new XMLExport(xdebug, (String) PropertyManager.getInstance().get("schema.url"));
            request.setAttribute("xml", export.exportBySpid(spid));
            return mapping.findForward("xml");
        }
        load(spid, request, xdebug);
        return forward;
    }

    /** Puts the entity and its aliases, references and PMIDs in the request. */
    static void load(String spid, HttpServletRequest request, XDebug xdebug) throws Exception {
        SPDBManager dbm = new SPDBManager();
        try {
            dbm.beginTxn();
            TGetPrivoFenEntity task = new TGetPrivoFenEntity(spid);
            task.setObtainTransactionsFrom(dbm);
            task.setEmbeddedTask(true);
            task.execute(xdebug);
            // This call sets isReaction and isChemical, which the checks after the finally block
            // unbox. If it throws, the exception propagates and those checks are never reached.
            load(task, request);
            dbm.commitTxn();
        } finally {
            dbm.abortTxn();
            dbm.close();
        }
        // The image and the concentrations are fetched after the transaction is closed. A reaction
        // gets an image map, a chemical gets its concentrations, and any other entity gets
        // neither.
        if (((Boolean) request.getAttribute("isReaction")).booleanValue()) {
            TViewImage image = new TViewImage(spid, false, false, false);
            image.execute(xdebug);
            request.setAttribute("imageMap", image.getNamedChemicalImageMap());
        } else if (((Boolean) request.getAttribute("isChemical")).booleanValue()) {
            TGetConcentrations concentrations = new TGetConcentrations();
            concentrations.setChemicalSPID(spid);
            concentrations.execute(xdebug);
            request.setAttribute("concentrations", concentrations.iterator());
        }
    }

    private static void load(TGetPrivoFenEntity task, HttpServletRequest request) {
        PrivoFenEntity entity = task.getPrivoFenEntity();
        request.setAttribute("entity", entity);
        request.setAttribute("aliases", task.getAliases());

        List refs = new ArrayList();
        ExternalReferences er = entity.getExternalReferences();
        if (er != null) {
            String[] dbs = er.getDatabases();
            // Each accession code becomes its own pair. A database X with codes A1 and A2 yields
            // {X, A1} and {X, A2}; a database with no codes adds nothing.
            for (int i = 0; i < dbs.length; i++) {
                String[] acs = er.getAccessionCodes(dbs[i]);
                for (int j = 0; j < acs.length; j++) {
                    refs.add(new String[] { dbs[i], acs[j] });
                }
            }
        }
        request.setAttribute("externalRefs", refs);

        List pmids = new ArrayList();
        LiteratureReferences lr = entity.getLiteratureReferences();
        if (lr != null) {
            for (Iterator i = lr.iterator(); i.hasNext();) {
                LiteratureReference r = (LiteratureReference) i.next();
                // References without a valid PMID are left out, so this list can be shorter than
                // the references.
                if (r.isPMIDValid()) {
                    pmids.add(String.valueOf(r.getPMID()));
                }
            }
        }
        request.setAttribute("pmids", pmids);
        String type = entity.getClass().getName();
        // Keeps the simple class name, so a.b.ReactionImpl gives ReactionImpl. A class with no dot
        // in its name gives -1 from lastIndexOf, so the whole name is kept.
        request.setAttribute("type", type.substring(type.lastIndexOf('.') + 1));
        // A reaction is recognised by its class-name suffix and a chemical by its type. The
        // reaction check in load is tested first.
        request.setAttribute("isReaction", Boolean.valueOf(type.endsWith("ReactionImpl")));
        request.setAttribute("isChemical", Boolean.valueOf(entity instanceof Chemical));
    }

    static String summary(PrivofenSubmission submission) {
        DisplaySPSubmission d = new DisplaySPSubmission(submission);
        return d.displayComponents() + d.displayReactions() + d.displayEnzymatics() + d.displayModels()
                + d.displayPathways();
    }
}
