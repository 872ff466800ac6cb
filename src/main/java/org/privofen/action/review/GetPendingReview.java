package org.privofen.action.review;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.form.review.SpecifyPendingReview;
import org.privofen.model.PagedList;
import org.privofen.model.XDebug;
import org.privofen.task.review.TGetPendingList;
import org.privofen.task.review.TUpdatePendingList;
import org.privofen.util.Authenticate;

public class GetPendingReview extends ActionRoot {

 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  // 1.  If there are request parameters (entity spid) this is a call to 
  //     update the status of the pending list item, if there are not entity
  //     properties (just pendingListSpid) this is a regular query. 
  // 2.  After processing the above step, simply do a regular query
  
  SpecifyPendingReview reviewForm = (SpecifyPendingReview)form;
  String entitySpid = reviewForm.getEntitySpid();
  if (entitySpid != null) {
   updateReviewItem(reviewForm, request, xdebug);   
  }
  TGetPendingList task = new TGetPendingList(reviewForm);
  task.execute(xdebug);
  request.setAttribute("task", task);
  PagedList pagedList = new PagedList(request.getRequestURI(), reviewForm, 
                                      task.getPendingItems(), 
                                      task.getNumPendingItems());
  request.setAttribute("paged", pagedList);
  request.setAttribute("form", form);
  return actionForward;
 }//perform
 
 private void updateReviewItem(SpecifyPendingReview reviewForm, 
 HttpServletRequest request, XDebug xdebug) throws PrivoFenDatabaseException{
  // mark an item in the pending list as reviewed
  xdebug.logMsg(this, "Updating Review Item");
  Authenticate authenticate =  
                  new Authenticate(request.getCookies(), xdebug);
  String userID = authenticate.getUserName();
  TUpdatePendingList task = new TUpdatePendingList(reviewForm.getReviewSpid(),
                                     reviewForm.getEntitySpid(), userID,
                                     TUpdatePendingList.ACTION_MARK_REVIEWED);
  task.execute(xdebug);
  setUserMessage("Item, Spid:  "+reviewForm.getEntitySpid() + 
                                " marked as reviewed", request, xdebug);
 }//updateReviewItem
}
