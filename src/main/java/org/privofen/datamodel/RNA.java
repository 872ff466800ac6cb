/*
 * Marker subtype of BioPolymer that declares no members of its own.
 */
package org.privofen.datamodel;

public interface RNA extends BioPolymer {

}
