/*
 * Starts a new review list for the logged-in user and prepares the first page of its items for
 * display. The user name comes from the request cookies, and TCreateNewPendingList creates the
 * list. The list's spid is kept in the session under "stPendingListSpid", where SpecifyReactions
 * later reads it when adding items. The new list is then queried with TGetPendingList, and the
 * task, a PagedList and the query form are put on the request for the view.
 */
package org.privofen.action.review;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.action.DBWriteAccess;
import org.privofen.action.Secure;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.review.SpecifyDescription;
import org.privofen.form.review.SpecifyPendingReview;
import org.privofen.model.PagedList;
import org.privofen.model.XDebug;
import org.privofen.task.review.TCreateNewPendingList;
import org.privofen.task.review.TGetPendingList;
import org.privofen.util.Authenticate;

public class CreateReview extends ActionRoot implements Secure, DBWriteAccess {

 private HttpSession session;

 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  xdebug.logMsg(this, "Entering Action:  Create Review");
  HttpSession session = request.getSession();
  SpecifyDescription descForm = (SpecifyDescription) form;
  // if there is a different form to forward to, this should be set 
  // within the this method, else this pointer should remain null
  ActionForward newForward = createNewReview(descForm, 
                         request, session, xdebug);   
  // createNewReview returns null on every path, so the forward passed in is always the one
  // returned.
  if (newForward != null) {
   actionForward = newForward;
  }
  return (actionForward);
 }
 
 private ActionForward createNewReview(SpecifyDescription descForm,
                                       HttpServletRequest request,
                                       HttpSession session,
                                       XDebug xdebug) 
         throws PrivoFenDatabaseException {
  ActionForward actionForward = null;
  String username = null;
  String description = descForm.getDescription();
  Authenticate authenticate =  
                   new Authenticate(request.getCookies(), xdebug);
  username = authenticate.getUserName();
  TCreateNewPendingList tcnpl=new TCreateNewPendingList(username, description);
  tcnpl.execute(xdebug);
  String pendingListSpid = tcnpl.getSpid();
  // Storing the spid in the session lets later requests in the same session add reactions or
  // chemicals to this list without passing the spid again.
  session.setAttribute("stPendingListSpid", pendingListSpid);
  SpecifyPendingReview spr = new SpecifyPendingReview();
  spr.setReviewSpid(pendingListSpid);
  TGetPendingList tgpl = new TGetPendingList(spr);
  tgpl.execute(xdebug);
  request.setAttribute("task", tgpl);
  // PagedList receives the request URI and the form holding the review spid, together with the
  // items and their total count from the query just executed.
  PagedList pagedList = new PagedList(request.getRequestURI(), spr, 
                                      tgpl.getPendingItems(), 
                                      tgpl.getNumPendingItems());
  // store the paged list on the request
  request.setAttribute("paged", pagedList);
  request.setAttribute("form", spr);
  return actionForward;
 }//createNewReview
}
