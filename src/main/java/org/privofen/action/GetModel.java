package org.privofen.action;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.bioimport.XMLExport;
import org.privofen.form.SpecifyPrivoFenEntity;
import org.privofen.model.Model;
import org.privofen.model.XDebug;
import org.privofen.task.TGetModel;
import org.privofen.util.PropertyManager;

public class GetModel extends ActionRoot {

    /**
     * retrieves data for the Model specified by the SPID of the form bean
     * if the view=xml request parameter is passed in then the data selected from the database will be
     * converted to xml and written to the response; an SPID of "all" exports every Model
     * otherwise the model is retrieved and stored in the session
     * @param mapping - struts ActionMapping
     * @param form - the Form Bean specified in the struts-config file
     * @param request - the HttpServletRequest being sent from the browser
     * @param response - the HttpServletResponse to be sent to the browser
     * @param actionForward - the specified forward
     * @param xdebug - XDebug object for tracing back errors
     * @return the actionForward
     * @exception Exception if an error occurs
     */
    protected ActionForward _perform(ActionMapping mapping, ActionForm form,
                                     HttpServletRequest request, HttpServletResponse response,
                                     ActionForward actionForward, XDebug xdebug)
            throws Exception {

        xdebug.logMsg(this, "Entering Action:  Get Model");

        SpecifyPrivoFenEntity speForm = (SpecifyPrivoFenEntity) form;
        String spid = speForm.getSpid();
        xdebug.logMsg(this, "Retrieving Model with SPID:  " + spid);

        String view = request.getParameter("view");
        if (view != null && view.equals("xml")) {
            PropertyManager pManager = PropertyManager.getInstance();
            String schema = (String) pManager.get("schema.url");

            response.setContentType("text/xml");
            XMLExport export = new XMLExport(xdebug, schema);
            PrintWriter pout = response.getWriter();

            if (spid.equals("all")) {
                pout.write(export.exportAll());
            }
            else {
                //get one model object using the SPID and return it in XML format
                pout.write(export.exportBySpid(spid));
            }

            pout.flush();
            // the XML has been written: no view after it
            actionForward = null;
        }
        else {
            //get one model object using the SPID and return it in javabean format
            if (spid != null) {

                TGetModel getModelTask = new TGetModel(true);
                getModelTask.execute(xdebug);
                Model modelTo = getModelTask.getModelBySpid(spid, true);
                request.getSession().setAttribute("model", modelTo);

                request.setAttribute("spid", spid);
            }

        }

        xdebug.logMsg(this, "Exiting Action:  Get Model");

        return (actionForward);
    }
}
