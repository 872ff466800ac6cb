/*
 * Lists every pending review list, optionally creating or removing sample review data first. When
 * an "action" request parameter is present, processSampleData runs a SampleReviewData task in
 * create or delete mode. TGetAllPendingLists is executed afterwards and stored on the request as
 * "task", so the listing reflects any sample-data change made in the same request.
 */
package org.privofen.action.review;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.privofen.action.ActionRoot;
import org.privofen.action.Secure;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;
import org.privofen.task.review.SampleReviewData;
import org.privofen.task.review.TGetAllPendingLists;

public class GetAllPendingReviews extends ActionRoot implements Secure {

 /**
  * Request values for the "action" parameter; only CREATE_SAMPLE_DATA is compared directly.
  */
 public static final String CREATE_SAMPLE_DATA="create_sample_data";
 public static final String DELETE_SAMPLE_DATA="delete_sample_data";
 
 protected ActionForward _perform(
                ActionMapping mapping, ActionForm form,
                HttpServletRequest request, HttpServletResponse response,
                ActionForward actionForward, XDebug xdebug)
       throws Exception {
  //if an action parameter exists, create or delete sample review data
  String action = request.getParameter("action");
  if (action != null) {
   processSampleData(action, xdebug);
  }
  TGetAllPendingLists task = new TGetAllPendingLists();
  task.execute(xdebug);
  request.setAttribute("task", task);
  return actionForward;
 }//perform
 
 private void processSampleData(String action, XDebug xdebug) 
                       throws PrivoFenDatabaseException{
  SampleReviewData data;
  // Any action value other than "create_sample_data", including "delete_sample_data" and
  // unrecognised strings, takes the delete branch.
  if (action.equals(CREATE_SAMPLE_DATA)) {
   xdebug.logMsg(this,  "Creating Sample Review Data");
   data = new SampleReviewData(SampleReviewData.CREATE_DATA);
  } else {
   xdebug.logMsg(this,  "Deleting Sample Review Data");
   data = new SampleReviewData(SampleReviewData.DELETE_DATA);
  }
  data.execute(xdebug); 
 }//processSampleData
 
}
