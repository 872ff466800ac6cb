/*
 * Admin-only action (via SecureAdmin) that records the submitted database status and admin message
 * through DBStatusMessager, applies both to PropertyManager so later access checks see them, and
 * reports the new status in "userMsg".
 */
package org.privofen.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.form.SpecifyDBStatus;
import org.privofen.model.XDebug;
import org.privofen.util.DBStatusMessager;
import org.privofen.util.PropertyManager;

public class ChangeDBStatus extends ActionRoot implements SecureAdmin{

   protected ActionForward _perform(ActionMapping mapping,
                                    ActionForm form, HttpServletRequest request,
                                    HttpServletResponse response, ActionForward actionForward, XDebug xdebug) throws
      Exception {

      SpecifyDBStatus spdb = (SpecifyDBStatus) form;
      String dbStatus = spdb.getDBStatus();
      DBStatusMessager dbsm = new DBStatusMessager(dbStatus, spdb.getAdminMsg());

      // The write runs before the status is parsed, so a non-numeric status is still written; the
      // parse then throws, and the request ends on the error forward.
      dbsm.write();

      //reset properties
      PropertyManager.setDBAccess(Integer.parseInt(dbStatus));
      PropertyManager.setDBAdminMsg(spdb.getAdminMsg());


      String userMsg = "Database Status is now "+PropertyManager.getDBAccessMsg();
      userMsg += " : "+PropertyManager.getDBAdminMsg();
      xdebug.logMsg(this, "User Message:  "+userMsg);
      request.setAttribute("userMsg", userMsg);


      return actionForward;
   }

}
