package org.privofen.form;

import java.util.HashMap;
import java.util.Map;

/**
 * Form bean for the model and pathway searches. There are no search criteria
 * yet: every model (or pathway) is listed, a page at a time from the start
 * index inherited from SpecifyPagedResults.
 */
public class SpecifyModelSearch extends SpecifyPagedResults {

    public SpecifyModelSearch() {
    }

    /**
     * Builds a new, empty map on each call, so the paging links carry only
     * startIndex.
     */
    public Map getAllParameters() {
        return new HashMap();
    }
}
