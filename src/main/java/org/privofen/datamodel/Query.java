/*
 * Empty class with no fields or methods.
 */
package org.privofen.datamodel;

public class Query {

}
