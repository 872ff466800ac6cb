/*
 * Exports the model named by the form's spid in SBML level 2 and streams it to the client as a
 * ".sbml.xml" download. An SBMLL2Writer is handed to TSBMLModelExport, the task is executed, and
 * its output string is written to the response writer, which is then closed. The method returns
 * null rather than the supplied forward, as the level 1 action does.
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
import org.privofen.task.model.SBMLL2Writer;
import org.privofen.task.model.TSBMLModelExport;

public class ExportModelSBML_L2 extends ActionRoot {

 /**
  * Build an action that uses the TSBMLModelExport class to export the model
  * in the sbml level two format
  */
 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  xdebug.logMsg(this, "Entering Action:  Export Model SBML level 2");
  SpecifyPrivoFenEntity speForm = (SpecifyPrivoFenEntity) form;
  String spid = speForm.getSpid();
  xdebug.logMsg(this, "Exporting Model with SPID:  "+spid);
  TSBMLModelExport exportModelTask = new TSBMLModelExport(spid, new SBMLL2Writer());
  exportModelTask.execute(xdebug);
  String model = exportModelTask.getOutFile();
  String filename = ".sbml.xml";
  response.setContentType("APPLICATION/OCTET-STREAM"); 
  response.setHeader("Content-Disposition","attachment; filename=\"" + filename + "\"");
  PrintWriter out = response.getWriter();
  out.write(model);
  out.close();
  // The exit message names a generic SBML export while the entry message names level 2, so log
  // lines for both SBML actions end the same way.
  xdebug.logMsg(this, "Exiting Action:  Export SBML Model");
  return null;
 }
}
