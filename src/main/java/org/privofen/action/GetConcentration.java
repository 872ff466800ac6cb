/*
 * Looks up a concentration measurement by the form's spid with TGetConcentrations and stores the
 * first result in the session under "concentration", where DeleteConcentration reads it. It
 * implements Secure but not DBWriteAccess and writes nothing to the database.
 */
package org.privofen.action;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.datamodel.ConcentrationMeasurement;
import org.privofen.form.SpecifyPrivoFenEntity;
import org.privofen.model.XDebug;
import org.privofen.task.TGetConcentrations;

public class GetConcentration extends ActionRoot implements Secure
{
    protected ActionForward _perform(ActionMapping mapping, ActionForm form, HttpServletRequest request, 
            HttpServletResponse response, ActionForward actionForward, XDebug xdebug)
    throws Exception
    {
      	HttpSession session = request.getSession(true);
        xdebug.logMsg(this, "Starting Get Concentration");
        SpecifyPrivoFenEntity spidForm = (SpecifyPrivoFenEntity)form;
        String conSPID = spidForm.getSpid();

        
        TGetConcentrations getConcentrationTask = new TGetConcentrations();
        getConcentrationTask.setConcentrationSPID(conSPID);
        getConcentrationTask.execute(xdebug);
        
        Iterator iterator  = getConcentrationTask.iterator();
        
        // Only the first result is used. When there is none, the attribute keeps whatever
        // measurement an earlier request left, so a later DeleteConcentration acts on that one.
        if (iterator.hasNext())
    	{
        	ConcentrationMeasurement cm = (ConcentrationMeasurement)iterator.next();
        	session.setAttribute("concentration", cm);

    	}

        
        return actionForward;
    }
}
