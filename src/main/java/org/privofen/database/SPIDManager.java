package org.privofen.database;

import org.privofen.datamodel.SpidRange;

/**
 * Hands out identifiers: "sp"+n for entities that are published, "bid"+n for the
 * others, and keeps the stored spid ranges of this node.
 */
public interface SPIDManager extends PrivoFenManager {

	public String getNextSPID() throws PrivoFenDatabaseException;

	public String getNextBID() throws PrivoFenDatabaseException;

	public boolean isPrimaryGenerator();

	public void setPrimaryGenerator(boolean b);

	public boolean supportsRanges();

	public int getSpidRangeSize();

	public void setSpidRangeSize(int spidRangeSize);

	public SpidRange getSpidRange(int type) throws PrivoFenDatabaseException;

	public void updateSPIDRange(SpidRange spidRange) throws PrivoFenDatabaseException;

	public void updatePredefinedSPIDRange(SpidRange spidRange, int type) throws PrivoFenDatabaseException;
}
