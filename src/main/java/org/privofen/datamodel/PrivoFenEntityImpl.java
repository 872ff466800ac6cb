/*
 * Base for the persisted model entities. It holds the spid, naming, review and comment collections
 * and the reference containers, and applies one rule for empty text. The factory constructors take
 * the spid from the factory or from the caller, then fill defaults through the factory. The
 * no-argument constructor leaves every reference field null. The name and description setters turn
 * empty strings into null and the getters turn null back into "". The JDO pre-store callback
 * applies the same rule, also to spid, and deleting the entity through JDO deletes its change log
 * as well.
 */
package org.privofen.datamodel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.jdo.InstanceCallbacks;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

import org.apache.log4j.Logger;
import org.privofen.datamodel.lset.CollectableImpl;
import org.privofen.datamodel.reviews.Review;


public abstract class PrivoFenEntityImpl extends CollectableImpl implements PrivoFenEntity, InstanceCallbacks {

	private static final Logger LOG = Logger.getLogger(PrivoFenEntityImpl.class);

	private String spid;
	private String name;
	private String description;
	private String comments;
	private boolean exportable;
	private boolean indexed;

	/**
	 * Linked both ways: setChangeLog also points the log back at this entity.
	 */
	private ChangeLog changeLog;

	private Collection reviews;
	private Collection userComments;
	/**
	 * These fields have the concrete Impl types, which is why initBasicInformation casts the
	 * factory results.
	 */
	private LiteratureReferencesImpl refs;
	private ExternalReferencesImpl er;
	private AliasesImpl aliases;
	
	/**
	 * Leaves the collections and reference containers null, so addReview, addUserComment and
	 * removeReviews need them assigned first.
	 */
	public PrivoFenEntityImpl() {
	}
	
	protected PrivoFenEntityImpl(PrivoFenFactory factory) {
		// Draws the next spid from the factory before initialising, so each entity built this way
		// uses one spid.
		this.spid = factory.getNextSpid();
		initBasicInformation(factory);
	}
	
	protected PrivoFenEntityImpl(PrivoFenFactory factory, String spid) {
		this.spid = spid;
		initBasicInformation(factory);
	}
	
	private void initBasicInformation(PrivoFenFactory factory){
		exportable = false;
		// These casts need the factory to return the Impl classes; any other implementation throws
		// ClassCastException here.
		aliases = (AliasesImpl) factory.createAliases();
		er = (ExternalReferencesImpl) factory.createExternalReferences();
		refs = (LiteratureReferencesImpl) factory.createLiteratureReferences();
    	name = "unnamed";
    	// Description starts as "", which getDescription returns as is and jdoPreStore later turns
    	// into null.
    	description = "";
    	reviews = new HashSet();
    	userComments = new HashSet();
	}
	
	/**
	 * (non-Javadoc)
	 * @see org.privofen.datamodel.PrivoFenEntity#getChangeLog()
	 */
	public ChangeLog getChangeLog() {
		return changeLog;
	}

	/**
	 * (non-Javadoc)
	 * @see org.privofen.datamodel.PrivoFenEntity#setChangeLog(org.privofen.datamodel.ChangeLog)
	 */
	public void setChangeLog(ChangeLog changeLog) {
		// Any change away from an existing log, including to null, only logs a warning and still
		// goes ahead; setting the same instance again is silent.
		if (this.changeLog != null && this.changeLog != changeLog) {
			LOG.warn("This entity already has a changeLog! (" + this.changeLog + ")");
		}
		this.changeLog = changeLog;
		// The back-link is set only for a non-null log, so clearing leaves the old log still
		// pointing at this entity.
		if (changeLog != null) {
			changeLog.setPrivoFenEntity(this);
		}
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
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
	
	public Collection getUserComments() {
		return userComments;
	}

	public boolean isExportable() {
		return exportable;
	}

	public void setExportable(boolean exportable) {
		this.exportable = exportable;
	}

	/**
	 * Returns true if this entity is currently in the index.
	 * @return True if this entity is indexed.
	 */
	public boolean isIndexed() {
		return indexed;
	}

	public String getDescription() {
		// Never returns null: a stored null reads as "".
		if (description == null) return "";
		else return description;
	}

	public void setDescription(String description) {
		// Both "" and null are stored as null, so either reads back as "" from getDescription.
		if (description != null && description.length() == 0) {
			this.description = null;
		}
		else {
			this.description = description;
		}
	}

	public String getName() {
		if (name == null) return "";
		else return name;
	}

	public void setName(String name) {
		// Example: setName("") stores null, and getName then returns "".
		if (name != null && name.length() == 0) {
			this.name = null;
		}
		else {
			this.name = name;
		}
	}

	public Aliases getAliases() {
		return aliases;
	}

	public ExternalReferences getExternalReferences() {
		return er;
	}

	public LiteratureReferences getLiteratureReferences() {
		return refs;
	}
	
	public void addReview(Review review) {
		reviews.add(review);
	}
	
	public void addUserComment(UserComment userComment) {
		userComments.add(userComment);
	}

	/**
	 * Counts the characters of name, description and spid, with null counting as zero. Example:
	 * name "abc", a null description and spid "s12" give 6.
	 */
	public int getCombinedStringLength() {
		int length = 0;
		if (name != null) length += name.length();
		if (description != null) length += description.length();
		if (spid != null) length += spid.length();
		return length;
	}

	/**
	 * Removes through the iterator so the collection can change during the loop; every matching
	 * review is removed, not just the first.
	 */
	public void removeReviews(String description) {
		Iterator iterator = getReviews().iterator();
		while (iterator.hasNext()) {
			Review review = (Review) iterator.next();
			// Each review needs a non-null description because equals is called on it; a null
			// argument matches no review.
			if (review.getDescription().equals(description)) {
				iterator.remove();
			}
		}
	}
	
	public void setIndexed(boolean indexed) {
		if (this.indexed != indexed) {
			this.indexed = indexed;
		}
	}
	
	public void jdoPostLoad() {
	}

	/**
	 * setSpid does no empty-to-null conversion itself, so for spid this callback is where the rule
	 * is applied.
	 */
	public void jdoPreStore() {
		// If the name is now empty, set it to null so that it does not
		// get stored as an empty string. We want empty strings to be null.
		if (name != null && name.length() == 0) {
			name = null;
		}
		// Same for description
		if (description != null && description.length() == 0) {
			description = null;
		}
		// Same for spid
		if (spid != null && spid.length() == 0) {
			spid = null;
		}
	}

	public void jdoPreClear() {
	}

	public void jdoPreDelete() {
		// Delete the changelog together with this entity
		PersistenceManager pm = JDOHelper.getPersistenceManager(this);
		if (pm != null && changeLog != null) {
			ChangeLog temp = changeLog;
			// The field is cleared before deletePersistent, so the entity no longer refers to the
			// log being deleted.
			changeLog = null;
			pm.deletePersistent(temp);
		}
	}
}
