package org.privofen.task.model;

import java.util.HashMap;

import org.privofen.bioimport.sbml.types.UnitKind;
import org.privofen.database.UnitManager;
import org.privofen.datamodel.Unit;

/**
 * Utility class supporting the process of converting units defined in the PrivoFen format to the SBML format.
 */
public class SBMLPrivoFenUnitConverter
{
    /**
     * SBML literal representing the mole in an SBML model
     */
    public static final String MOLE_NAME = "mole";

    /**
     * These names serve both as keys into the decomposition map and as UnitKind names.
     */
    public static final String VOLUME_NAME = "litre";

    public static final String TIME_NAME = "second";

    /**
     * Converts a PrivoFen-format Unit to an equivalent SBML formatted Unit
     *
     * @param unit        the Model unit to be converted
     * @param unitManager used to split the unit into elementary SI units
     * @return equivalent SBML-formatted unit for the unit provided
     */
    protected static SBMLUnit getSbmlUnit(Unit unit, UnitManager unitManager)
    {
        SBMLUnit sbmlUnit = new SBMLUnit(unit.getName());
        HashMap unitDecomposition = unitManager.splitIntoElementarySIUnits(unit);
        //See if can make use of a predefined unit instead
        if (unitDecomposition.size() == 1)
        {
            // A single elementary unit with scale 0, exponent 1 and multiplier 1 is the predefined
            // unit itself, so the unit is returned with no definitions. Each coefficient map must
            // hold Integer "scale" and "exponent" and Double "multiplier"; a missing one throws on
            // unboxing.
            HashMap coefs = (HashMap) unitDecomposition.values().toArray()[0];
            if (((Integer) coefs.get("scale")).intValue() == 0
                    && ((Integer) coefs.get("exponent")).intValue() == 1
                    && ((Double) coefs.get("multiplier")).doubleValue() == 1)
                return sbmlUnit;
        }
        HashMap coefficients;
        //If no suitable predefined unit, add SBML NamedUnit definitions
        coefficients = (HashMap) unitDecomposition.get(VOLUME_NAME);
        if (coefficients != null)
            sbmlUnit.addUnitDefinition(UnitKind.valueOf(VOLUME_NAME), (Integer) coefficients.get("exponent"), (Integer) coefficients.get("scale"),
                    (Double) coefficients.get("multiplier"), 0);
        coefficients = (HashMap) unitDecomposition.get(TIME_NAME);
        if (coefficients != null)
            sbmlUnit.addUnitDefinition(UnitKind.valueOf(TIME_NAME), (Integer) coefficients.get("exponent"), (Integer) coefficients.get("scale"),
                    (Double) coefficients.get("multiplier"), 0);
        coefficients = (HashMap) unitDecomposition.get("mole");
        if (coefficients != null)
            sbmlUnit.addUnitDefinition(UnitKind.valueOf("mole"), (Integer) coefficients.get("exponent"), (Integer) coefficients.get("scale"),
                    (Double) coefficients.get("multiplier"), 0);
        return sbmlUnit;
    }
}
