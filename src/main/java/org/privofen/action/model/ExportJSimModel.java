/*
 * Streams the model named by the form's spid to the client as a download called jsim.mod. A
 * TSBMLModelExport task is built with a JSimWriter and executed. Its output text is written
 * straight into the response, which is closed before the supplied forward is returned.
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
import org.privofen.task.model.JSimWriter;
import org.privofen.task.model.TSBMLModelExport;

public class ExportJSimModel extends ActionRoot {

 /**
  * Build an action that uses the TSBMLModelExport to export the model to the
  * JSIM format
  */
 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  xdebug.logMsg(this, "Entering Action:  Export Model");
  SpecifyPrivoFenEntity speForm = (SpecifyPrivoFenEntity) form;
  String spid = speForm.getSpid();
  xdebug.logMsg(this, "Exporting Model with SPID:  "+spid);
  // The writer passed here selects the output format; the SBML actions pair the same task class
  // with their own writers.
  TSBMLModelExport exportModelTask = new TSBMLModelExport(spid, new JSimWriter());
  exportModelTask.execute(xdebug);
  String model = exportModelTask.getOutFile();
  String filename = "jsim.mod";
  // The octet-stream type with an attachment disposition makes browsers save the body as a file
  // rather than display it.
  response.setContentType("APPLICATION/OCTET-STREAM"); 
  response.setHeader("Content-Disposition","attachment; filename=\"" + filename + "\"");
  PrintWriter out = response.getWriter();
  out.write(model);
  out.close();
  xdebug.logMsg(this, "Exiting Action:  Export Model");
  return actionForward;
 }
}
