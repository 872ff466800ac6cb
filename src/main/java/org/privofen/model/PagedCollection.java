/*
 * Contract for one page of results: a status message, next and previous links as strings, the
 * total item count and an iterator over this page. The page size is fixed at RESULTS_PER_PAGE.
 */
package org.privofen.model;

import java.util.Iterator;

public interface PagedCollection {

  public final static int RESULTS_PER_PAGE = 10;

  public String getUserMessage();

  public boolean hasNextPage();

  public String getNextPage();

  public boolean hasPreviousPage();

  public String getPreviousPage();


  public int getTotalNumItems();



  public Iterator getItems();
}
