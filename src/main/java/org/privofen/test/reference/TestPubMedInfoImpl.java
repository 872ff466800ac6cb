package org.privofen.test.reference;

import java.util.Collection;

import junit.framework.TestCase;

import org.privofen.adapter.ValidationErrors;
import org.privofen.reference.PubMedInfoImpl;

public class TestPubMedInfoImpl extends TestCase
{
	public void testPubMedInfo()
	{
		// "11100728" is the "MOD-1 is a serotonin-gated
		// chloride channel that modulates locomotory behaviour
		// in C. elegans." article
		String pmid = "11100728";

		// The expected values below belong to this one PubMed record, so changing the ID means
		// changing every assertion.
		PubMedInfoImpl pmi = new PubMedInfoImpl("11100728");

		// verify no errors are found
		ValidationErrors errors = pmi.getErrors();
		// The errors' text is the failure message, so a failed lookup shows what went wrong rather
		// than just "false".
		assertFalse(errors.toString(), errors.hasErrors());

		// verify pubmed ID
		assertEquals(pmid, pmi.getPubMedID());

		// verify title
		assertEquals("MOD-1 is a serotonin-gated chloride channel that modulates locomotory behaviour in C. elegans.",
			pmi.getArticleTitle());

		// verify journal title
		assertEquals("Nature", pmi.getJournalTitle());

		// verify date created
		assertEquals("2000 Nov 23", pmi.getDateCreated());

		// verify journal volume
		assertEquals("408", pmi.getJournalVol());

		// verify journal issue
		assertEquals("6811", pmi.getJournalIssue());

		// verify pages
		assertEquals("470-5", pmi.getPages());

		// verify authors
		Collection authors = pmi.getAuthors();
		// The exact size and the three contains checks together pin the list; authors are held as
		// initials then surname.
		assertEquals(3, authors.size());
		assertTrue("Ranganathan", authors.contains("R Ranganathan"));
		assertTrue("Cannon", authors.contains("S C Cannon"));
		assertTrue("Horvitz", authors.contains("H R Horvitz"));

	}
}
