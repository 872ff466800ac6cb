/*
 * Serves a caller-supplied list as a data source; the manager argument is ignored and close only
 * drops the list reference.
 */
package org.privofen.database;

import java.util.Iterator;
import java.util.List;

/**
 * Class EntityCollectionDataSource.
 *
 */
public class EntityCollectionDataSource implements DataSource
{
	private List collection;

	public EntityCollectionDataSource(List list) {
		this.collection = list;
	}
	
	public Iterator iterator(SPDBManager dbm) throws PrivoFenDatabaseException {
		return collection.iterator();
	}
	
	public void close() {
		collection = null;
	}
}
