/*
 * Declares the contract for a keyword index over PrivoFen entities. It covers indexing one entity,
 * every entity of a class or every entity, and removing entities. It also covers clearing
 * keywords, partial keyword lookup, and boolean keyword queries with optional paging or an
 * organism filter. Most operations come as a plain call plus an overload that also takes an
 * FTSManagerMeasurements, whose timers and counters can gather timings and counts. Commit
 * behaviour is set through three separate switches, and the delimiters and verbose fields are kept
 * here for subclasses.
 */
package org.privofen.fulltext;

import java.io.IOException;
import java.util.Collection;

import org.privofen.database.SPDBManager;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.database.PrivoFenManager;
import org.privofen.datamodel.PrivoFenEntity;

/**
 * Only the delimiter and verbose accessors have bodies here; every index, query and commit
 * operation is left abstract for a subclass.
 */
public abstract class FullTextSearchManager implements PrivoFenManager {

    /**
	 * Removes all transient keywords from memory.
	 */
	public abstract void clearTransientKeywords();

	public abstract void clearAllKeywords() throws PrivoFenDatabaseException;

	public abstract void clearAllKeywords(FTSManagerMeasurements fts_measurements)
			throws PrivoFenDatabaseException;

	public abstract void clearAllKeywords(String ref)
			throws PrivoFenDatabaseException;

	public abstract void clearAllKeywords(String ref, FTSManagerMeasurements fts_measurements)
			throws PrivoFenDatabaseException;
	
	public abstract void drop(SPDBManager db_manager) throws PrivoFenDatabaseException;

	public abstract void drop(SPDBManager db_manager, FTSManagerMeasurements fts_measurements) throws PrivoFenDatabaseException;

	public abstract void index(PrivoFenEntity entity) 
			throws PrivoFenDatabaseException;

	public abstract void index(PrivoFenEntity entity, FTSManagerMeasurements fts_measurements) 
		throws PrivoFenDatabaseException;

	public abstract void indexEveryEntity(String classname) 
			throws PrivoFenDatabaseException;

	public abstract void indexEveryEntity(String classname, FTSManagerMeasurements fts_measurements) 
		throws PrivoFenDatabaseException;

	public abstract void indexEveryEntity()
			throws PrivoFenDatabaseException;

	public abstract void indexEveryEntity(FTSManagerMeasurements fts_measurements)
		throws PrivoFenDatabaseException;

	/**
	 * Removes the entity from the index.
	 */
	public abstract void deIndex(PrivoFenEntity p)
			throws PrivoFenDatabaseException;

	public abstract void deIndex(PrivoFenEntity p, FTSManagerMeasurements fts_measurements)
		throws PrivoFenDatabaseException;

	/**
	 * These three commit switches are declared independently; how autocommit, commit size and
	 * use-commit combine is up to the implementation.
	 */
	public abstract void setAutoCommit(boolean true_or_false);

	public abstract void setCommitSize(int commit_size);

	public abstract void setUseCommit(boolean true_or_false);

	/**
	 * Matches keywords against a substring rather than running a boolean query over entities.
	 */
	public abstract Collection findPartialMatchKeywords(String substring)
		throws PrivoFenDatabaseException;
	
	public abstract Collection findPartialMatchKeywords(String substring, FTSManagerMeasurements fts_measurements)
		throws PrivoFenDatabaseException;

	/**
	 * Four overloads combine paging (startIndex, count) with measurements.
	 * queryByKeywordsWithOrganism adds an organism name but has no measurements overload.
	 */
	public abstract Collection queryByKeywords(String boolean_query,
			String classname) throws PrivoFenDatabaseException;

	public abstract Collection queryByKeywords(String boolean_query,
			String classname, int startIndex, int count)
			throws PrivoFenDatabaseException;

	public abstract Collection queryByKeywords(String boolean_query,
			String classname, FTSManagerMeasurements fts_measurements)
			throws PrivoFenDatabaseException;

	public abstract Collection queryByKeywords(String boolean_query,
			String classname, int startIndex, int count,
			FTSManagerMeasurements fts_measurements) throws PrivoFenDatabaseException;

	/**
	 * Returns a count instead of a collection for the same query, class and organism inputs as
	 * queryByKeywordsWithOrganism, and takes no paging arguments.
	 */
	public abstract int getSizeOfLlookupIntersection(String boolean_query,
			String classname, String organism) throws PrivoFenDatabaseException;
	
	/**
	 * Paired with setMaxKeywordSize below; any limit is stored and enforced by the subclass.
	 */
	public abstract int getMaxKeywordSize();

	/**
	 * Defines the maximum size for keywords.
	 */
	public abstract void setMaxKeywordSize(int size);
		
	public String getDelimiters() {
		return delimiters;
	}
	
	/**
	 * Protected, unlike the public getter, so callers outside the package or a subclass can read
	 * the delimiters but not change them.
	 */
	protected void setDelimiters(String delims) {
		delimiters = delims;
	}
	
	public boolean getVerbose() {
		return verbose;
	}
	
	public void setVerbose(boolean property) {
		verbose = property;
	}
	
	/**
	 * Unlike queryByKeywords, this always takes paging arguments and has no overload without them.
	 */
	public abstract Collection queryByKeywordsWithOrganism(String boolean_query,
		String classname, String organism, int startIndex, int count)
			throws PrivoFenDatabaseException;
	
    /**
     * The only operation declared to throw IOException as well as PrivoFenDatabaseException.
     */
    public abstract void optimize() throws PrivoFenDatabaseException, IOException;

    /**
     * Stays null until a subclass calls setDelimiters; verbose likewise starts false until
     * setVerbose is called.
     */
    protected String delimiters;
	protected boolean verbose;

}
