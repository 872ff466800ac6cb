/*
 * Declares an empty class that holds no state and defines no methods.
 */
package org.privofen.tapestry.pages.model;

public class ViewXML {
}
