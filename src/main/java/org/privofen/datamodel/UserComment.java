/*
 * Serializable record of who submitted a comment, when, and its text, with a one-line toString for
 * display or logging.
 */
package org.privofen.datamodel;

import java.io.Serializable;
import java.util.Date;

public class UserComment implements Serializable {

  private String submittedBy;

  private Date dateSubmitted;

  private String content;

  public UserComment () {
  }

  /**
   * A null date is replaced with the current time, so comments built through this constructor
   * always carry a date. The no-argument constructor and setDateSubmitted apply no such default.
   */
  public UserComment (String submittedBy, Date dateSubmitted, String content) {
    if (dateSubmitted == null)
      dateSubmitted = new Date();
    this.dateSubmitted = dateSubmitted;
    this.submittedBy = submittedBy;
    this.content = content;
  }

  public void setSubmittedBy (String submitter) {
    this.submittedBy = submitter;
  }

  public String getSubmittedBy () {
    return this.submittedBy;
  }

  public void setDateSubmitted (Date date) {
    this.dateSubmitted = date;
  }

  public Date getDateSubmitted () {
    return this.dateSubmitted;
  }

  public void setContent (String content) {
    this.content = content;
  }

  public String getContent () {
    return this.content;
  }

  /**
   * Produces "Submitted by:  name  [Date submitted:  date, Content:  text]"; any null field
   * appears as the text null.
   */
  public String toString () {
    StringBuffer answer = new StringBuffer("Submitted by:  ");
    answer.append(submittedBy);
    answer.append("  [Date submitted:  ");
    answer.append(dateSubmitted);
    answer.append(", Content:  ");
    answer.append(content);
    answer.append("]");
    return answer.toString();
  }

}
