package org.privofen.datamodel;

import java.util.Collection;
import java.util.Set;

import org.privofen.datamodel.lset.Collectable;
import org.privofen.datamodel.reviews.Review;

/**
 * Common interface of the PrivoFen entities.
 */
public interface PrivoFenEntity extends Collectable{

	public boolean isExportable();

	public void setExportable(boolean exportable);

	/**
	 * Implementations read an unset description or name back as "" rather than null.
	 */
	public String getDescription();

	public void setDescription(String description);

	public String getName();

	public void setName(String name);

	public String getComments();

	public void setComments(String comments);

	public Aliases getAliases();

	public ExternalReferences getExternalReferences();

	/**
	 * Identifier of the entity; the factory allocates one when none is given.
	 */
	public String getSpid();

	public void setSpid(String spid);

	public LiteratureReferences getLiteratureReferences();

	public void setChangeLog(ChangeLog changeLog);

	/**
	 * Returns the value of the <code>changeLog</code> property.
	 * @return The ChangeLog
	 */
	public ChangeLog getChangeLog();

	public Collection getReviews();

	public void addReview(Review review);

	/**
	 * Reviews and user comments are held as unordered collections.
	 */
	public Collection getUserComments();

	public void addUserComment(UserComment userComment);

	/**
	 * Returns the combined length of representative string attributes,
	 * e.g. name, description and spid.
	 * @return Combined string length
	 */
	public int getCombinedStringLength();

	/**
	 * Returns a set of all entities that this entity refers to.
	 * Used for "reverse lookup"
	 * @return Set of PrivoFenEntities this entity links to.
	 */
	public Set getForwardReferences();

	/**
	 * Removes all reviews with a given description.
	 * @param description the description of the reviews to remove
	 */
	public void removeReviews(String description);

}
