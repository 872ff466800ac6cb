/*
 * Extends the paged-results form with a review spid and an entity spid.
 */
package org.privofen.form.review;

import java.util.HashMap;
import java.util.Map;

import org.privofen.form.SpecifyPagedResults;

/**
 * <p>Form bean for specifying a pending review.</p>
 */

public class SpecifyPendingReview extends SpecifyPagedResults {

    public void setReviewSpid(String s) {
	reviewSpid = s;
    }
    public String getReviewSpid() {
	return reviewSpid;
    }
    private String reviewSpid;
	
    public void setEntitySpid(String s) {
	entitySpid = s;
    }
    public String getEntitySpid() {
	return entitySpid;
    }
    private String entitySpid;

    /**
     * Each call builds a new map holding only reviewSpid, leaving out entitySpid. A null
     * reviewSpid is still stored under its key, because HashMap accepts null values.
     */
    public Map getAllParameters() {
	HashMap params = new HashMap();
	params.put("reviewSpid", reviewSpid);
	return params;
    }

}
