/*
 * Serves a Tapestry page that exports a stored model as an SBML download. An external link
 * activates the page with the model's spid, which is kept in an abstract page property, and the
 * form supplies a level/version code and a diagram-layout flag. On submit, the code picks one of
 * three SBMLWriter classes. A TSBMLModelExport task then runs with that writer, and its output
 * text is streamed back as an attachment named after the spid. Cancelling redirects to the home
 * page.
 */
package org.privofen.tapestry.model;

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

public abstract class ChooseSBMLExportOptionsPage extends BasePage implements
        IExternalPage {
    
    /**
     * The three level/version codes compared in formSubmit; any other value selects no writer.
     */
    public static final String STR_SBML_L1_V1 = "L1v1";

    public static final String STR_SBML_L1_V2 = "L1v2";

    public static final String STR_SBML_L2_V1 = "L2v1";

    /**
     * Tapestry supplies the implementations of these abstract accessors, which back the page's
     * spid, layout flag and level/version properties.
     */
    abstract public void setSpid(String spid);

    abstract public String getSpid();

    abstract public boolean isIncludeDiagramLayout();

    abstract public void setIncludeDiagramLayout(boolean includeDiagramLayout);

    abstract public String getSBMLLevelVersion();

    abstract public void setSBMLLevelVersion(String sBMLLevelVersion);

    

    private static Logger log = Logger
            .getLogger(ChooseSBMLExportOptionsPage.class);

    public ChooseSBMLExportOptionsPage() {

    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.tapestry.IExternalPage#activateExternalPage(java.lang.Object[],
     *      org.apache.tapestry.IRequestCycle)
     */
    public void activateExternalPage(Object[] parameters, IRequestCycle cycle) {
        // With null parameters the spid is left as it was; otherwise the first element must exist
        // and be a String, since it is cast without checks.
        if (parameters != null) {
            // just expecting one parameter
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


        // For example, "L1v2" selects SBMLL1V2Writer. The comparisons are case-sensitive, so
        // "l1v2" leaves the writer null and only an error is logged.
        SBMLWriter sbmlWriter = null;
        if(STR_SBML_L1_V1.equals(SBMLLevelVersion)) {
            sbmlWriter = new SBMLL1V1Writer();
        } else if (STR_SBML_L1_V2.equals(SBMLLevelVersion)) {
            sbmlWriter = new SBMLL1V2Writer();
        } else if (STR_SBML_L2_V1.equals(SBMLLevelVersion)) {
            sbmlWriter = new SBMLL2Writer();
        }
        
        if (sbmlWriter != null) {

            TSBMLModelExport exportModelTask = new TSBMLModelExport(modelSpid,
                    sbmlWriter);

            try {

                // The layout flag is set before execute, because execute produces the output that
                // getOutFile reads just below.
                exportModelTask.setIncludeDiagramLayout(isIncludeDiagramLayout());

                exportModelTask.execute(null);
                String model = exportModelTask.getOutFile();

                // With spid sp146 the browser is offered the file sp146.sbml.
                String filename = modelSpid + ".sbml";

                HttpServletResponse response = cycle.getRequestContext()
                        .getResponse();
                response.setContentType("application/sbml+xml");
                response.setHeader("Content-Disposition",
                        "attachment; filename=\"" + filename + "\"");
                PrintStream out = new PrintStream(response.getOutputStream());

                // Closing the PrintStream also closes the wrapped servlet output stream.
                out.print(model);
                out.close();
                response.flushBuffer();
            } catch (IOException e) {
                log.error("Caught IOException", e);
            } catch (PrivoFenDatabaseException e) {
                log.error("Caught PrivoFenDatabaseException", e);
            }
        } else {
            log.error("Unknown SBML level/version: " + SBMLLevelVersion);
        }
    }

    public void formCancel(IRequestCycle cycle) {
        log.debug("Form was cancelled: " + cycle.getPage().getPageName());
        
        PageManager.redirectToHome(cycle, "Submission was canceled.");
    }

}
