package org.privofen.task;

import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.model.XDebug;

/**
 * A unit of work run with a debug log.
 */
public interface Task {

	public void execute(XDebug xd) throws PrivoFenDatabaseException;
}
