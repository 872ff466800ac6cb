/*
 * A plain holder that records who submitted a PrivoFenEntity and when it was submitted and last
 * modified, with a one-line text form of those values.
 */
package org.privofen.datamodel;

import java.util.Date;

/**
 * records who submitted an entity and when it was submitted and last modified
 */

public class ChangeLog
{
  private String submittedBy;
  private Date   dateSubmitted;
  private Date   dateLastModified;

  /**
   * A back-reference to the entity this record describes. Nothing here keeps it consistent with
   * the entity's own state.
   */
  private PrivoFenEntity privoFenEntity;

  public ChangeLog ()
  {
  }

  public void setSubmittedBy (String submittedBy)
  {
    this.submittedBy = submittedBy;
  }

  public String getSubmittedBy ()
  {
    return submittedBy;
  }

  public void setDateSubmitted (Date date)
  {
    dateSubmitted = date;
  }

  public Date getDateSubmitted ()
  {
    return dateSubmitted;
  }

  public void setDateLastModified (Date date)
  {
    dateLastModified = date;
  }

  public Date getDateLastModified ()
  {
    return dateLastModified;
  }

  public void setPrivoFenEntity (PrivoFenEntity privoFenEntity)
  {
    this.privoFenEntity = privoFenEntity;
  }

  public PrivoFenEntity getPrivoFenEntity ()
  {
    return privoFenEntity;
  }

  /**
   * Unset fields print as "null", and the dates use Date.toString, so the output suits logs rather
   * than parsing.
   */
  public String toString ()
  {
    StringBuffer text = new StringBuffer ("Submitted by:  ");
    text.append (submittedBy);
    text.append ("  [Date submitted:  ");
    text.append (dateSubmitted);
    text.append (", Date Last Modified:  ");
    text.append (dateLastModified);
    text.append ("]");
    return text.toString ();
  }

}
