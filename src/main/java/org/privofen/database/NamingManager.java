package org.privofen.database;

import java.util.HashMap;
import java.util.Iterator;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;

import org.privofen.datamodel.naming.NamedObject;

/**
 * Binds persistent objects to names, stored as NamedObjects. The object ids of
 * bound names are cached for every manager of this process.
 */
public class NamingManager {

	private static final String NAMED_OBJECT_CLASS = NamedObject.class.getName();

	/** name -> object id of its NamedObject */
	private static HashMap cache = new HashMap();

	private SPDBManager spdbManager;

	public NamingManager(SPDBManager spdbManager) {
		this.spdbManager = spdbManager;
	}

	/** Binds o to name, replacing what name was bound to. */
	public void bind(Object o, String name) throws PrivoFenDatabaseException {
		NamedObject named = findNamedObject(name);
		if (named != null) {
			unbind(name);
		}
		named = new NamedObject();
		named.setName(name);
		named.setObject(o);
		spdbManager.makePersistent(named);
		synchronized (cache) {
			cache.put(name, spdbManager.getObjectId(named));
		}
	}

	/** @return the object bound to name, null when name is unbound */
	public Object lookup(String name) throws PrivoFenDatabaseException {
		NamedObject named = findNamedObject(name);
		return named == null ? null : named.getObject();
	}

	public void unbind(String name) throws PrivoFenDatabaseException {
		NamedObject named = findNamedObject(name);
		synchronized (cache) {
			cache.remove(name);
		}
		if (named != null) {
			spdbManager.delete(named);
		}
	}

	public void clearCache(boolean all) {
		synchronized (cache) {
			cache.clear();
		}
	}

	private NamedObject findNamedObject(String name) throws PrivoFenDatabaseException {
		Object oid;
		synchronized (cache) {
			oid = cache.get(name);
		}
		PersistenceManager pm = spdbManager.getPersistenceManager();
		if (oid != null) {
			try {
				return (NamedObject) pm.getObjectById(oid, true);
			} catch (JDOObjectNotFoundException e) {
				synchronized (cache) {
					cache.remove(name);
				}
			}
		}
		JDOResultCollection result = spdbManager.getQueryManager().filterExtent(NAMED_OBJECT_CLASS,
				"name == pname", null, "String pname", name, null, null);
		try {
			Iterator iter = result.iterator();
			if (!iter.hasNext()) {
				return null;
			}
			NamedObject named = (NamedObject) iter.next();
			synchronized (cache) {
				cache.put(name, pm.getObjectId(named));
			}
			return named;
		} finally {
			result.close();
		}
	}
}
