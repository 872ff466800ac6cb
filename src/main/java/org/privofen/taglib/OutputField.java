/*
 * JSP body tag that prints its buffered body, or "Not Specified" when the body is empty or the
 * literal text "null". With doBR set to "true", it adds <BR> after every newline before printing.
 */
package org.privofen.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class OutputField extends BodyTagSupport {
  String value = null;
  String _doBR = null;
  public void setDoBR(String doBR){
	_doBR = doBR;  
  }
  public int doStartTag() throws JspTagException {
    // Cleared at each start because the container may reuse a handler, and doAfterBody does not
    // run for an empty body; without this, an empty body could print the previous value.
    value = null;
    return EVAL_BODY_BUFFERED;
  }

  public int doAfterBody() throws JspTagException {
    BodyContent bc = getBodyContent();
    value = bc.getString();
    return SKIP_BODY;
  }

  public int doEndTag() throws JspTagException {
    JspWriter writer = pageContext.getOut();

    try {

      // The body is not trimmed, so content made only of whitespace is printed as it is and is not
      // replaced.
      if (value != null && !value.equals("null") && !value.equals("")) {
    	if( _doBR != null && _doBR.equals("true")){
    		value = replaceNewLineWithBR( value ); 	  
    	}
    	writer.print(value);
      } else {
        writer.print("Not Specified");
      }

      return EVAL_PAGE;
    } catch (Exception e) {
      throw new JspTagException(e.getMessage());
    }
  }
  
  /**
   * Keeps each newline and inserts <BR> right after it, so "a\nb" becomes "a\n<BR>b". The next
   * search starts inside the inserted <BR>, which has no newline, so a newline is never matched
   * twice.
   */
  String replaceNewLineWithBR( String in_strString ){
      int iNewLineIndex = 0;
      if(in_strString!=null && in_strString.length()>0){
    	  iNewLineIndex= in_strString.indexOf('\n');
    	  while (iNewLineIndex!=-1){
    		  String strLeft= in_strString.substring(0,iNewLineIndex+1);
    		  String strRight = in_strString.substring(iNewLineIndex+1);
    		  in_strString= strLeft+"<BR>"+strRight;
    		  iNewLineIndex = in_strString.indexOf('\n', iNewLineIndex+2);
    	  }
      }
	  return in_strString;
  }
}
