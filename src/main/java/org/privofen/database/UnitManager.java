package org.privofen.database;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Unit;

/**
 * UnitManager is responsible for all interactions with Units in the GlobalRepository.
 * 
 */
public class UnitManager implements PrivoFenManager {

    private static Logger log = Logger.getLogger(UnitManager.class);

    /** The SPDBManager used by this manager. */
    private SPDBManager spdbManager;
    
    /** Names of the elementary units and concentration references. */
    public static final String MOLAR_NAME            = "M";
    public static final String MOLE_NAME             = "mole";
    public static final String MICRO_MOLAR_NAME      = "uM";
    public static final String MILLI_MOLAR_NAME      = "mM";
    public static final String ATOMS_L_NAME          = "atoms";
    public static final String SECOND_NAME           = "second";
    public static final String MINUTE_NAME           = "minute";
    public static final String VOLUME_NAME           = "litre";
    
    public static final String EXPONENT_NAME   = "exponent";
    public static final String SCALE_NAME      = "scale";
    public static final String MULTIPLIER_NAME = "multiplier";
    
    public static final int DEFAULT_EXPONENT   = 1;
    public static final int DEFAULT_SCALE      = 0;
    public static final int DEFAULT_MULTIPLIER = 1;
    

    /**
     * Creates the manager and binds the units.
     * @param spdbManager
     * @exception PrivoFenDatabaseException exception thrown when it is not possible to init the UnitManager.
     * 
     */
    protected UnitManager(SPDBManager spdbManager) throws PrivoFenDatabaseException {
        // The units must be in the database before the constructor returns, so every other method
        // can look them up by name.
        this.spdbManager = spdbManager;
        initUnits();
    }
    
    
    /**
     * Binds the reference units.
     * @throws PrivoFenDatabaseException 
     */
    private synchronized void initRefs() throws PrivoFenDatabaseException {
        Unit refUnit = null;
        String refString = null;
        Iterator iterator = Units.refUnits.iterator();
        while (iterator.hasNext()) {
            refString = (String) iterator.next();
            refUnit = (Unit) spdbManager.lookup(refString);
            if (refUnit == null) {
                bindNewReferenceUnit(refString);
            }
        }

    }
    /**
     * 
     * Binds all of the basic units from the Units class into the database.
     * @exception PrivoFenDatabaseException exception thrown when it is not possible to initialise units.
     * 
     */
    private synchronized void initUnits() throws PrivoFenDatabaseException {
        // Reference units go first: bindNewUnit throws unless the unit's ISEquivalent is already
        // bound in the database.
        initRefs();
        Collection cAllUnits = Units.getAllUnits().values();
        Iterator iter = cAllUnits.iterator();
        
        Unit curUnit = null;
        Unit dbUnit  = null;
        
        while (iter.hasNext()) {
            curUnit = (Unit)iter.next();
            // Reference units were bound by initRefs and are skipped here. Units already stored
            // under their name are left as they are, so a second start binds nothing new.
            if (!Units.refUnits.contains(curUnit.getName())) {
                dbUnit = (Unit) spdbManager.lookup(curUnit.getName());
                if (dbUnit == null) {
                    bindNewUnit(curUnit);
                }                
            }
        }

    }

    /**
     * @param curUnit
     * @throws PrivoFenDatabaseException
     */
    private void bindNewUnit(Unit curUnit) throws PrivoFenDatabaseException {
        log.info("binding new unit: " + curUnit.getName());
        // A fresh Unit is built so its ISEquivalent points at the reference instance looked up
        // from the database, not at the one in the Units table.
        Unit dbUnit = new Unit(curUnit.getName(), curUnit.getConversionFactorToIS());
        String refString = Units.getUnit(curUnit.getName()).getISEquivalent().getName();
        Unit refUnit = (Unit) spdbManager.lookup(refString);
        if (refUnit != null) {
            dbUnit.setISEquivalent(refUnit);
            spdbManager.bind(dbUnit, dbUnit.getName());
        } else {
            throw new PrivoFenDatabaseException("ISEquivalent " + refString + " not yet in database");
        }
    }
    /**
     * Binds a reference unit, which is its own ISEquivalent.
     * @param refString
     * @throws PrivoFenDatabaseException
     */
    private String bindNewReferenceUnit(String refString) throws PrivoFenDatabaseException {
        log.info("binding new unit: " + refString);
        Unit refUnit = new Unit(refString, Units.getUnit(refString).getConversionFactorToIS());
        // The commit makes the new unit visible to lookup before it is made its own ISEquivalent.
        // The lookup then runs in a new transaction.
        spdbManager.bind(refUnit, refString);
        spdbManager.commitTxn();
        spdbManager.beginTxn();
        refUnit = (Unit) spdbManager.lookup(refString);
        refUnit.setISEquivalent(refUnit);
        refUnit = null;
        refString = null;
        return refString;
    }


    /**
     * Returns the unit stored in the database under the name passed in parameter.
     *
     * @param name of the unit.
     * @return the Unit object with that name, or null if no unit is found.
     * 
     */
    public Unit getUnit(String name) {
        // Yields null for a null name. An unknown name makes Units.getUnit throw, which is logged
        // here and also yields null.
        Unit result = null;
        if (name != null) {
            try {
                if (Units.getUnit(name) != null) {
                    Object obj = spdbManager.lookup(name);
                    result = (Unit) obj;
                }
            } catch (PrivoFenDatabaseException e) {
                log.error("A database exception occured when trying to get unit " + name,
                        e.getEmbeddedException());
            }
        }
        return result;
    }


	/**
	 * Returns true if the unit name passed in parameter is a concentration unit.
	 * @param unitName
	 * @return true if unitName is a concentration unit
	 */
	public boolean isConcentrationUnit(String unitName) {
		// Match is case-insensitive. A null name never matches, so it gives false. The same holds
		// for the other is...Unit checks.
		Iterator it = Units.getConcentrationUnits().iterator();
		while (it.hasNext()) {
			Unit unit = (Unit) it.next();
			if (unit.getName().equalsIgnoreCase(unitName)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true if the unit name passed in parameter is a volume unit.
	 * @param unitName
	 * @return true if unitName is a volume unit
	 */
	public boolean isVolumeUnit(String unitName) {
		Iterator it = Units.getVolumeUnits().iterator();
		while (it.hasNext()) {
			Unit unit = (Unit) it.next();
			if (unit.getName().equalsIgnoreCase(unitName)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Returns true if the unit name passed in parameter is a rate unit.
	 * @param unitName
	 * @return true if unitName is a rate unit
	 */
	public boolean isRateUnit(String unitName) {
		Iterator it = Units.getRateUnits().iterator();
		while (it.hasNext()) {
			Unit unit = (Unit) it.next();
			if (unit.getName().equalsIgnoreCase(unitName)) {
				return true;
			}
		}
		return false;
	}


	public boolean isFirstOrderRateUnit(String unitName) {
		Iterator it = Units.getFirstOrderRateUnits().iterator();
		while (it.hasNext()) {
			Unit unit = (Unit) it.next();
			if (unit.getName().equalsIgnoreCase(unitName)) {
				return true;
			}
		}
		return false;
	}


	public boolean isSecondOrderRateUnit(String unitName) {
		Iterator it = Units.getSecondOrderRateUnits().iterator();
		while (it.hasNext()) {
			Unit unit = (Unit) it.next();
			if (unit.getName().equalsIgnoreCase(unitName)) {
				return true;
			}
		}
		return false;
	}


	public boolean isThirdOrderRateUnit(String unitName) {
		Iterator it = Units.getThirdOrderRateUnits().iterator();
		while (it.hasNext()) {
			Unit unit = (Unit) it.next();
			if (unit.getName().equalsIgnoreCase(unitName)) {
				return true;
			}
		}
		return false;
	}


    /**
     * Closes the unit manager.
     */
    public void close() {        
        this.spdbManager = null;
    }


	public Unit extractVolumeUnit(Unit cUnit) {
		return getUnit(Units.volumeRef);
	}


	public String extractTimeUnitName(Unit cUnit) {
		String name = cUnit.getName();
		String unit = null;
		// "sec-1" splits into two pieces, so any name with text after "sec" gives second. A name
		// ending in "sec" splits into one piece, because trailing empty strings are dropped, and
		// gives minute.
		if (name.split("sec").length > 1) {
			unit = UnitManager.SECOND_NAME;
		} else {
			unit = UnitManager.MINUTE_NAME;
		}
		return unit;
	}


	public String extractConcentrationUnitName(Unit cUnit) {
		String name = cUnit.getName();
		String unit = null;
		// Later matches overwrite earlier ones. A name matching none of the prefixes gives null.
		if (name.startsWith("M") || name.startsWith("mol/l")) {
			unit = UnitManager.MOLAR_NAME;
		}
		if (name.startsWith("microM") || name.startsWith("micromoles/l") || name.startsWith("uM")) {
			unit = UnitManager.MICRO_MOLAR_NAME;
		}
		if (name.startsWith("milliM") || name.startsWith("millimoles/l") || name.startsWith("mM")) {
			unit = UnitManager.MILLI_MOLAR_NAME;
		}
		if (name.startsWith("atoms/l") || name.startsWith("(atoms/l)")) {
			unit = UnitManager.ATOMS_L_NAME;
		}
		return unit;
	}


	/**
	 * @param p
	 * @param u
	 */
	public Double convertParamaterToUnit(Parameter p, Unit u) {
		Double newValue = null;
		if (unitsMatch(p.getUnit(), u)) {
			// Divides the SI value by the target factor. For example, 2.0e-6 mol/l converted to uM
			// (factor 1.0e-6) gives 2.0.
			newValue = new Double(p.getISValue() / u.getConversionFactorToIS()); 
		} else {
			log.error("A database exception occured when trying to convert a parameter with unit " + p.getUnitName() + "   to  " + u.getName());
		}
		return newValue;
	}
	
	/**
	 * Tests whether 2 units correspond to the same SI type, although possibly with a different scaling factor.
	 * @param unit
	 * @param otherUnit
	 * @return true if both units have the same ISEquivalent
	 */
	private boolean unitsMatch(Unit unit, Unit otherUnit) {
		boolean result = false;
		// Compares ISEquivalent names rather than instances. A unit from the Units table and one
		// loaded from the database therefore match.
		if (unit.getISEquivalent().getName().equals(otherUnit.getISEquivalent().getName())) {
			result = true;
		}
		return result;
	}


	public HashMap splitIntoElementarySIUnits(Unit unit) {
		
		HashMap result = new HashMap();
		// Checks run in this order and the first category that matches wins. A name in no category
		// gives an empty map.
		if (isVolumeUnit(unit.getName())) {
			HashMap volumeCoefs = getDefaultUnitCoefs();
			// Only "ul" gets a non-default scale. Other volume units keep scale 0.
			if ("ul".equals(unit.getName())) {
				volumeCoefs.put(UnitManager.SCALE_NAME, new Integer(-6));
			}
			result.put(UnitManager.VOLUME_NAME, volumeCoefs);
			
		} else if (isConcentrationUnit(unit.getName())) {
			HashMap moleCoefs = getDefaultUnitCoefs();
			// For example, "mM" gives mole with scale -3 and litre with exponent -1.
			moleCoefs.put(UnitManager.SCALE_NAME, getScaleOfConcentrationUnit(extractConcentrationUnitName(unit)));
			result.put(UnitManager.MOLE_NAME, moleCoefs);
			
			HashMap volumeCoefs = getDefaultUnitCoefs();
			volumeCoefs.put(UnitManager.EXPONENT_NAME, new Integer(-1));
			result.put(UnitManager.VOLUME_NAME, volumeCoefs);
			
		} else if (isRateUnit(unit.getName())) {
			HashMap moleCoefs = getDefaultUnitCoefs();
			double conversionFactorToIs = unit.getConversionFactorToIS();
			// Exact comparison works because the rate factors come from the literals 1.0e-6 and
			// 1.0e-3. Any other factor goes into the multiplier, so "mol/s" gets multiplier 1.0.
			if (conversionFactorToIs == 1e-6) {
			    moleCoefs.put(UnitManager.SCALE_NAME, new Integer(-6));
			} else {
			    if (conversionFactorToIs == 1e-3) {
			        moleCoefs.put(UnitManager.SCALE_NAME, new Integer(-3));
			    } else {
			        moleCoefs.put(UnitManager.MULTIPLIER_NAME, new Double(unit.getConversionFactorToIS()));
			    }
			}
			result.put(UnitManager.MOLE_NAME, moleCoefs);
			
			HashMap timeCoefs = getDefaultUnitCoefs();
			timeCoefs.put(UnitManager.EXPONENT_NAME, new Integer(-1));
			result.put(UnitManager.SECOND_NAME, timeCoefs);
			
		} else if (isFirstOrderRateUnit(unit.getName())) {
			String concentrationUnitName = extractConcentrationUnitName(unit);
			String timeUnitName = extractTimeUnitName(unit);
			// For first order the concentration name may be null, since "sec-1" has no
			// concentration prefix. buildSplittedRateUnit reads it only when the order is above 1.
			result.putAll(buildSplittedRateUnit(concentrationUnitName, timeUnitName, Units.firstOrderValue));
		
		} else if (isSecondOrderRateUnit(unit.getName())) {
			String concentrationUnitName = extractConcentrationUnitName(unit);
			String timeUnitName = extractTimeUnitName(unit);
			result.putAll(buildSplittedRateUnit(concentrationUnitName, timeUnitName, Units.secondOrderValue));
		
		} else if (isThirdOrderRateUnit(unit.getName())) {
			String concentrationUnitName = extractConcentrationUnitName(unit);
			String timeUnitName = extractTimeUnitName(unit);
			result.putAll(buildSplittedRateUnit(concentrationUnitName, timeUnitName, Units.thirdOrderValue));
		}		
		
		return result;
	}
	
	/**
	 * Splits a rate unit of the given order into its time, mole and volume coefficients.
	 */
	private HashMap buildSplittedRateUnit(String concentrationUnitName, String timeUnitName, int order) {
		HashMap result = new HashMap();
		
		HashMap timeCoefs = getDefaultUnitCoefs();
		timeCoefs.put(UnitManager.EXPONENT_NAME, new Integer(-1));
		if (timeUnitName.equals(UnitManager.MINUTE_NAME)) {
			// A minute-based rate keeps exponent -1 on second and carries a multiplier of 60.
			timeCoefs.put(UnitManager.MULTIPLIER_NAME, new Double(60));
		}
		result.put(UnitManager.SECOND_NAME, timeCoefs);
		
		// A first-order rate has only a time part. For order n, mole gets exponent -(n-1) and
		// litre gets exponent n-1. For example, "milliM-1.min-1" gives second^-1 with multiplier
		// 60, mole^-1 with scale -3, and litre^1.
		if (order > 1) {
			HashMap moleCoefs = getDefaultUnitCoefs();
			Integer scale = getScaleOfConcentrationUnit(concentrationUnitName);
			moleCoefs.put(UnitManager.SCALE_NAME, scale);
			int exponent = (order - 1) * -1;
			moleCoefs.put(UnitManager.EXPONENT_NAME, new Integer(exponent));
			result.put(UnitManager.MOLE_NAME, moleCoefs);
			
			HashMap volumeCoefs = getDefaultUnitCoefs();
			volumeCoefs.put(UnitManager.EXPONENT_NAME, new Integer(-1* exponent));
			result.put(UnitManager.VOLUME_NAME, volumeCoefs);
		}
		
		return result;
	}


	/**
	 * @param unitName
	 * @return the decimal scale of the concentration unit, 9999 if unknown
	 */
	private Integer getScaleOfConcentrationUnit(String unitName) {
		// 9999 is returned for a concentration name outside M, mM, uM and atoms.
		int scale = 9999;
		// The name passed in is already a short form such as "uM" or "atoms".
		if (unitName.equals(UnitManager.MILLI_MOLAR_NAME)) {
			scale = -3;
		} else if (unitName.equals(UnitManager.MICRO_MOLAR_NAME)) {
			scale = -6;
		} else if (unitName.equals(UnitManager.MOLAR_NAME) || unitName.equals(UnitManager.ATOMS_L_NAME)) {
			scale = 0;
		}
		return new Integer(scale);
	}
	

	/**
	 * @return the concentration units
	 */
	public Collection getConcentrationUnits() {
		return Units.getConcentrationUnits();
	}


	/**
	 * @return the rate units
	 */
	public Collection getRateUnits() {
		return Units.getRateUnits();
	}


	public Collection getFirstOrderUnits() {
		return Units.getFirstOrderRateUnits();
	}


	public Collection getSecondOrderUnits() {
		return Units.getSecondOrderRateUnits();
	}


	public Collection getThirdOrderUnits() {
		return Units.getThirdOrderRateUnits();
	}
	
	

    public static HashMap getDefaultUnitCoefs() {
        // A new map is built on every call, so callers can change it freely. Scale and exponent
        // are Integer, and the multiplier is Double.
        HashMap coefs = new HashMap();
        coefs.put(UnitManager.SCALE_NAME, new Integer(DEFAULT_SCALE));
        coefs.put(UnitManager.EXPONENT_NAME, new Integer(DEFAULT_EXPONENT));
        coefs.put(UnitManager.MULTIPLIER_NAME, new Double(DEFAULT_MULTIPLIER));
        return coefs;
    }
}
