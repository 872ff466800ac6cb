/*
 * Writes the schema.url value that SchemaTag loaded into the page, unescaped.
 */
package org.privofen.taglib;

public class DisplaySchemaTag extends SchemaTag {

    protected void _perform() throws Exception {
        pageContext.getOut().print(schema);
    }
}
