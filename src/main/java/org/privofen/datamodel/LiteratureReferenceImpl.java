/*
 * Stores a literature reference as a numeric PMID plus an optional publication note. Which form
 * counts is decided from the note alone, never from the PMID value.
 */
package org.privofen.datamodel;

public class LiteratureReferenceImpl implements LiteratureReference {

	private long PMID;
	private String publicationNote;

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReference#getPMID()
	 */
	public long getPMID() {
		return PMID;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReference#setPMID(long)
	 */
	public void setPMID(long PMID) {
		this.PMID = PMID;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReference#getPublicationNote()
	 */
	public String getPublicationNote() {
		return publicationNote;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReference#setPublicationNote(java.lang.String)
	 */
	public void setPublicationNote(String publicationNote) {
		this.publicationNote = publicationNote;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReference#isPublicationNote()
	 */
	public boolean isPublicationNote() {
		// Null and the empty string both count as no note.
		return getPublicationNote() != null && getPublicationNote().length() > 0;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.LiteratureReference#isPMIDValid()
	 */
	public boolean isPMIDValid() {
		// A PMID counts as valid only when no note is set, even if the PMID is zero; any non-empty
		// note makes it invalid whatever its value.
		return ! isPublicationNote();
	}

}
