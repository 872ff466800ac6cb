/*
 * Serializable holder for one entry: its SPID, name, summary and description, reviewed and
 * selectable flags, and the lists of reviews and user comments. Reviews and comments are built
 * inside the bean by addReview and addUserComment, and the getters return the same live
 * collections.
 */
package org.privofen.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.privofen.datamodel.UserComment;
import org.privofen.datamodel.reviews.Review;

/**
 * Serializable bean for one PrivoFen entry with its reviews and user comments.
 */
public class PrivoFenEntityBean implements Serializable {
  private String spid;
  private String name;
  private String summary;
  private String description;
  /**
   * Starts empty. The getter returns this same list, so callers can add to it or remove from it
   * directly.
   */
  private Collection reviews = new ArrayList();
  private Collection userComments = new ArrayList();
  /**
   * Entries start selectable and, since reviewed has no initializer, unreviewed.
   */
  private boolean userSelectable = true;
  private boolean reviewed;

  public PrivoFenEntityBean() {
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Collection getReviews() {
    return reviews;
  }

  public String getSpid() {
    return spid;
  }

  public void setSpid(String spid) {
    this.spid = spid;
  }

  public String getSummary() {
    return summary;
  }

  public void setSummary(String sum) {
    summary = sum;
  }

  public Collection getUserComments() {
    return userComments;
  }

  public boolean isUserSelectable() {
    return userSelectable;
  }

  public void setUserSelectable(boolean userSelectable) {
    this.userSelectable = userSelectable;
  }

  /**
   * Leaves out the summary and both collections.
   */
  public String toString() {
    StringBuffer text = new StringBuffer("PrivoFen Item -->  SPID:  ");
    text.append(spid);
    text.append(", Name:  ");
    text.append(name);
    text.append(", Description:  ");
    text.append(description);
    text.append(", Reviewed:  ");
    text.append(reviewed);
    text.append(", userSelectable:  ");
    text.append(userSelectable);
    return text.toString();
  }

  public boolean isReviewed() {
    return reviewed;
  }

  public void addReview(Date dateReviewed, String reviewedBy, String desc) {
    Review newItem = new Review(dateReviewed, reviewedBy, desc);
    reviews.add(newItem);
  }

  public void addUserComment(String submittedBy, Date dateSubmitted,
                             String content) {
    UserComment newItem = new UserComment(submittedBy, dateSubmitted, content);
    userComments.add(newItem);
  }

  /**
   * Takes a PrivoFenEntityBean parameter, so it overloads Object.equals instead of overriding it.
   * Hash-based collections and calls through an Object reference still compare by identity. It
   * compares SPIDs only, returns true for a null argument, and needs this bean's SPID to be
   * non-null.
   */
  public boolean equals(PrivoFenEntityBean other) {
    boolean equal = true;
    if (other != null) {
      if (!this.spid.equals(other.getSpid())) equal = false;
    }
    return equal;
  }

  public void setReviewed(boolean reviewFlag) {
    reviewed = reviewFlag;
  }
}
