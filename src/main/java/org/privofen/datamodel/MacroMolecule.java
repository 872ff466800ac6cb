/*
 * Marker subtype of Chemical that declares no members of its own.
 */
package org.privofen.datamodel;

public interface MacroMolecule extends Chemical {

}
