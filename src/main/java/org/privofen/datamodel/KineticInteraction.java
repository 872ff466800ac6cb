package org.privofen.datamodel;

/**
 * Marker for interactions that carry kinetic parameters.
 */
public interface KineticInteraction {
}
