/*
 * Serializable value object for one review: when it happened, who did it and a free-text
 * description, with a one-line toString for display.
 */
package org.privofen.datamodel.reviews;

import java.io.Serializable;
import java.util.Date;

public class Review implements Serializable
{
	private Date dateReviewed;
    private String reviewedBy;
    private String description;
    
    public Review()
    {}
    
    public Review(Date dateReviewed, String reviewedBy, String description)
    {
    	// Only this constructor fills in the current time for a null date; setDateReviewed stores
    	// null as given.
    	if (dateReviewed == null) dateReviewed = new Date();
        this.dateReviewed = dateReviewed;
        this.reviewedBy = reviewedBy;
        this.description = description;
    }

    /*
     *	Accessor methods
     */
    public Date getDateReviewed()
    {
    	return dateReviewed;
    }
    
    public void setDateReviewed(Date dateReviewed)
    {
        this.dateReviewed = dateReviewed;
	   
    }

    public String getReviewedBy()
    {
        return reviewedBy;
    }
    
    public void setReviewedBy(String reviewedBy)
    {
        this.reviewedBy = reviewedBy;
	   
    }
    
    public String getDescription()
    {
    	return description;
    }
	   
    public void setDescription(String description)
    {
        this.description = description;
	   
    }
    
    /*
     *	Other methods
     */
    public String toString()
    {
    	// Output looks like "Review -->Description:  x, Date Reviewed:  <Date.toString>, Reviewed
    	// by:  y"; null fields print as the word null.
    	StringBuffer text = new StringBuffer("Review -->");
    	text.append("Description:  ");
    	text.append(description);
    	text.append(", Date Reviewed:  ");
    	text.append(dateReviewed);
    	text.append(", Reviewed by:  ");
    	text.append(reviewedBy);
    	
    	return text.toString();
    }
}
