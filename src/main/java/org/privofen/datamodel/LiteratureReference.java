package org.privofen.datamodel;

/**
 * A literature reference: a PubMed id or a free publication note.
 */
public interface LiteratureReference {

	public long getPMID();

	public void setPMID(long PMID);

	public String getPublicationNote();

	public void setPublicationNote(String publicationNote);

	public boolean isPublicationNote();

	public boolean isPMIDValid();
}
