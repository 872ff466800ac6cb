/*
 * Validates an XML string against XML Schema in the constructor and records the outcome in fields
 * that the getters later read. Parsing is done by a JDOM SAXBuilder. A failure sets the error flag
 * and message, and the line and column are taken from the underlying SAX error when one is
 * available. Whatever the outcome, the input is then rendered as HTML, with the failing line
 * wrapped in a highlight span. The no-argument constructor runs none of this, so every field keeps
 * its default value.
 */
package org.privofen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXParseException;

public class XMLValidator {

    private static Logger log = 
        Logger.getLogger(XMLValidator.class);

    String xmlData;
    String htmlData;
    String errorMsg;
    int lineNumber;
    int columnNumber;
    boolean validationError;
    
    public XMLValidator(){        
    }
    
    
    public XMLValidator(String xmlData){
        
        String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
        String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";
        
        this.xmlData = xmlData;
        
        SAXBuilder builder = new SAXBuilder();
        builder.setIgnoringElementContentWhitespace(true);                            
        // Turns on validation; the schema-language property set further down makes it check
        // against XML Schema rather than a DTD.
        builder.setValidation(true);
        // do not resolve external entities from the validated document
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // validate against XML Schema
        {            
            builder.setProperty (JAXP_SCHEMA_LANGUAGE, W3C_XML_SCHEMA);
        }        
        
        StringReader reader = new StringReader(xmlData); 

        try {                            
            // The built document is discarded, because only the exceptions matter here.
            builder.build(reader);
        }
        catch (JDOMException e) {
            log.error("Caught parse exception",e);
            validationError = true;
            errorMsg = e.getMessage();
            // Only parse errors carry a location, so after an IOException the line stays 0 and no
            // line is highlighted.
            extractLocation(e);
        }
        catch (IOException e) {
            log.error("Caught exception",e);
            validationError = true;
            errorMsg = e.getMessage();
        }
        
        // Runs on success too; then the line number is 0, which no line matches because counting
        // starts at 1.
        transformToHTML(xmlData);
        
    }
    
    /**
     * If the cause is not a SAXParseException, the cast failure is swallowed and the line and
     * column stay 0.
     */
    private void extractLocation(JDOMException e){
        
        try{
            
            SAXParseException embedded = (SAXParseException)e.getCause();
            lineNumber = embedded.getLineNumber();
            columnNumber = embedded.getColumnNumber();
        }
        catch (ClassCastException cce){
            
        }
        
    }
    
    private void transformToHTML(String xmlData){
        
        // Escaping has to come first; otherwise the span tags added by highLightError would be
        // escaped as well.
        htmlData = escapeChars(xmlData);
        htmlData = highLightError(htmlData, lineNumber);
        
    }
    
    /**
     * Only < and > are escaped; & and quotes pass through unchanged. A space becomes &nbsp; and a
     * tab becomes four, so indentation shows in HTML. For example, "a <b>\n" becomes
     * "a&nbsp;&lt;b&gt;\n<BR>".
     */
    public String escapeChars(String xmlData){
        
        StringBuffer newText = new StringBuffer();
        
        for (int i = 0; i < xmlData.length(); i++) {
            
            char c = xmlData.charAt(i);
            
            if (c == '>') {
                newText.append("&gt;");
            }
            
            else if (c == '<') {
                newText.append("&lt;");
            }
            
            else if (c == ' ') {                    
                newText.append("&nbsp;");
            }
            
            else if (c == '\t') {                    
                newText.append("&nbsp;&nbsp;&nbsp;&nbsp;");                    
            }
            
            else if (c == '\n') {                    
                // The newline is kept ahead of the BR tag so that highLightError can still split
                // lines on it; every line after the first then starts with the BR tag.
                newText.append("\n<BR>");                    
            }                
            else {
                newText.append(c);
            }
        }
        
        return newText.toString();
               
    }
    
    /**
     * Counts lines from 1, like SAX line numbers, and rejoins them with newlines. For example,
     * with line number 2, the text "a\n<BR>b" becomes "a\n<span class="highlight"><BR>b</SPAN>\n".
     */
    private String highLightError(String htmlData, int lineNumber){
        
        int lineCounter = 1;  
        
        StringBuffer newHtml = new StringBuffer();
        
        StringReader reader = new StringReader(htmlData);
        BufferedReader buf = new BufferedReader(reader);
        
        try{
            
            String line = buf.readLine();
            
            while ( line != null ){
                
                if (lineCounter == lineNumber){     
                    newHtml.append("<span class=\"highlight\">");
                    newHtml.append(line);
                    newHtml.append("</SPAN>\n");
                }
                else{
                    newHtml.append(line);
                    newHtml.append("\n");
                }
                
                line = buf.readLine();
                lineCounter++;
                
            }
        }
        catch (IOException ioe){            
            // On a read failure the escaped text is returned without any highlight.
            return htmlData;        
        }
        
        return newHtml.toString();
        
        
    }
    
    public boolean hasValidationError(){
        
        return (validationError);
        
    }
    
    public String getErrorMsg(){
        
        return (errorMsg);        
        
    }
    
    /**
     * Returns 0 when the error had no location or there was no error.
     */
    public int getLineNumber(){
        
        return (lineNumber);
        
    }
    
    public int getColumnNumber(){
        
        return (columnNumber);
        
    }
    
    public String getHTMLData(){
        
        return (htmlData);
        
    }
    
}
