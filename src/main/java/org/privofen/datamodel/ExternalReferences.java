package org.privofen.datamodel;

/**
 * The references of one PrivoFenEntity to entries of other databases, as (database, accession
 * code) pairs. A database may hold several accession codes.
 */
public interface ExternalReferences {

	/**
	 * Adds the pair unless it is already present.
	 * @throws IllegalArgumentException if database or ac is null
	 */
	public void addReference(String database, String ac);

	/**
	 * @return true if the pair was present and has been removed; false otherwise and for nulls
	 */
	public boolean removeReference(String database, String ac);

	/**
	 * @return the first accession code held for the database, or null if there is none
	 */
	public String getAccessionCode(String database);

	/**
	 * @return the accession codes held for the database, or null if there are none
	 */
	public String[] getAccessionCodes(String database);

	/**
	 * @return the databases referred to, each once; an empty array when there are none
	 */
	public String[] getDatabases();

	/**
	 * @return the reference for the pair, or null if it is not present
	 */
	public ExternalReference getExternalReference(String database, String ac);

	/**
	 * @return the number of (database, accession code) pairs
	 */
	public int size();

}
