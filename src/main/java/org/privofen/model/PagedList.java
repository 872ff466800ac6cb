/*
 * Pages through search results whose current page is already in memory. The start offset comes
 * from a SpecifyPagedResults form, and the total count is supplied separately. The next and
 * previous links rebuild the form's parameters as a query string with a shifted startIndex.
 */
package org.privofen.model;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.privofen.form.SpecifyPagedResults;

public class PagedList implements PagedCollection {
  	private SpecifyPagedResults form;
    private List list;
    private int totalNumResults;
    private String servletBase;
    /**
     * Groups thousands with commas, for example 12345 becomes "12,345".
     */
    DecimalFormat formatter = new DecimalFormat("###,###");

    /**
     * list holds only the items of the current page, while totalNumResults counts items across all
     * pages.
     */
    public PagedList(String servletBase,SpecifyPagedResults form,List list,
        int totalNumResults) {
        this.servletBase = servletBase;
        this.form = form;
        this.list = list;
        this.totalNumResults = totalNumResults;

    }

    public int getTotalNumItems() {
        return totalNumResults;
    }

    /**
     * Example: with start 20, a total of 30 gives no next page (30 < 30 is false) and a total of
     * 31 gives one.
     */
    public boolean hasNextPage() {
        if (form.getStartIndex() + RESULTS_PER_PAGE < totalNumResults) {
            return true;
        } else {
            return false;
        }
    }

    public String getNextPage() {
        return createURL(form.getStartIndex() + RESULTS_PER_PAGE);
    }

    /**
     * Example: start 5 gives no previous page (-5), while start 10 gives one that starts at 0.
     */
    public boolean hasPreviousPage() {
        if (form.getStartIndex() - RESULTS_PER_PAGE >= 0)
            return true;
        else
            return false;
    }

    public String getPreviousPage() {
        return createURL(form.getStartIndex() - RESULTS_PER_PAGE);
    }

    /**
     * Example: start 20 of 25 clamps stop from 30 to 25 and shifts start to 1-based, giving
     * "Results 21 - 25 of 25".
     */
    public String getUserMessage() {
        String userMsg = null;
        if (totalNumResults == 0)
            userMsg = new String("No matches found.  Please try again!");
        else {
            int start = form.getStartIndex();
            int stop = start + RESULTS_PER_PAGE;
            if (stop >= totalNumResults) stop = totalNumResults;
            start++; // offset for display purposes
            String startText = formatter.format(start);
            String stopText = formatter.format(stop);
            String totalText = formatter.format(totalNumResults);

            userMsg = new String(new StringBuffer().append("Results ").append(startText).append(" - ").append(stopText).append(" of ").append(totalText).toString());
        }
        return userMsg;
    }

    public Iterator getItems() {
        return list.iterator();
    }


    /**
     * Builds a URL of the form servletBase?k=v&...&startIndex=N&pagedLink=true. Parameters with
     * null values are skipped. Values are URL-encoded with the single-argument URLEncoder.encode,
     * which uses the platform default charset, while keys are appended as they are.
     */
    private String createURL(int startIndex) {
        StringBuffer base = new StringBuffer(servletBase);
        base.append("?");
        Map map = form.getAllParameters();
        Set keys = map.keySet();
        Iterator i = keys.iterator();
        while (i.hasNext()) {
            String key = (String)i.next();
            String value = (String)map.get(key);
            if (value != null) {
                base.append(key);
                base.append("=");
                base.append(URLEncoder.encode(value));
                base.append("&");
            }
        }
        base.append("startIndex=");
        base.append(startIndex);
        base.append("&pagedLink=true");
        return base.toString();
    }


}
