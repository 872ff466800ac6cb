package org.privofen.database;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.jdo.Query;

/**
 * implementation of DataSource iterator where the contents of the database
 * are determined by the process of looking up the spids in a collection
 */
public class SpidCollectionDataSource implements DataSource {
	public SpidCollectionDataSource(Collection spids){
		// The collection is kept by reference, not copied.
		this.spids = spids;
	}
	public SpidCollectionDataSource(String spid){
		this.spids = new Vector();
		this.spids.add(spid);
	}
	public Iterator iterator(SPDBManager dbm) throws PrivoFenDatabaseException {
		// The query is kept so close can release its results. Calling close before iterator does
		// nothing.
		query = dbm.newQuery();
		return dbm.getEntityManager().lookupBySpids(spids, query).iterator();
	}
	public void close(){
		if (query != null){
			query.closeAll();
		}
	}
	Collection spids;
	Query query;
}
