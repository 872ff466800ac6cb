package org.privofen.datamodel.lset;

/**
 * {@link LargeSetOfObject} of keywords allowing instance to be 
 * associated to unbounded number of other objects.
 *
 */
public class LargeSetOfKeyword
	extends LargeSetOfObject
{
	/**
	 * Overrides the behavior from {@link LargeSetOfObject#initItemType()} and
	 * sets the value to  "Keyword".
	 * @see org.privofen.datamodel.lset.LargeSetOfObject#initItemType()
	 */
	protected void initItemType() {
		// The item type is the class name queried as the extent in filter().
		setItemType("org.privofen.datamodel.keywords.Keyword");
	}
	/**
	 * Returns the index to be used for queries.
   * @return the indexname
   */
  public String getIndexName() {
  	// Index name for keyword-owner queries.
  	return "KeywordOwnerIdx";
  }
  
  /**
   * No ordering is provided for keywords.
   * @return null, no ordering
   */
  public String getOrdering(){
  	// null means query results come back in no defined order.
  	return null;
  }
}
