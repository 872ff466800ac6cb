/*
 * Runs every request through one fixed Struts pipeline before handing control to a subclass. It
 * finds or creates an XDebug stored on the request under "xdebug" and lets SnoopHTTP inspect the
 * request. It then applies the access checks in order, and only when none of them produced a
 * forward does it call the subclass's _perform with the "success" forward as the default. Any
 * exception from these steps becomes the "error" forward through reportError, which logs the stack
 * trace in the same XDebug. Because XDebug lives on the request, actions chained within one
 * request share it and its timer. Subclasses also get helpers for user messages, a one-shot
 * redirect held in the session attribute "nextPage", and paths into the Tapestry servlet.
 */
package org.privofen.action;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;
import org.apache.tapestry.util.io.DataSqueezer;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.util.Authenticate;
import org.privofen.util.GlobalForwards;
import org.privofen.util.PropertyManager;

/********************************************************
 * Action used as the root of all other action classes
 * functions as a class controller.
 *
 * Sequence of events:
 *    Enable logging
 *    Snoop into HTTP, performing anything which would effect all branches
 *    Check access to application including if db is read-only, authentication etc
 *    Pass control to concrete class's perform method
 *    Return correct ActionForward based on results.
***********************************************************/

public abstract class ActionRoot extends Action{
   /**
    * Class-wide log4j logger, used by the helpers for encoding and squeezing failures and for
    * debug output of the paths they build.
    */
   private static Logger log = Logger.getLogger(ActionRoot.class);
   /**
    * Forward names looked up in the ActionMapping; the "success" forward's path also decides
    * whether an action is global.
    */
   protected static final String SUCCESS = "success";
   protected static final String FAILURE = "failure";
   protected static final String ERROR = "error";
   /**
    * Forward returned when an action implementing Secure is reached without valid login cookies.
    */
   protected static final String NOT_AUTHENTICATED = "not_authenticated";
   /**
    * Key under which the shared XDebug is stored; despite the constant's name it is a request
    * attribute, not a session one.
    */
   protected static final String SESSION_XDEBUG= "xdebug";
   /**
    * Fallback forward whenever the offline, read-only or admin check refuses access, with the
    * reason left in the "userMsg" request attribute.
    */
   protected static final String PRIVOFEN_MAINPAGE="/mainMenu.action";

   /**
    * The access checks run before _perform, so a refused request never reaches subclass code. The
    * subclass receives "success" as its default forward, which it may return or replace. A
    * non-null forward from the checks is returned as is.
    */
   public ActionForward execute(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request,
                                HttpServletResponse response)
      throws IOException, ServletException {

      XDebug xdebug = null;
	  ActionForward actionForward=null;

      try  {
         xdebug = enableLogging(request);

         snoopHttp(mapping, form, request, response, xdebug);

         // A null result means every applicable check passed.
         actionForward = getAccessResults(mapping, xdebug, request);
         if (actionForward == null) {
            actionForward = mapping.findForward(SUCCESS);
            actionForward = _perform(mapping, form, request, response,
                                     actionForward, xdebug);
         } //End If
      }
      catch (Exception e)  {
         // Exceptions from snooping, the access checks or _perform all end here, and the mapping's
         // "error" forward is returned.
         actionForward = reportError(mapping, request, e, xdebug);
      } //End Try-Catch

      // Stops the timer on every path, including after an error; for a chained action the XDebug
      // came from an earlier action, so the start time is that action's.
      xdebug.stopTimer();

      return actionForward;
   } //End Method


   /**
    * Consumes a one-shot redirect target kept in the session under "nextPage". If it is set (not
    * null, not empty and not the literal text "null"), the given forward is replaced by a redirect
    * to it with the URL-encoded "userMsg" request attribute appended. Otherwise the given forward
    * is returned unchanged.
    */
   protected ActionForward redirectToNextPage(ActionMapping mapping, ActionForward actionForward, HttpServletRequest request, XDebug xdebug) {
      HttpSession session = request.getSession(true);
      String nextPage= (String)session.getAttribute("nextPage");
      xdebug.logMsg(this, "ActionRoot.action nextPage = "+nextPage);
      if (nextPage != null && !nextPage.equals("") && !nextPage.equalsIgnoreCase("null")) {
         String userMsg = (String)request.getAttribute("userMsg");
         if (userMsg == null) userMsg="";
         try {
            // If encoding fails, the raw message is kept and the failure is only logged.
            userMsg = URLEncoder.encode(userMsg, "UTF-8");
         }
         catch (UnsupportedEncodingException e) {
            log.error("Couldn't encode user message", e);
         }
         xdebug.logMsg(this, "setting action forward to " + nextPage);
         // The message is joined with "&", so nextPage is expected to contain a query string
         // already; e.g. nextPage "/view.action?id=3" and userMsg "Model Saved" give
         // "/view.action?id=3&userMsg=Model+Saved".
         actionForward = new RedirectingActionForward(nextPage+"&userMsg="+userMsg);
      }
      xdebug.logMsg(this, "ActionForward:  " + actionForward);
      xdebug.logMsg(this, "Setting nextPage to null.");
      // Cleared even when no redirect was taken, so a value left from an earlier request cannot
      // fire later.
      session.setAttribute("nextPage", null);
      return actionForward;
   }

   /**
    * executes specific perform code.
    */
   protected abstract ActionForward _perform(ActionMapping mapping, ActionForm form,
                                             HttpServletRequest request, HttpServletResponse response,
                                             ActionForward actionForward, XDebug xdebug) throws
      Exception;


   /**
    * reports errors to user and returns "error" forward.
    */
   public ActionForward reportError(ActionMapping mapping,
                                    HttpServletRequest request, Exception e,
                                    XDebug xdebug) {
      ActionForward actionForward = null;
      // Stored for the error page before any unwrapping, so the page sees the original
      // PrivoFenDatabaseException while the log shows its cause.
      request.setAttribute("exception", e);

      //------------------------------------------------
      //If exception is thrown by database, unwrap first
      //------------------------------------------------
      if ( ( e instanceof PrivoFenDatabaseException ) &&
          ( ( (PrivoFenDatabaseException) e).getEmbeddedException() != null)) {
         // Only the stack trace logged below uses the embedded exception.
         e = ( (PrivoFenDatabaseException) e).getEmbeddedException();
      }

      //--------------------------
      //Dump stackTrace
      //--------------------------
      StringWriter writer = new StringWriter();
      PrintWriter pw = new PrintWriter(writer);
      e.printStackTrace(pw);
      // The trace goes into the request's XDebug log in red, not to log4j.
      xdebug.logMsg(this, writer.toString(), "RED");

      // Null if the mapping defines no "error" forward.
      actionForward = mapping.findForward(ERROR);

      return actionForward;
   }

   /******************************************************************
    * Helper Methods
    ******************************************************************/

   /** enables logging. */
   private XDebug enableLogging(HttpServletRequest request) {
      // Reuses an XDebug stored by an earlier action in the same request, so chained actions add
      // to one log; only a newly created one gets its timer started.
      XDebug xdebug = (XDebug) request.getAttribute(SESSION_XDEBUG);

      if (xdebug == null){
         xdebug = new  XDebug();
		 xdebug.startTimer();
         request.setAttribute(SESSION_XDEBUG, xdebug);
      }
      else{
         xdebug.logMsg(this, "Retrieved XDebug from Chained Action");
      }
      return xdebug;
   }





   private void snoopHttp(ActionMapping mapping,
                          ActionForm form, HttpServletRequest request,
                          HttpServletResponse response, XDebug xdebug) throws IOException, ServletException {

      // SnoopHTTP gets the shared XDebug; its IOException or ServletException propagates to
      // execute and from there to reportError.
      SnoopHTTP snoop = new SnoopHTTP(xdebug);
      snoop.execute(mapping, form, request, response);

   } //End Method

   /**
    * Method controlling authentication and database access
	*
    * Results are tested in the following order
    * 1)  Test to see if the action is global, if it is then database complete accessibility is granted
    * 2)  Test to see if database is online
    * 3)  Test to see if action requires database write access based on being an instance of DBWriteAccess
    * 4)  Test to see if action requires authentication based on being an instance of Secure
    * 5)  Test to see if action requires admin authentication based on being an instance of Secure Admin
    */
   private ActionForward getAccessResults(ActionMapping mapping, XDebug xdebug, HttpServletRequest request) throws PrivoFenDatabaseException {
      // Each check returns null to pass or a forward to refuse. Once result is non-null, later
      // checks are skipped and their else branches only log, so the first refusal wins.
      ActionForward result = null;

      // Being global skips only the offline check; the write, authentication and admin checks
      // below still apply to global actions.
      if (isGlobal(mapping)) {
         xdebug.logMsg(this, "Action is Global, Does Not Require Database Write Access --> Database Access Granted");
      }
      else {
         result = isDBOffline(xdebug, request);
      }

      // Marker interfaces on the concrete subclass choose which checks run, and one action can
      // implement several; CreateModel, for instance, is both Secure and DBWriteAccess.
      if ( (result == null) && (this instanceof DBWriteAccess)) {
         result = dbWriteCheckPassed(xdebug, request);
      }
      else {
         xdebug.logMsg(this, "Action Does Not Require Database Write Access --> Database Access Granted");
      }

      if ( (result == null) && (this instanceof Secure)) {
         result = authenticationPassed(mapping, xdebug, request);
      }
      else {
         xdebug.logMsg(this, "Action is Not Secure -->  Does not Require Authentication");
      }

      // SecureAdmin is tested on its own, so an admin action that is not also Secure gets only the
      // admin cookie check.
      if ( (result == null) && (this instanceof SecureAdmin)) {
         result = adminCheckPassed(xdebug, request);
      }
      else {
         xdebug.logMsg(this, "Action is Not SecureAdmin -->  Does not Require Authentication");
      }

      return result;
   }

   /**
    * Determines and returns result of authentication
    *
    */
   private ActionForward authenticationPassed(ActionMapping mapping, XDebug xdebug, HttpServletRequest request) throws PrivoFenDatabaseException {
      ActionForward result = null;

      xdebug.logMsg(this, "Action is Secure -->  Requires Authentication");

      // Authentication is decided from the request cookies alone.
      Authenticate authenticate = new Authenticate(request.getCookies(), xdebug);
      boolean userIsAuthenticated = authenticate.isAuthenticated();

      if (!userIsAuthenticated) {
         result = mapping.findForward(NOT_AUTHENTICATED);
      }
      return result;
   }

   /**
    * Determines and returns result of admin testing
    */
   private ActionForward adminCheckPassed(XDebug xdebug, HttpServletRequest request) throws PrivoFenDatabaseException {
      ActionForward result = null;
      String userMsg = null;

      xdebug.logMsg(this, "Action is SecureAdmin -->  Requires Admin Authentication");
      // A fresh Authenticate is built from the cookies, separate from the one used by the Secure
      // check.
      Authenticate authenticate = new Authenticate(request.getCookies(), xdebug);

      if (authenticate.isAdmin()) {
         xdebug.logMsg(this, "User authenticated as admin");
      }
      else {
         userMsg = "Only Administrators can access Administrative tools";

         xdebug.logMsg(this, "User Message:  " + userMsg);
         request.setAttribute("userMsg", userMsg);

         // A non-admin is sent to the main menu path with the reason in userMsg, not to a forward
         // from the mapping.
         result = new ActionForward(PRIVOFEN_MAINPAGE);
      }

      return result;
   }


   /**
    * Determines and returns boolean indicating if action is global
    *
    * @param mapping An ActionMapping Object
    * @return result Boolean determining if action is global or not
    */
   private boolean isGlobal(ActionMapping mapping) {
      // An action without a "success" forward is never global; otherwise GlobalForwards decides
      // from that forward's path.
      return ( (mapping.findForward(SUCCESS) != null) &&
              (GlobalForwards.isGlobal(mapping.findForward(SUCCESS).getPath())));
   }

   /**
    * Determines and returns result of whether of database is offline
    *
    */
   private ActionForward isDBOffline(XDebug xdebug, HttpServletRequest request) {
      String userMsg = null;
      ActionForward result = null;

      // An offline database refuses every non-global action, whatever interfaces it implements.
      if (PropertyManager.dbIsOffline()) {
         userMsg = "Database Currently Offline --> Database Access Denied";

         xdebug.logMsg(this, userMsg);
         request.setAttribute("userMsg", userMsg);

         result = new ActionForward(PRIVOFEN_MAINPAGE);
      }

      return result;
   }

   /**
    * Determines and returns result of database write access testing
    *
    */
   private ActionForward dbWriteCheckPassed(XDebug xdebug, HttpServletRequest request) {
      ActionForward result = null;
      String userMsg = null;

      // Only read-only status refuses. Full access and unset are logged as granted, and any other
      // status also returns null and so passes.
      if (PropertyManager.dbIsReadOnly()) {
         userMsg = "Action Requires Database Write Access --> Database is currently " +
                   "ReadOnly, Database Write Access Denied";

         xdebug.logMsg(this, userMsg);
         request.setAttribute("userMsg", userMsg);

         result = new ActionForward(PRIVOFEN_MAINPAGE);
      }
      else if (PropertyManager.dbIsFullAccess()  || PropertyManager.dbIsUnset()) {
         xdebug.logMsg(this, "Action Requires Database Write Access --> Database Write Access Granted");
      }


      return result;
   }



   /**
    * Uses the same "userMsg" request attribute as the checks, so a message set here is the one
    * redirectToNextPage appends.
    */
   protected void setUserMessage(String msg, HttpServletRequest request, XDebug xdebug) {
      xdebug.logMsg(this, "Setting User Message:  " + msg);
      request.setAttribute("userMsg", msg);
   }


    /**
     * Servlet path prefix for every Tapestry URL built below.
     */
    private static final String TAPESTRY_SERVLET_PATH = "/app";

    /**
     * Builds a plain forward to a Tapestry page-service URL, e.g. page "Home" gives
     * "/app?service=page/Home"; the page name is appended without encoding.
     */
    protected ActionForward tapestryPage(String page) {
      StringBuffer pathBuffer = new StringBuffer(TAPESTRY_SERVLET_PATH);

      pathBuffer.append("?service=");
      pathBuffer.append("page");
      pathBuffer.append("/");
      pathBuffer.append(page);

      String path = pathBuffer.toString();

	  log.debug("redirecting to :"+path);

      return new ActionForward(path);
    }


    /**
     * Builds an external-service URL: the page name follows "service=external/", and each
     * parameter is squeezed to a string by DataSqueezer and appended as its own URL-encoded "sp"
     * query parameter, in array order.
     */
    protected ActionForward tapestryExternalPage(String page, Object[] parameters) {
      StringBuffer pathBuffer = new StringBuffer(TAPESTRY_SERVLET_PATH);

      pathBuffer.append("?service=");
      pathBuffer.append("external");
      pathBuffer.append("/");
      pathBuffer.append(page);




      DataSqueezer squeezer = new DataSqueezer(null);


      try {
        String[] squeezedParameters = squeezer.squeeze(parameters);

        // A null squeezed result adds no "sp" parameters.
        if (squeezedParameters != null) {

          for (int i = 0; i < squeezedParameters.length; i++) {
            pathBuffer.append("&sp=");
            pathBuffer.append(URLEncoder.encode(squeezedParameters[i], "UTF-8"));
          }

        }




      }
      catch (IOException e) {
        // On failure the path is still returned, ending after the page name or after any
        // parameters already appended.
        log.error(
            "Couldn't squeeze parameters, path may be invalid",e);
      }


      String path = pathBuffer.toString();

	  log.debug("redirecting to :"+path);

      return new ActionForward(path);
    }


}
