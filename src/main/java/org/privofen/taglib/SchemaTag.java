/*
 * Base for tags that need the schema.url property: doStartTag reads it from PropertyManager into
 * schema, then calls the subclass hook _perform and skips any body. Any exception is rethrown as a
 * JspTagException whose message starts with "SchemaTag: ".
 */
package org.privofen.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

import org.privofen.util.PropertyManager;

public abstract class SchemaTag extends TagSupport {
    protected String schema;

    public int doStartTag() throws JspException {

        try {
            PropertyManager propertyManager = PropertyManager.getInstance();
            schema = (String) propertyManager.get("schema.url");
            _perform();
        return SKIP_BODY;
        } catch (Exception ex) {
            throw new JspTagException("SchemaTag: " + ex.getMessage());
        }
    }

    public int doEndTag() {
        return EVAL_PAGE;
    }

    /**
     * Runs after schema has been set, inside doStartTag's try block, so anything it throws is
     * wrapped there.
     */
    protected abstract void _perform() throws Exception;
}
