/*
 * Adds a compartment to the Model bean held in the HTTP session under "model", using the name,
 * volume and unit from a CompartmentsForm. The bean is read, changed in place and stored back
 * under the same key. The mapping's "success" forward is returned instead of the supplied one.
 */
package org.privofen.action.model;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.action.DBWriteAccess;
import org.privofen.action.Secure;
import org.privofen.form.edit.CompartmentsForm;
import org.privofen.model.Model;
import org.privofen.model.XDebug;

public class StoreCompartments extends ActionRoot 
                           implements Secure, DBWriteAccess {

 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  xdebug.logMsg(this, "Starting StoreCompartments");
  CompartmentsForm cform = (CompartmentsForm) form;
  HttpSession session = request.getSession();
  Model model_bean = (Model)session.getAttribute("model");
  xdebug.logMsg(this, "Retrieving Model from the request:  "+model_bean);
  // A model must already be in the session; if the attribute is missing this call throws a
  // NullPointerException. The last two arguments are passed as empty strings.
  model_bean.createAddCompartment(cform.getNewCompartmentName(),
                         cform.getVolume(), cform.getUnit(), "", "");
  session.setAttribute("model", model_bean);
  return (mapping.findForward("success"));
 }//perform
}
