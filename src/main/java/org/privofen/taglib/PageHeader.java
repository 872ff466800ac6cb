/*
 * JSP body tag that places its buffered body text in a single-cell table row with the heading
 * style class.
 */
package org.privofen.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders its body as a page heading table.
 *
 */         
public class PageHeader extends BodyTagSupport {
  String text = null;

  public int doAfterBody() throws JspTagException {
    BodyContent bc = getBodyContent();
    text = bc.getString();
    return SKIP_BODY;
  }

  public int doEndTag() throws JspTagException {
    JspWriter writer = pageContext.getOut();

    try {
    	writer.print("<TABLE width=750 CELLPADDING=5 CELLSPACING=0>");
    	writer.print("<TR class=\"heading\">");
    	// The body is inserted without escaping, so markup in it renders as HTML.
    	writer.print("<TD>" + text + "</TD></TR></TABLE>");

      return EVAL_PAGE;
    } catch (Exception e) {
      throw new JspTagException(e.getMessage());
    }
  }
  

}
