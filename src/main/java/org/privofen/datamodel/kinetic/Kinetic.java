package org.privofen.datamodel.kinetic;

import org.nfunk.jep.ParseException;
import org.privofen.datamodel.Reaction;
import org.privofen.util.formula.Formula;

/**
 * Forward velocities read the reaction's left side and backward velocities its right side.
 * isExportable decides whether a set of bindings is enough to export this law.
 */
public interface Kinetic {

    /**
     * retrieves a representative of the kinetic interaction's kinetic law for
     * the forward direction
     *
     * @param kInt the kinetic interaction which is subject of the binding
     *             process.
     * @return the appropriate Formula according to the formal description of
     *         the represented kinetic law.
     * @throws ParseException if the Formula could not be constructed from the retrieved input
     */
    public Formula getForwardVelocity(Reaction kInt) throws ParseException;

    /**
     * retrieves a representative of the kinetic interaction's kinetic law for
     * the backward direction
     * @param kInt the kinetic interaction which is subject of the binding process.
     * @return the appropriate Formula according to the formal description of
     *         the represented kinetic law.
     * @throws ParseException if the Formula could not be constructed from the retrieved input
     */
    public Formula getBackwardVelocity(Reaction kInt) throws ParseException;


    /**
     * examines whether the losen variable bindings forms a valid representation of the
     * current kinetic rule if this is the case than this should return true.
     * @param constantsAndSpecies a Binding Set containing all Bindings which shall be put
     *                            into the vector field.
     * @return true  the bindings form a valid vector field representation,
     *         false otherwise.
     */
    public boolean isExportable(BindingSet constantsAndSpecies);
};
