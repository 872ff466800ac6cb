package org.privofen.axis.generator;

import org.apache.log4j.Logger;
import org.privofen.axis.generator.ws.SpidRange;
import org.privofen.database.SPDBManager;
import org.privofen.database.SPIDManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.PrivoFenManager;
import org.privofen.util.PrivoFenConstants;

public class IdentifierGeneratorImpl implements IdentifierGenerator, PrivoFenManager
{
    protected static Logger log = Logger.getLogger(org.privofen.axis.generator.IdentifierGeneratorImpl.class);
    
    private SPDBManager spdbManager;

	public IdentifierGeneratorImpl(){}
	
	/**
	 * Synchronized so two callers cannot both read the marked range before it is updated. The read
	 * and the update run in separate transactions.
	 */
	public synchronized SpidRange getNextAvailableSpidRange() 
	{
		SpidRange wsSpidRange = null;
		
		try
		{
			// Connect to the database.
			if (spdbManager == null)
				spdbManager = new SPDBManager();
			
			org.privofen.datamodel.SpidRange spidRange = null;
			
			// Start the transaction.
			spdbManager.beginTxn();
					
			// Query the database.
			SPIDManager spidManager = spdbManager.getSPIDManager();
			spidRange = spidManager.getSpidRange(PrivoFenConstants.SPID_RANGE_TYPE_MARKED);
			
			// Commit the transaction.
			spdbManager.commitTxn();
			
			// Copy the DataModel spidRange object into the Web Service-generated wsSpidRange object.
			if (spidRange != null)
			{
	            wsSpidRange = new SpidRange();
				wsSpidRange.setBegin(spidRange.getBegin());
				wsSpidRange.setEnd(spidRange.getEnd());
				wsSpidRange.setType(spidRange.getType());
				wsSpidRange.setDescription(spidRange.getDescription());
				
				// Reset the DataModel spidRange object.
				updateSPIDRange(spidRange);
			}
			else // Perform a check on this marked spidRange.
			{
				// InternalError is not a PrivoFenDatabaseException, so it escapes the catch below
				// and reaches the caller.
				throw new InternalError("Marked SpidRange should not be null.\nIt should have been initialized by SPIDManager.");
			}
						

		} catch (PrivoFenDatabaseException e) {
            log.error("IdentifierGenerator getNextAvailableSpidRange: Problem connecting to database.", e);
			if (spdbManager != null)
				spdbManager.abortTxn();
		}
		
		// Null when a database error was caught.
		return wsSpidRange;
	}
	
	/**
	 * Resets the given marked SpidRange in the database.
	 * Database errors are rethrown as a RuntimeException.
	 */
	private void updateSPIDRange(org.privofen.datamodel.SpidRange spidRange)
	{
		try
		{
			// Reset the marked SpidRange.
			spdbManager.beginTxn();
			SPIDManager spidManager = spdbManager.getSPIDManager();
			spidManager.updateSPIDRange(spidRange);
			spdbManager.commitTxn();
		}
		catch (PrivoFenDatabaseException e) 
		{
			spdbManager.abortTxn();
			throw new RuntimeException("Marked SpidRange could not be reset.", e);
		}
	}
	
	public void close() 
	{
		if (spdbManager != null)
		{
			spdbManager.shutdown();
			spdbManager = null;
		}
	}
}
