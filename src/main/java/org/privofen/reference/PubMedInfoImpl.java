/*
 * Builds a citation bean from PubMed efetch XML, either fetched over HTTP for a numeric id or read
 * from a local file. Both constructors lead into populate(Document), which descends to
 * PubmedArticle/MedlineCitation and hands that element or its Article child to each private
 * setter. No failure escapes a constructor; each is recorded in the shared ValidationErrors, so
 * callers should check getErrors().hasErrors() before trusting the getters. A field whose element
 * is absent stays null, and authors stays null unless parsing reaches setAuthors.
 */
package org.privofen.reference;

import edu.mssm.crover.cli.CLI;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.privofen.adapter.ValidationErrors;
import org.privofen.util.PropertyManager;

/**
 * JavaBean that is a wrapper for the data returned by PubMed for a particular
 * pub_med id, or an XML file
 */
public class PubMedInfoImpl implements PubMedInfo{

	private static Logger log = Logger.getLogger(PubMedInfoImpl.class);

	/**
	 * Collects every loading failure; when it holds errors, the getters may return null.
	 */
	ValidationErrors errors = new ValidationErrors();

	// class attributes
	String pubMedID;

	/**
	 * Display names built by setAuthors, each as first name, a space, then last name.
	 */
	Collection authors;

	String articleTitle;

	String journalTitle;

	String dateCreated;

	String journalVol;

	String journalIssue;

	String pages;

	/**
	 * Element names in efetch XML; JDOM getChild finds only a direct child with the given name, so
	 * each setter must start from the right parent.
	 */
	static final String eltPMID = "PMID";

	static final String eltAuthors = "AuthorList";

	static final String eltAuthor = "Author";

	static final String eltLastName = "LastName";

	static final String eltFirstName = "ForeName";

	static final String eltFirstName2 = "FirstName";

	static final String eltArticleTitle = "ArticleTitle";

	static final String eltJournalInfo = "MedlineJournalInfo";

	static final String eltJournalTitle = "MedlineTA";

	static final String eltYear = "Year";

	static final String eltMonth = "Month";

	static final String eltDay = "Day";

	static final String eltJournal = "Journal";

	static final String eltJournalIssue = "JournalIssue";

	static final String eltPubDate = "PubDate";

	static final String eltVol = "Volume";

	static final String eltIssue = "Issue";

	static final String eltPagination = "Pagination";

	static final String eltPages = "MedlinePgn";

	static final String eltPubmedArticle = "PubmedArticle";

	static final String eltMedlineCitation = "MedlineCitation";

	static final String eltArticle = "Article";

	static final String eltError = "Error"; // element for error coming from
											// eutils.ncbi.nlm.nih.gov

	/** Constructor reading the citation from an XML file */
	public PubMedInfoImpl(File xmlFile) {
		populate(xmlFile);
	}

	/** Constructor fetching the citation for a PubMed id */
	public PubMedInfoImpl(String pubMedID) {
		populate(pubMedID);
	}
	
	public ValidationErrors getErrors() {
		return errors;
	}

	
	/**
	 * Replaces the id taken from the request with the one inside the citation; if PMID is absent,
	 * the requested id is kept (null for the file constructor).
	 */
	private void setPubMedID(Element root) {
		if (root.getChild(eltPMID) != null) {
			this.pubMedID = root.getChild(eltPMID).getText();
		}
	}

	public String getPubMedID() {
		return this.pubMedID;
	}

	private void setAuthors(Element root) {
		// A fresh list is made before any lookup, so a citation without AuthorList yields an empty
		// collection rather than null.
		this.authors = new ArrayList();
		List lAuthors = null;
		Element curAuthors = root.getChild(eltAuthors);
		if (curAuthors != null) {
			lAuthors = curAuthors.getChildren(eltAuthor);

			Iterator iter = null;
			if (lAuthors != null) {
				iter = lAuthors.iterator();
				Element curElt = null;
				Element fname = null;
				Element lname = null;
				String curAuthor = null;
				while (iter.hasNext()) {
					curElt = (Element) iter.next();
					// ForeName is tried first and FirstName is the fallback.
					fname = curElt.getChild(eltFirstName);
					if (fname == null) {
						fname = curElt.getChild(eltFirstName2);
					}
					// With no first-name element the name starts empty, so an author with only
					// LastName "Smith" becomes " Smith", with a leading space; "Ann" with no
					// LastName stays "Ann". Neither part is trimmed.
					if (fname == null) {
						curAuthor = "";
					} else {
						curAuthor = fname.getText();
					}
					lname = curElt.getChild(eltLastName);
					if (lname != null) {
						curAuthor = curAuthor + " " + lname.getText();
					}
					this.authors.add(curAuthor);
				}
			}
		}
	}

	public Collection getAuthors() {
		return this.authors;
	}

	private void setArticleTitle(Element root) {
		if (root.getChild(eltArticleTitle) != null) {
			this.articleTitle = root.getChild(eltArticleTitle).getText().trim();
		}
	}

	public String getArticleTitle() {
		return this.articleTitle;
	}

	private void setJournalTitle(Element root) {
		// The journal abbreviation lives under MedlineCitation/MedlineJournalInfo, so this setter
		// is given the citation element, not Article.
		if (root.getChild(eltJournalInfo).getChild(eltJournalTitle) != null) {
			this.journalTitle = root.getChild(eltJournalInfo)
					.getChild(eltJournalTitle).getText().trim();
		}
	}

	public String getJournalTitle() {
		return this.journalTitle;
	}

	private void setDateCreated(Element root) {
		Element base = root.getChild(eltJournal).getChild(eltJournalIssue)
				.getChild(eltPubDate);
		// Free-text MedlineDate wins when present; otherwise the date is built from the Year,
		// Month and Day parts.
		if (base != null && base.getChild("MedlineDate") != null) {
			this.dateCreated = base.getChild("MedlineDate").getText().trim();
		}

		else if (base != null && base.getChild(eltYear) != null) {

			this.dateCreated = base.getChild(eltYear).getText().trim();

			// Month and Day are each added only if present, so Year Y, Month M and Day D give "Y M
			// D", Year alone gives "Y", and Year with Day but no Month gives "Y D".
			if (base.getChild(eltMonth) != null) {
				this.dateCreated += " " + base.getChild(eltMonth).getText().trim();
			}
			if (base.getChild(eltDay) != null) {
				this.dateCreated += " "+base.getChild(eltDay).getText().trim();
			}

		}

	}

	public String getDateCreated() {
		return this.dateCreated;
	}

	private void setJournalVol(Element root) {
		Element base = root.getChild(eltJournal).getChild(eltJournalIssue);
		if (base != null && base.getChild(eltVol) != null) {
			this.journalVol = base.getChild(eltVol).getText().trim();
		}
	}

	public String getJournalVol() {
		return this.journalVol;
	}
	
	private void setJournalIssue(Element root) {
		Element base = root.getChild(eltJournal).getChild(eltJournalIssue);
		if (base != null && base.getChild(eltIssue) != null) {
			// Unlike the other fields, the issue is not trimmed here; PubMedTag trims it when
			// printing.
			this.journalIssue = base.getChild(eltIssue).getText();
		}
	}

	public String getJournalIssue() {
		return this.journalIssue;
	}

	private void setPages(Element root) {
		// Pagination is a child of Article, not of JournalIssue.
		Element base = root.getChild(eltPagination);
		if (base != null && base.getChild(eltPages) != null) {
			this.pages = base.getChild(eltPages).getText().trim();
		}
	}

	public String getPages() {
		return this.pages;
	}

	/**
	 * Called by main when no errors were recorded, to dump each field to standard output.
	 */
	private void printAll() {

		System.out.println("PMID: " + getPubMedID());
		Collection cAuthors = getAuthors();
		Iterator iter = cAuthors.iterator();
		System.out.println("Authors:");
		String author;
		while (iter.hasNext()) {
			author = (String) iter.next();
			System.out.println(author);
		}
		System.out.println("Title: " + getArticleTitle());
		System.out.println("Journal Title: " + getJournalTitle());
		System.out.println("DateCreated: " + getDateCreated());
		System.out.println("Journal Vol: " + getJournalVol());
		System.out.println("Journal Issue: " + getJournalIssue());
		System.out.println("Medline Page Number Range: " + getPages());

	}

	private void populate(String pubMedID)
	{
		// Ids that are not positive longs, such as null, "", "abc" or "0", record ZERO_PUB_MED_ID
		// and no request is made.
		if (isPositiveLong(pubMedID)) {
			// The requested id is stored before fetching so that error messages here and in
			// populate(Document) can name it even if the fetch fails.
			this.pubMedID = pubMedID;
			// The efetch base URL comes from the PubMedEfetchURL property, falling back to the
			// built-in default; the query asks for the XML record of this one id.
			String urlString = PropertyManager.getInstance().getProperty("PubMedEfetchURL",
					"http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi")
					+ "?db=pubmed&retmode=xml&tool=privofen&id=" + pubMedID;
			log.debug("url: " + urlString);
			URL url;
			try {
				url = new URL(urlString);
				SAXBuilder builder = new SAXBuilder();
				// do not resolve external general entities
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				Document document = builder.build(url);

				if (document != null) {
					populate(document);
				}
			} catch (JDOMException e) {
				errors.addError(ValidationErrors.INVALID_PUB_MED_ID,
						"PubMedID:  " + getPubMedID());
				log.error("JDOMException - PubMedID: " + getPubMedID(), e);
			} catch (MalformedURLException e) {
				errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, e.toString());
				log.error("MalformedURLException: " + urlString, e);
			} catch (IOException e) {
				errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, e.getMessage());
				log.error("IOException", e);
			}
		} else {
			errors.addError(ValidationErrors.ZERO_PUB_MED_ID);
		}
	}

	/**
	 * Only strings that Long.parseLong accepts with a value above zero pass: "42" is true, "0" and
	 * "-5" are false, and " 42" is false because parseLong rejects whitespace.
	 */
	private static boolean isPositiveLong(String s) {
		try {
			return Long.parseLong(s) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Same parsing as the URL path but from disk; pubMedID stays null until setPubMedID reads it
	 * from the document.
	 */
	private void populate(File xml)
	{
		try {
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external general entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			Document doc = builder.build(xml);

			if (doc != null) {
				populate(doc);
			}
		} catch (JDOMException e) {
			errors.addError(ValidationErrors.INVALID_PUB_MED_ID, e.getMessage());
			log.error("Exception populating document", e);
		} catch (IOException e) {
			errors.addError(ValidationErrors.GENERIC_VALIDATION_ERROR, e.getMessage());
			log.error("Exception populating document", e);
		}

	}

	private void populate(Document doc)
	{

		Element root = doc.getRootElement();
		// An Error child of the root means the service reported a problem with the id, and no
		// field is filled.
		if (root.getChild(eltError) != null) {
			errors.addError(ValidationErrors.INVALID_PUB_MED_ID,
					getPubMedID());
		} else {

			// Descends to the citation element, which carries PMID and the journal info, while the
			// remaining fields are read under its Article child.
			root = root.getChild(eltPubmedArticle).getChild(eltMedlineCitation);

			Element articleRoot = root.getChild(eltArticle);
			// Each setter reads only its own subtree, so their order does not matter.
			setPubMedID(root);
			setAuthors(articleRoot);
			setArticleTitle(articleRoot);
			setJournalTitle(root);
			setDateCreated(articleRoot);
			setJournalVol(articleRoot);
			setJournalIssue(articleRoot);
			setPages(articleRoot);
		}

	}

	/**
	 * Command-line check: -pmid fetches that id, -file parses a local XML file, and with neither a
	 * fixed sample id is fetched; it then prints either the errors or every field.
	 */
	public static void main(String[] args)
	{
		PubMedInfoImpl pmi = null;
		String pmid = "";

		if (CLI.isKeywordGiven(args, "-pmid")) {
			pmid = CLI.getOption(args, "-pmid", null);
			pmi = new PubMedInfoImpl(pmid);
		} else if (CLI.isKeywordGiven(args, "-file")) {
			File f = new File(CLI.getOption(args, "-file", null));
			if (f != null) {
				pmi = new PubMedInfoImpl(f);
			}
		} else {
			// Default PMID
			pmid = "11100728";
			pmi = new PubMedInfoImpl(pmid);
		}

		if (pmi == null || pmi.getErrors().hasErrors()) {
			System.out.println("errors encountered:");

			Iterator iter = pmi.getErrors().getErrors().iterator();
			while (iter.hasNext()) {
				System.out.println((String) iter.next());
			}

		} else {
			System.out.println("PubMedInfo for PMID: " + pmid);
			pmi.printAll();
		}

	}

}
