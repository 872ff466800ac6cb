/*
 * Exports a stored model as an SBML file download. An external link passes the model's spid, which
 * activateExternalPage saves in page state. The form then sets the SBML level/version and whether
 * to include diagram layout. formSubmit picks the matching SBMLWriter, runs TSBMLModelExport, and
 * writes its output straight into the HTTP response as an attachment. I/O and database errors
 * redirect to the home page with a message.
 */
package org.privofen.tapestry.pages.model;

import java.io.IOException;
import java.io.PrintStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.tapestry.IExternalPage;
import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.html.BasePage;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.tapestry.util.PageManager;
import org.privofen.task.model.SBMLL1V1Writer;
import org.privofen.task.model.SBMLL1V2Writer;
import org.privofen.task.model.SBMLL2Writer;
import org.privofen.task.model.SBMLWriter;
import org.privofen.task.model.TSBMLModelExport;

public abstract class ChooseSBMLExportOptionsPage extends BasePage
implements IExternalPage {

  /**
   * These are the level/version values the form's choice must submit; any other value gets no
   * writer.
   */
  public static final String STR_SBML_L1_V1 = "L1v1";
  public static final String STR_SBML_L1_V2 = "L1v2";
  public static final String STR_SBML_L2_V1 = "L2v1";

  private static Logger log = Logger
      .getLogger(ChooseSBMLExportOptionsPage.class);

  public abstract void setSpid(String spid);
  
  public abstract String getSpid();
  
  public abstract boolean isIncludeDiagramLayout();
  
  public abstract void setIncludeDiagramLayout(boolean includeDiagramLayout);
  
  public abstract String getSBMLLevelVersion();
  
  public abstract void setSBMLLevelVersion(String sbmlLevelVersion);

  public ChooseSBMLExportOptionsPage() {
    super();
  }

  public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
    if (parameters != null) {
      // Only the first parameter is used. With no parameters, the spid already in page state
      // stays.
      String spid = (String) parameters[0];
      log.debug("spid = " + spid);
      setSpid(spid);
    }
  }

  public void formSubmit(IRequestCycle cycle) {
    log.debug("Form was submitted: " + cycle.getPage().getPageName());
    
    String modelSpid = getSpid();
    String SBMLLevelVersion = getSBMLLevelVersion();
    
    log.debug("Exporting Model (" + SBMLLevelVersion + ") with SPID:  " + modelSpid);
    
    SBMLWriter sbmlWriter = null;
    
    // Comparing from the constant side handles a null selection. It then falls through to the
    // "Unknown writer" log, and no response is written.
    if (STR_SBML_L1_V1.equals(SBMLLevelVersion)) {
    	sbmlWriter = new SBMLL1V1Writer();
    } else if (STR_SBML_L1_V2.equals(SBMLLevelVersion)) {
    	sbmlWriter = new SBMLL1V2Writer();
    } else if (STR_SBML_L2_V1.equals(SBMLLevelVersion)) {
    	sbmlWriter = new SBMLL2Writer();
    }
    
    if (sbmlWriter!=null) {
	    TSBMLModelExport exportModelTask = new TSBMLModelExport(modelSpid,sbmlWriter);
	    try {
	    	
	    	// set sbml options
	    	exportModelTask.setIncludeDiagramLayout(isIncludeDiagramLayout());
	    	
	    	// run task
	    	exportModelTask.execute(null);
	    	String model = exportModelTask.getOutFile();
	    	// strip characters that could break out of the header value
	    	String filename = String.valueOf(modelSpid).replaceAll("[\\r\\n\"]", "") + ".sbml";
	    	
	    	HttpServletResponse response = cycle.getRequestContext().getResponse();
	    	response.setContentType("application/sbml+xml");
	    	response.setHeader("Content-Disposition", "attachment; filename=\""+filename+"\"");
	    	// The stream is closed before flushBuffer, so the whole model text has been handed to
	    	// the response by then.
	    	PrintStream out = new PrintStream(response.getOutputStream());
	    	out.print(model);
	    	out.close();
	    	response.flushBuffer();
	    } catch (IOException e) {
	      log.error("Caught IOException", e);
	      // Both failure types lead to the same user-facing message; the details go only to the
	      // log.
	      PageManager.redirectToHome(cycle, "The model could not be exported.");
	    } catch (PrivoFenDatabaseException e) {
	      log.error("Caught PrivoFenDatabaseException", e);
	      PageManager.redirectToHome(cycle, "The model could not be exported.");
	    }
    } else {
    	log.error("Unknown writer: "+ SBMLLevelVersion );
    }
    
  }

  public void formCancel(IRequestCycle cycle) {
    log.debug("Form was cancelled: " + cycle.getPage().getPageName());
    String text = "Submission was canceled.";
    PageManager.redirectToHome(cycle, text);
  }

}
