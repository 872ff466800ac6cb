/*
 * Adds reactions or chemicals matching a search to the review list kept in the session, then shows
 * a page of that list. The list's spid is read from the session attribute "stPendingListSpid" that
 * CreateReview sets. The search uses a keyword, a creator, a day count and a reaction type from
 * the form. A valid reaction type runs TAddReactions and any other type runs TAddChemicals.
 * Requests marked as paging links skip the search and only re-query the list at the requested
 * start index.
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
import org.privofen.form.review.SpecifyPendingReview;
import org.privofen.form.review.SpecifyReactionsForm;
import org.privofen.model.PagedList;
import org.privofen.model.XDebug;
import org.privofen.task.review.TAddChemicals;
import org.privofen.task.review.TAddReactions;
import org.privofen.task.review.TCoreTasks;
import org.privofen.task.review.TGetPendingList;

public class SpecifyReactions extends ActionRoot implements Secure, DBWriteAccess {

 private HttpSession session;

 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  xdebug.logMsg(this, "Entering Action:  Specify Reactions");
  HttpSession session = request.getSession();
  ActionForward newForward = null;
  // When the form is not a SpecifyReactionsForm, nothing is searched or queried and the supplied
  // forward is returned unchanged, with no paged list on the request.
  if (form instanceof SpecifyReactionsForm) {
   SpecifyReactionsForm reactionForm=(SpecifyReactionsForm)form;
   newForward = addReactions(reactionForm, request, session, xdebug);   
  }
  if (newForward != null) {
   actionForward = newForward;
  }
  return (actionForward);
 }
 private ActionForward addReactions(SpecifyReactionsForm reactionForm,
                                    HttpServletRequest request,
                                    HttpSession session,
                                    XDebug xdebug) 
                       throws PrivoFenDatabaseException {
  ActionForward actionForward = null;
  // A missing pagedLink parameter is treated as "false"; only the exact value "true" suppresses
  // adding items.
  String isPagedLink = request.getParameter("pagedLink");
  if (isPagedLink == null) {
   isPagedLink="false";
  }
  String keyword = reactionForm.getKeyword();
  String username = reactionForm.getCreatedBy();
  int numDays = reactionForm.getNumDays();
  String reactionType = reactionForm.getReactionType();
  String pendingListSpid = (String)session.getAttribute("stPendingListSpid");
  xdebug.logMsg(this, "keyword:" + keyword);
  xdebug.logMsg(this, "username:" + username);
  xdebug.logMsg(this, "numDays:"+ numDays);
  xdebug.logMsg(this, "reactionType:"+ reactionType);
  xdebug.logMsg(this, "plSpid:"+ pendingListSpid);
  // process the empty fields
  if(keyword != null) {
   if (keyword.length() <= 0) keyword = null;
  }
  if (username != null) {
   if (username.length() <= 0) username= null;
  }
  int numAdded=0;
  int numResults=0;
  // don't add reactions if this is a link to the next page
  if (!isPagedLink.equals("true")) {
   // if the reaction type is not given as input, check if they are 
   // trying to generate a list of chemicals
   if(!TCoreTasks.validReactionType(reactionType)) {
    // if reaction is not valid, perform a search for chemicals and add them
    //todo: add chemicals case to right reactionType
    TAddChemicals tac = new TAddChemicals(keyword, username, numDays, 
                            reactionType, pendingListSpid);
    tac.execute(xdebug);
    numAdded = tac.getNumItemsAdded();
    numResults = tac.getNumResultsFound();
   } else {
     TAddReactions tar = new TAddReactions(keyword, username, numDays, 
                         reactionType, pendingListSpid);
     tar.execute(xdebug);
     numAdded = tar.getNumItemsAdded();
     numResults = tar.getNumResultsFound();
   }
   String userMsg = null;
   // Zero results gives the no-results message; otherwise the added count is reported. For
   // example, numAdded 5 with numResults 12 gives "5 items added to Review List".
   if (numResults <= 0) {
    userMsg ="Your Search returned no results.";
   } else {
    userMsg = numAdded + " items added to Review List";
   }
   if (userMsg != null) {
    xdebug.logMsg(this, "User Message:  "+userMsg);
    request.setAttribute("userMsg", userMsg);
   }
  }//isPagedLink
  
  //todo:  determine if we want to forward to a separate page
  //       and what if no notification from the query?

  SpecifyPendingReview spr = new SpecifyPendingReview();
  spr.setReviewSpid((String)session.getAttribute("stPendingListSpid"));
  String startIndex = request.getParameter("startIndex");
  int iStartIndex = 0;
  // A startIndex that is not a whole number makes Integer.parseInt throw NumberFormatException;
  // without the parameter the page starting at index 0 is shown.
  if (startIndex != null) {
    iStartIndex = Integer.parseInt(startIndex);
  }
  spr.setStartIndex(iStartIndex);
  TGetPendingList tgpl = new TGetPendingList(spr);
  tgpl.execute(xdebug);
  request.setAttribute("task", tgpl);
  PagedList pagedList = new PagedList(request.getRequestURI(), spr, 
                                      tgpl.getPendingItems(), 
                                      tgpl.getNumPendingItems());
  // store the paged list on the request
  request.setAttribute("paged", pagedList);
  request.setAttribute("form", spr);
  // addReactions returns null on every path, so _perform keeps the supplied forward.
  return actionForward;
 }
}
