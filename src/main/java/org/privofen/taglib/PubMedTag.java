/*
 * JSP tag that renders a formatted citation for its pmid attribute. doEndTag builds a
 * PubMedInfoImpl, which fetches and parses the record, then writes either each recorded error in
 * bold or the citation: bold authors separated by commas, the title, then journal, date, volume,
 * an optional "(issue):" part, pages, and a link to the abstract. Values from the record go
 * through escapeHtml before output.
 */
package org.privofen.taglib;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.privofen.reference.PubMedInfoImpl;

public class PubMedTag extends BodyTagSupport {
  /**
   * Raw attribute value; PubMedInfoImpl checks it, so a non-numeric id becomes an error message
   * rather than an exception.
   */
  private String pm_id = null;

  private final String PUB_MED_URL = "http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=PubMed&dopt=Abstract&list_uids=";

  public void setPmid(String pm_id) {
    this.pm_id = pm_id;
  }

  public String getPmid() {
    return this.pm_id;
  }

  /**
   * Writes the citation for the configured PubMed id, or its errors.
   **/
  public int doEndTag() throws JspTagException {
	  JspWriter writer = pageContext.getOut();

    try {
      // Each evaluation builds a new PubMedInfoImpl, which fetches the record at that moment.
      PubMedInfoImpl pmInfo = new PubMedInfoImpl(pm_id);

      if (pmInfo.getErrors().hasErrors()) {
        outputErrors(pmInfo, writer);
      } else {
        outputPMData(pmInfo, writer);
      }

      return EVAL_PAGE;
    } catch (IOException e) {
      throw new JspTagException(e.getMessage());
    }
  }

  private void outputErrors(PubMedInfoImpl pmInfo, JspWriter writer)
      throws IOException {
    Collection errors = pmInfo.getErrors().getErrors();

    for (Iterator i = errors.iterator(); i.hasNext();) {
      writer.println("<B>");
      writer.println(i.next());
      writer.println("</B>");
    }
  }

  private void outputPMData(PubMedInfoImpl pmInfo, JspWriter writer)
      throws IOException {

    writer.println("<B>");
    outputAuthors(pmInfo, writer);
    writer.println("</B><BR>");
    // With journal "J", date "D", volume "12", issue "3" and pages "45-67", the citation line
    // reads "J. D; 12 (3):45-67." followed by the abstract link.
    writer.println(escapeHtml(pmInfo.getArticleTitle().trim()));
    writer.println("<BR>");
    writer.print(escapeHtml(pmInfo.getJournalTitle().trim()));
    writer.print(". ");
    writer.print(escapeHtml(pmInfo.getDateCreated().trim()));
    writer.print("; ");
    writer.print(escapeHtml(pmInfo.getJournalVol().trim()));
    

    outputJournalIssue( pmInfo, writer );
    
    writer.print(escapeHtml(pmInfo.getPages().trim()));
    writer.println(".");    

    outputAbstractLink( writer, pmInfo );
  }

  private void outputJournalIssue( PubMedInfoImpl pmInfo, JspWriter writer ) throws IOException
  {
    String journalIssue = pmInfo.getJournalIssue();

    // A null or empty issue prints nothing, so the parentheses and colon are left out as well.
    if( journalIssue != null && journalIssue.length() > 0 )
    {
      writer.print(" (");
      writer.print(escapeHtml(journalIssue.trim()));
      writer.print("):");
    }
  }

  private void outputAbstractLink(JspWriter writer, PubMedInfoImpl pmInfo)
  throws IOException
  {
    // target='_new' names a window, so repeated clicks reuse the same one; the id is appended to
    // the abstract URL constant.
    writer.println("  <A target='_new'");
    writer.println("HREF=\"" + PUB_MED_URL);
    writer.println(escapeHtml(pmInfo.getPubMedID()) + "\"");
    writer.println(">View Abstract</A>");
  }

  private void outputAuthors(PubMedInfoImpl pmInfo, JspWriter writer)
      throws IOException {
    Collection authors = pmInfo.getAuthors();
    if (authors != null) {
      String author;
      // A comma goes only between entries, so authors A, B and C print as A, B, C with no trailing
      // comma, each on its own line.
      for (Iterator i = authors.iterator(); i != null && i.hasNext();) {
        author = (String) i.next();
        writer.println(escapeHtml(author));

        if (i.hasNext()) {
          writer.println(", ");
        }
      }
    }
  }

  /**
   * Replaces the five HTML special characters with entities, so Tom's <b> becomes Tom&#39;s
   * &lt;b&gt;; null is returned unchanged.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

}
