/*
 * Builds a model step by step across requests, keeping a Model in the HTTP session under "model"
 * and changing it according to the form's "page" value. The steps add or remove reactions, set
 * chemical concentrations and buffered flags, name the model, reset it, or save it to the database
 * as the logged-in user. A missing session model is replaced by a new one holding only a "default"
 * compartment, which the concentration step relies on. ActionRoot checks login and write access
 * before any step runs, and every branch except reset returns the "success" forward.
 */
package org.privofen.action;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.SpecifyModel;
import org.privofen.model.Model;
import org.privofen.model.Model_Chemical;
import org.privofen.model.Model_LocalConcentration;
import org.privofen.model.XDebug;
import org.privofen.task.TAddModel;
import org.privofen.task.TGetConcentrationsByReaction;
import org.privofen.util.Authenticate;

/**
 * Secure and DBWriteAccess make ActionRoot demand login and refuse the action while the database
 * is read-only.
 */
public class CreateModel extends ActionRoot implements Secure, DBWriteAccess {

   // Global Objects and Methods  ***********************************

   private HttpSession session;

   /**
    * The session is kept in an instance field that the helpers read, and synchronization on this
    * action object keeps concurrent requests from swapping that field mid-call.
    */
   protected synchronized ActionForward _perform(ActionMapping mapping,
                                    ActionForm form, HttpServletRequest request,
                                    HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws
                                                                                                        Exception {
      xdebug.logMsg(this, "Entering Action:  Create Model");
      session = request.getSession();

      SpecifyModel modelForm = (SpecifyModel) form;
      // Makes sure a session model exists before branching, so every branch works on the model
      // stored in the session.
      Model model = getModel(xdebug);




      /**
       * *************************************************************
       * the modelForm's field "page" selects the
       * functionality to perform.
       *************************************************************
       */

      String pageID = modelForm.getPage();

      xdebug.logMsg(this, "Branching based on PageID:  " + pageID);
      // A null or unrecognised page value runs no branch and still returns the success forward.
      if (pageID != null) {

         if (pageID.equals("add_reaction")) {
            addReaction(request, model, modelForm, xdebug);

         }
         else if (pageID.equals("set_concentrations")) {
            setConcentrations(request, model, modelForm, xdebug);

         }
         else if (pageID.equals("reset_session")) {
            resetSession(xdebug);
            modelForm.setPage("page_start_wizard");
            // Reset replaces the model and returns the "reset" forward instead of success, with
            // the form set back to the wizard start.
            return mapping.findForward("reset");

         }
         else if (pageID.equals("remove_reaction")) {
            removeReaction(request, model, modelForm, xdebug);

         }
         else if (pageID.equals("set_name_description")) {
            setNameDescription(model, modelForm, xdebug);
         }
         else if (pageID.equals("save_model")) {
            Authenticate authenticate = new Authenticate(request.getCookies(), xdebug);
            // The owner is taken from the login cookies right before the save.
            model.setUsername(authenticate.getUserName());
            saveModel(request, model, xdebug);

         }
         else if (pageID.equals("page_start_wizard")) {
            startWizard(xdebug);

         }
      }



      xdebug.logMsg(this, "Exiting Action:  Create Model");
      return actionForward;
   }

   /**
    * get a saved model from the session if there is one
    * otherwise create a new one and return it
    * @param xdebug
    * @return the model stored in the session
    */
   private Model getModel(XDebug xdebug) {
      xdebug.logMsg(this, "Attempting to retrieve Model from session");
      Model model = (Model) session.getAttribute("model");
      if (model == null) {
         xdebug.logMsg(this, "-->  No model exists in session [Fail]:  Creating new model");
         resetSession(xdebug);
      }
      else {
         xdebug.logMsg(this, "-->  Model found in session [Success]");
      }

      // Reads the session again, so a model just created by resetSession is the one returned.
      return (Model) session.getAttribute("model");
   }


   private void saveModel(HttpServletRequest request, Model model, XDebug xdebug) throws
      PrivoFenDatabaseException {
      xdebug.logMsg(this, "Branching to:  Save Model");

      // Database errors from the task propagate to ActionRoot's error forward; userMsg is set only
      // after a successful save.
      TAddModel task = new TAddModel(model);

      xdebug.logMsg(this, "Saving Model to DataBase");
      task.execute(xdebug);
      xdebug.logMsg(this, "-->  Model Saved");
      request.setAttribute("userMsg", "Model Saved to Database");
   }


   private void setNameDescription(Model model, SpecifyModel modelForm, XDebug xdebug) {
      xdebug.logMsg(this, "Branching to:  Set Model Name and Description");
      xdebug.logMsg(this, "Setting Model Name:  " + modelForm.getName());
      xdebug.logMsg(this, "Setting Model Description:  " + model.getDescription());
      xdebug.logMsg(this, "Setting Target Unit:  " + model.getTargetUnit());
      model.setName(modelForm.getName());
      model.setDescription(modelForm.getDescription());
      model.setTargetUnit(modelForm.getTargetUnit());
   }

   private void startWizard(XDebug xdebug) {
      xdebug.logMsg(this, "Branching to:  StartWizard");
      // An existing model is kept, so returning to the wizard start does not discard work in
      // progress.
      if (session.getAttribute("model") != null) {
         return;
      }
      else {
         resetSession(xdebug);
      }
   }

   private void resetSession(XDebug xdebug) {
      xdebug.logMsg(this, "Branching to:  Reset Session");
      Model model = new Model();
      // The compartment name "default" is what setConcentrations looks up when attaching local
      // concentrations.
      model.createAddCompartment("default", 1E-15, "l", "", "");
      session.setAttribute("model", model);
   }

   private void addReaction(HttpServletRequest request, Model model,
                            SpecifyModel modelForm, XDebug xdebug) throws
      PrivoFenDatabaseException {
      xdebug.logMsg(this, "Branching to:  Add Reaction to Model");
      String reactionSPID = modelForm.getReaction();
      Model newmodel = getModel(xdebug);
      newmodel.addReaction(reactionSPID);

      TGetConcentrationsByReaction task = new TGetConcentrationsByReaction(
          reactionSPID);
      // The reaction's concentrations are fetched now, and the task is kept in the session under
      // "task", replaced each time a reaction is added.
      task.execute(xdebug);
      HttpSession session = request.getSession();
      session.setAttribute("task", task);

      request.setAttribute("userMsg", "Reaction SPID:  " + reactionSPID +
                           " Added to Model");
   }

   private void setConcentrations(HttpServletRequest request, Model model,
                                  SpecifyModel modelForm, XDebug xdebug) {
      xdebug.logMsg(this, "Branching to:  Set Concentrations");
      // Each entry has the form "value:spid", and the array must not be null;
      // model.setConcentration is given the whole entry and returns the chemical it applies to.
      String[] conc = modelForm.getConcentration();
      for (int i = 0; i < conc.length; i++) {
         xdebug.logMsg(this, "Storing Concentration Code:  " + conc[i]);

         Model_Chemical model_chemical = model.setConcentration(
             conc[i]);
         // Each submitted chemical has one local concentration in the "default" compartment,
         // carrying the value, unit and provide flag just set on it; a chemical sent again
         // (one that two reactions share) has it replaced.
         Model_LocalConcentration local = null;
         for (Enumeration e = model_chemical.getLocalConcentration(); e.hasMoreElements();) {
            Model_LocalConcentration lc = (Model_LocalConcentration) e.nextElement();
            // Compartments are compared by identity with the model's "default" compartment; if
            // several match, the last one is kept.
            if (lc.get_mCompartment() == model.getCompartment("default")) local = lc;
         }
         if (local == null) {
            model_chemical.addLocalconcentration(model.getCompartment("default"),
                                              100,
                                              model_chemical.
                                              getConcentrationValue(),
                                              model_chemical.
                                              getConcentrationUnit(),
                                              model_chemical.isModelWillProvide());
         } else {
            local.set_concentrationValue(model_chemical.getConcentrationValue());
            local.set_concentrationUnit(model_chemical.getConcentrationUnit());
            local.setModelWillProvide(model_chemical.isModelWillProvide());
         }
      }

      TreeMap map = model.getChemicals();

      // Second pass: every submitted chemical's buffered flag is cleared first, so after the next
      // loop only chemicals listed in the buffered array are true.
      for (int i = 0; i < conc.length; i++) {
         StringTokenizer tokenizer = new StringTokenizer(conc[i], ":");
         tokenizer.nextToken(); //throw away the concentration value
         // E.g. "0.5:C42" discards "0.5" and looks up "C42"; the spid must be a key in the
         // chemicals map, because the lookup result is used directly.
         String spid = (String) tokenizer.nextElement();
         Model_Chemical chemical = (Model_Chemical) map.get(spid);
         chemical.setBuffered(false);

      }

      String buffered[] = modelForm.getBuffered();
      // The buffered array may be null, meaning no chemical is buffered; each spid it lists must
      // also be in the chemicals map.
      if (buffered != null) {
         for (int i = 0; i < buffered.length; i++) {
            xdebug.logMsg(this,
                          "Setting Buffered Flag to True, ChemicalSPID:  " +
                          buffered[i]);
            Model_Chemical chemical = (Model_Chemical) map.get(buffered[i]);
            chemical.setBuffered(true);
         }

      }

      request.setAttribute("userMsg", "Concentrations set");

   }

   private void removeReaction(HttpServletRequest request, Model model,
                               SpecifyModel modelForm, XDebug xdebug) {
      xdebug.logMsg(this, "Branching to:  Remove Reaction from Model");
      String reactionSPID = modelForm.getReaction();
      xdebug.logMsg(this, "Removing Reaction SPID:  " + reactionSPID);
      // Removal goes by the reaction SPID from the form; the "task" kept in the session is left
      // unchanged.
      model.removeReaction(reactionSPID);
      request.setAttribute("userMsg", "Reaction SPID:  " + reactionSPID +
                           " Deleted from Model");
   }

}
