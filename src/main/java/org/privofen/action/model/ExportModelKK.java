/*
 * Exports the model named by the form's spid to the KineticKit format and sends it as a download
 * named kkModel.g. Unlike the SBML and JSim actions, it uses a dedicated TExportModelKK task
 * rather than TSBMLModelExport with a writer. The task must run before getOutFile is read. The
 * text goes directly into the response rather than through a forwarded view.
 */
package org.privofen.action.model;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.form.SpecifyPrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.model.TExportModelKK;

public class ExportModelKK extends ActionRoot {


 /**
 * Export model to the KineticKit format
 */
 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  xdebug.logMsg(this, "Entering Action:  Export Model To KineticKit");
  SpecifyPrivoFenEntity speForm = (SpecifyPrivoFenEntity) form;
  String spid = speForm.getSpid();
  xdebug.logMsg(this, "Exporting Model with SPID:  "+spid);
  TExportModelKK exportModelTask = new TExportModelKK(spid);
  exportModelTask.execute(xdebug);
  //todo:  this should go back through the struts forward mechanism
  //       for initializing and creating the response
  String model = exportModelTask.getOutFile();
  
  // The filename is fixed, so every export downloads under the same name whatever model spid was
  // requested.
  String filename = "kkModel.g";
  response.setContentType("APPLICATION/OCTET-STREAM"); 
  response.setHeader("Content-Disposition","attachment; filename=\"" + filename + "\"");
  PrintWriter out = response.getWriter();
  out.write(model);
  out.close();
  xdebug.logMsg(this, "Exiting Action:  Export Model To KineticKit");
  return actionForward;
 }
}
