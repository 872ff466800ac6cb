package org.privofen.datamodel;

/**
 * One reference to an entry of another database: the database name and the accession code there.
 * Created and held by ExternalReferencesImpl.
 */
public class ExternalReference {

	private String database;
	private String ac;

	public ExternalReference() {
	}

	protected ExternalReference(String database, String ac) {
		this.database = database;
		this.ac = ac;
	}

	public String getDatabase() {
		return database;
	}

	public String getAccessionCode() {
		return ac;
	}

}
