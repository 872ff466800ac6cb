package org.privofen.action;

/**
 * Only grant this right to users who have sufficient permissions to write
 * to the database.
 */

public interface DBWriteAccess
{	
}
