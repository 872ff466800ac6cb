package org.privofen.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;

/**
 * Holds ExternalReference objects in the order they were added. Queries navigate the field
 * "references" (this.er.references.contains(eref)).
 */
public class ExternalReferencesImpl implements ExternalReferences {

	private Collection references;

	public ExternalReferencesImpl() {
		references = new ArrayList();
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ExternalReferences#addReference(java.lang.String, java.lang.String)
	 */
	public void addReference(String database, String ac) {
		if (database == null || ac == null) {
			throw new IllegalArgumentException("database and accession code must not be null (database: "
					+ database + ", ac: " + ac + ")");
		}
		// A pair already present is not added a second time.
		if (getExternalReference(database, ac) == null) {
			references.add(new ExternalReference(database, ac));
		}
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ExternalReferences#removeReference(java.lang.String, java.lang.String)
	 */
	public boolean removeReference(String database, String ac) {
		ExternalReference ref = getExternalReference(database, ac);
		if (ref == null) {
			return false;
		}
		boolean removed = references.remove(ref);
		// The reference belongs to this object alone, so a stored one is deleted as well; callers
		// never see it, and left in the store it would still count in ACDBExists and uniqueACDB.
		PersistenceManager pm = JDOHelper.getPersistenceManager(ref);
		if (pm != null) {
			pm.deletePersistent(ref);
		}
		return removed;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ExternalReferences#getAccessionCode(java.lang.String)
	 */
	public String getAccessionCode(String database) {
		if (database == null) {
			return null;
		}
		Iterator iter = references.iterator();
		while (iter.hasNext()) {
			ExternalReference ref = (ExternalReference) iter.next();
			if (database.equals(ref.getDatabase())) {
				return ref.getAccessionCode();
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ExternalReferences#getAccessionCodes(java.lang.String)
	 */
	public String[] getAccessionCodes(String database) {
		if (database == null) {
			return null;
		}
		List acs = new ArrayList();
		Iterator iter = references.iterator();
		while (iter.hasNext()) {
			ExternalReference ref = (ExternalReference) iter.next();
			if (database.equals(ref.getDatabase())) {
				acs.add(ref.getAccessionCode());
			}
		}
		// Callers test the result for null rather than for length 0.
		if (acs.isEmpty()) {
			return null;
		}
		return (String[]) acs.toArray(new String[acs.size()]);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ExternalReferences#getDatabases()
	 */
	public String[] getDatabases() {
		// Each database once, in the order of its first reference.
		List databases = new ArrayList();
		Iterator iter = references.iterator();
		while (iter.hasNext()) {
			ExternalReference ref = (ExternalReference) iter.next();
			if (!databases.contains(ref.getDatabase())) {
				databases.add(ref.getDatabase());
			}
		}
		return (String[]) databases.toArray(new String[databases.size()]);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ExternalReferences#getExternalReference(java.lang.String, java.lang.String)
	 */
	public ExternalReference getExternalReference(String database, String ac) {
		if (database == null || ac == null) {
			return null;
		}
		Iterator iter = references.iterator();
		while (iter.hasNext()) {
			ExternalReference ref = (ExternalReference) iter.next();
			if (database.equals(ref.getDatabase()) && ac.equals(ref.getAccessionCode())) {
				return ref;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.ExternalReferences#size()
	 */
	public int size() {
		return references.size();
	}

}
