/*
 * Adapts the entity manager's all-exportable query for one class name to the data source contract,
 * keeping the returned iterator so close can release it.
 */
package org.privofen.database;

import java.util.Iterator;

/**
 * Class AllExportableInstanceSource.
 *
 */
public class AllExportableInstanceSource implements DataSource 
{
	String instanceClassName;
	private JDOResultIterator jdoIterator;
	
	public AllExportableInstanceSource(String instanceClassName) {
		this.instanceClassName = instanceClassName;
	}

	public Iterator iterator(SPDBManager dbm) throws PrivoFenDatabaseException {
		jdoIterator = (JDOResultIterator) dbm.getEntityManager().getAllExportable(instanceClassName);
		return jdoIterator;
	}
	
	/**
	 * Does nothing if iterator was never called; otherwise closing the iterator lets its owning
	 * query result close.
	 */
	public void close() {
        if (jdoIterator != null) {
        	jdoIterator.close();
        }
	}
}
