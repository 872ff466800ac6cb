package org.privofen.datamodel;

/**
 * Marker type for proteins among biopolymers.
 */
public interface Protein extends BioPolymer {
 // This is intentionally empty
}
