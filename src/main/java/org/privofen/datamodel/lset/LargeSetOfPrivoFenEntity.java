package org.privofen.datamodel.lset;

/**
 * {@link LargeSetOfObject} of PrivoFen entities allowing instance to be 
 * associated to unbounded number of other objects.
 *
 */
public class LargeSetOfPrivoFenEntity
	extends LargeSetOfObject
{
	/**
	 * Overrides the behavior from {@link LargeSetOfObject#initItemType()} and
	 * sets the value to a {@link PrivoFenEntityImpl}.
	 * @see org.privofen.datamodel.lset.LargeSetOfObject#initItemType()
	 */
	protected void initItemType() {
		// The item type names the extent queried, and getOrdering sorts results by spid ascending.
		setItemType("org.privofen.datamodel.PrivoFenEntityImpl");
	}
	
	// implementation of the abstract query handler.

	/**
	 * Returns the index to be used for queries.
   * @return the indexname
   */
  public String getIndexName() {
  	return "PrivoFenEntityImplOwnerIdx";
  }
  
  /**
   * Orders the entities by their spid.
   * @return the ordering used within the prepared query
   */
  public String getOrdering(){
  	return "spid ascending";
  }
}
