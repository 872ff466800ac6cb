/*
 * JSP body tag that takes its trimmed body as an int and prints it with thousands grouping, for
 * example 1234567 as 1,234,567 in a locale whose grouping separator is a comma.
 */
package org.privofen.taglib;

import java.text.DecimalFormat;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class NumberFormat extends BodyTagSupport {
  String number = null;
  DecimalFormat formatter = new DecimalFormat( "###,###" );

  public int doAfterBody( ) throws JspTagException {
    BodyContent bc = getBodyContent();
    number = bc.getString().trim();
    return SKIP_BODY;
  }

  public int doEndTag( ) throws JspTagException {
    JspWriter writer = pageContext.getOut();

    try {
      if (number != null) {
        // A body such as "1.5", or one outside the int range, throws NumberFormatException, which
        // the catch below rethrows as a JspTagException.
        int intNum = Integer.parseInt( number );
        String formatted = formatter.format( intNum );
        writer.print( formatted );
      }

      return EVAL_PAGE;
    } catch (Exception e) {
      throw new JspTagException( e.getMessage() );
    }
  }
}
