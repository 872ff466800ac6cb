/*
 * Read-only view of one parsed PubMed citation: its id, author names, titles, date, volume, issue
 * and pages, plus any errors raised while loading it.
 */
package org.privofen.reference;

import java.util.Collection;

import org.privofen.adapter.ValidationErrors;

public interface PubMedInfo {

	public ValidationErrors getErrors();
	
	public String getPubMedID();

	public Collection getAuthors();

	public String getArticleTitle();

	public String getJournalTitle();

	public String getDateCreated();

	public String getJournalVol();

	public String getJournalIssue();

	public String getPages();

}
