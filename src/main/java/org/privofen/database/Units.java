/*
 * Builds, once in a static initializer, an in-memory catalogue of units grouped by kind
 * (concentration, volume, rate, and first, second and third order rate constants) and answers
 * lookups by name. Each group has one reference unit with factor 1.0 that is its own IS
 * equivalent, and every other unit in the group points at that reference and carries its
 * conversion factor to it. Every unit set has a parallel set of names, and after the hand-written
 * groups are filled, extra second and third order units are derived from each concentration unit.
 * All of them are then merged into one table keyed by name.
 */
package org.privofen.database;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.privofen.datamodel.Unit;

/**
 * This is the main reference table for units in the application.
 * All used units are defined here.
 *
 */
public class Units {

    private static Logger log = Logger.getLogger(Units.class);
    
    static Set conc_units;
    public static Set conc_strings;
    static Set rate_units;
    static Set rate_strings;
    static Set first_order_rate_units;
    public static Set first_order_rate_strings;
    static Set second_order_rate_units;
    public static Set second_order_rate_strings;
    static Set third_order_rate_units;
    public static Set third_order_rate_strings;
    /**
     * Keyed by unit name; it is rebuilt in the static block, and a later unit with the same name
     * replaces an earlier one.
     */
    static Hashtable all_units = new Hashtable();


    public static final String concRef = "mol/l";
    public static final String rateRef = "mol/sec";
    public static final int firstOrderValue = 1;
    public static final int secondOrderValue = 2;
    public static final int thirdOrderValue = 3;
    public static final String firstOrderRef = "sec-1";
    public static final String secondOrderRef = "M-1.sec-1";
    public static final String thirdOrderRef = "M-2.sec-1";
    /**
     * Names of the six group references; UnitManager binds these before the other units so that
     * their IS equivalents can already be looked up.
     */
    public static Collection refUnits = new HashSet();

    static Set volume_units;
    static Set volume_strings;
    public static final String volumeRef = "l";
    
    /**
     * Gives atoms/l its factor: one atom per litre is 1 / 6.022e23, about 1.66e-24, mol/l.
     */
    public static final double AVOGADRO_CONSTANT = 6.02214199E23; // molecules/mole

    
    static {
    	refUnits.add(concRef);
    	refUnits.add(rateRef);
    	refUnits.add(firstOrderRef);
    	refUnits.add(secondOrderRef);
    	refUnits.add(thirdOrderRef);
    	refUnits.add(volumeRef);
        
        Unit ref;
        conc_units = new HashSet();
        conc_strings = new HashSet();
        // The reference is created with factor 1.0 and linked to itself; each getNewUnit call that
        // follows reuses this ref so the whole group shares it.
        conc_units.add(ref = new Unit(concRef,1.0));
        ref.setISEquivalent(ref);
        conc_strings.add(concRef);
        conc_units.add(getNewUnit("M",1.0,ref));
        conc_strings.add("M");
        conc_units.add(getNewUnit("uM",1.0e-6,ref));
        conc_strings.add("uM");
        conc_units.add(getNewUnit("micromoles/l",1.0e-6,ref));
        conc_strings.add("micromoles/l");
        conc_units.add(getNewUnit("mM",1.0e-3,ref));
        conc_strings.add("mM");
        conc_units.add(getNewUnit("millimoles/l",1.0e-3,ref));
        conc_strings.add("millimoles/l");
        conc_units.add(getNewUnit("molar",1.0,ref));
        conc_strings.add("molar");
        conc_units.add(getNewUnit("atoms/l", 1.0 / AVOGADRO_CONSTANT, ref));
        conc_strings.add("atoms/l");

        // Reassigning ref starts a new group; units already created keep the reference they were
        // given.
        volume_units = new HashSet();
        volume_strings = new HashSet();
        volume_units.add(ref = new Unit(volumeRef,1.0));
        ref.setISEquivalent(ref);
        volume_strings.add(volumeRef);
        volume_units.add(getNewUnit("ul",1.0e-6,ref));
        volume_strings.add("ul");

        rate_units = new HashSet();
        rate_strings = new HashSet();
        rate_units.add(ref = new Unit(rateRef,1.0));
        ref.setISEquivalent(ref);
        rate_strings.add(rateRef);
        rate_units.add(getNewUnit("mol/s",1.0,ref));
        rate_strings.add("mol/s");
        rate_units.add(getNewUnit("micromol/s",1.0e-6,ref));
        rate_strings.add("micromol/s");
        rate_units.add(getNewUnit("micromoles/sec",1.0e-6,ref));
        rate_strings.add("micromoles/sec");
        rate_units.add(getNewUnit("micromol/sec",1.0e-6,ref));
        rate_strings.add("micromol/sec");
        rate_units.add(getNewUnit("micromoles/s",1.0e-6,ref));
        rate_strings.add("micromoles/s");

        first_order_rate_units = new HashSet();
        first_order_rate_strings = new HashSet();
        first_order_rate_units.add(ref = new Unit(firstOrderRef,1.0));
        ref.setISEquivalent(ref);
        first_order_rate_strings.add(firstOrderRef);
        // One per minute is 1/60 per second, so the factor is about 0.0167.
        first_order_rate_units.add(getNewUnit("min-1",1.0/60.0,ref));
        first_order_rate_strings.add("min-1");

        second_order_rate_units = new HashSet();
        second_order_rate_strings = new HashSet();
        second_order_rate_strings.add(secondOrderRef);
        second_order_rate_units.add(ref = new Unit(secondOrderRef,1.0));
        ref.setISEquivalent(ref);
        second_order_rate_units.add(getNewUnit("M-1.min-1",1.0/60.0,ref));
        second_order_rate_strings.add("M-1.min-1");
        second_order_rate_strings.add("milliM-1.sec-1");
        // A constant per mM per second is 1000 times larger per M per second, so 1/1e-3 = 1000.
        second_order_rate_units.add(getNewUnit("milliM-1.sec-1",1.0/1.0e-3,ref));
        second_order_rate_strings.add("milliM-1.min-1");
        // Per mM and per minute together: 1/(60 * 1e-3), about 16.67.
        second_order_rate_units.add(getNewUnit("milliM-1.min-1",1.0/(60.0e-3),ref));
        second_order_rate_strings.add("microM-1.sec-1");
        second_order_rate_units.add(getNewUnit("microM-1.sec-1",1.0/1.0e-6,ref));
        second_order_rate_strings.add("microM-1.min-1");
        // Same as 1/(60 * 1e-6), about 16666.67, written as a literal.
        second_order_rate_units.add(getNewUnit("microM-1.min-1",16666.666666666668,ref));

        third_order_rate_units = new HashSet();
        third_order_rate_strings = new HashSet();
        third_order_rate_strings.add(thirdOrderRef);
        third_order_rate_units.add(ref = new Unit(thirdOrderRef,1.0));
        ref.setISEquivalent(ref);
        third_order_rate_units.add(getNewUnit("M-2.min-1",1.0/(60.0),ref));
        third_order_rate_strings.add("M-2.min-1");
        // Squared concentration scale for third order: 1/(1e-3)^2 = 1e6; the minute form below
        // also divides by 60.
        third_order_rate_units.add(getNewUnit("milliM-2.sec-1",1.0/(Math.pow(1.0e-3,2)),ref));
        third_order_rate_strings.add("milliM-2.sec-1");
        third_order_rate_units.add(getNewUnit("milliM-2.min-1",1.0/(Math.pow(1.0e-3,2) * 60.0),ref));
        third_order_rate_strings.add("milliM-2.min-1");
        third_order_rate_units.add(getNewUnit("microM-2.sec-1",1.0/(Math.pow(1.0e-6,2)),ref));
        third_order_rate_strings.add("microM-2.sec-1");
        third_order_rate_units.add(getNewUnit("microM-2.min-1",1.0/(Math.pow(1.0e-6,2) * 60.0),ref));
        third_order_rate_strings.add("microM-2.min-1");

        // The order matters: buildOtherRateUnits reads the second and third order references from
        // all_units, so those groups must be added before it runs.
        all_units = new Hashtable();
        addAllUnits(all_units,conc_units);
        addAllUnits(all_units,rate_units);
        addAllUnits(all_units,first_order_rate_units);
        addAllUnits(all_units,second_order_rate_units);
        addAllUnits(all_units,third_order_rate_units);
        addAllUnits(all_units,volume_units);
        addAllUnits(all_units,buildOtherRateUnits());
    }



    /**
     * Creates a unit with the given factor to IS and links it to the group reference.
     */
    static synchronized Unit getNewUnit(String unit, double value, Unit ref) {
        Unit newUnit = new Unit(unit,value);
        newUnit.setISEquivalent(ref);
        return newUnit;
    }

    /**
     * Derives second and third order rate units from every concentration unit
     * not already defined.
     */
    private static Set buildOtherRateUnits() {
        // Example: "uM" (factor 1e-6) yields "uM-1.sec-1" with factor 1e6 and "uM-2.sec-1" with
        // factor 1e12; "mol/l", "M" and "molar" all map to "M-1.sec-1" and "M-2.sec-1", which
        // already exist and are skipped.
        HashSet result = new HashSet();

        Unit unit;

        Unit ref;

        String newUnitName;
        Unit newUnit;
        for (Iterator iterator = conc_units.iterator(); iterator.hasNext();) {
            unit = (Unit) iterator.next();

            newUnitName = targetUnitToRateUnit(Units.secondOrderValue,unit);
            ref = (Unit)all_units.get(Units.secondOrderRef);
            if (!second_order_rate_strings.contains(newUnitName)) {
                newUnit = getNewUnit(newUnitName,
                        1.0 / unit.getConversionFactorToIS(),
                        ref);
                result.add(newUnit);
                // The derived unit is also put in the group sets, so name checks on second order
                // units see it, and the name set stops the same name being added twice.
                second_order_rate_units.add(newUnit);
                second_order_rate_strings.add(newUnitName);
            }

            newUnitName = targetUnitToRateUnit(Units.thirdOrderValue,unit);
            ref = (Unit)all_units.get(Units.thirdOrderRef);
            if (!third_order_rate_strings.contains(newUnitName)) {
                newUnit = getNewUnit(newUnitName,
                        1.0 / Math.pow(unit.getConversionFactorToIS(),2),
                        ref);
                result.add(newUnit);
                third_order_rate_units.add(newUnit);
                third_order_rate_strings.add(newUnitName);
            }
        }

        return result;
    }

    /**
     * Uses getName as key, so two units sharing a name leave only the one added last.
     */
    private static void addAllUnits(Hashtable ht, Collection source) {
        Unit unit;
        for (Iterator iterator = source.iterator(); iterator.hasNext();) {
            unit = (Unit) iterator.next();
            ht.put(unit.getName(),
                    unit);
        }
    }


    public static Collection getVolumeUnits() {
        return volume_units;
    }

    public static Collection getConcentrationUnits() {
        return conc_units;
    }

    public static Collection getRateUnits() {
        return rate_units;
    }

    public static Collection getFirstOrderRateUnits() {
        return first_order_rate_units;
    }

    public static Collection getSecondOrderRateUnits() {
        return second_order_rate_units;
    }

    public static Collection getThirdOrderRateUnits() {
        return third_order_rate_units;
    }

    public static Hashtable getAllUnits() {
        return all_units;
    }

    /**
     * A null name returns null after a debug log; a non-null name that is not in the table throws
     * NO_SUCH_OBJECT_EXCEPTION, which callers such as UnitManager.getUnit catch.
     */
    public static Unit getUnit(String name) throws PrivoFenDatabaseException {
        Unit unit;
        if (name != null) {
            unit = (Unit) all_units.get(name);
            if (unit == null) {
                throw new PrivoFenDatabaseException(PrivoFenDatabaseException.NO_SUCH_OBJECT_EXCEPTION);
            }
        } else {
            unit = null;
            log.debug("Unit name was null");
        }
        return unit;
    }

    public static String targetUnitToRateUnit(int order, Unit targetUnit) {
        // A non-concentration unit is only logged; the name is still rewritten and returned.
        if (!targetUnit.getISEquivalent().getName().equals(Units.concRef)) {
            log.debug("targetUnitToRateUnit() method should only be used with a model targetUnit being a concentration unit");
        }
        String unitName = targetUnit.getName();
        // Shortens long concentration spellings to the short forms used in rate names;
        // "millimoles/l" and "micromoles/l" do not contain "mol/l", so the first replacement
        // leaves them for the later ones. Example: "millimoles/l" becomes "mM".
        unitName = unitName.replaceFirst("mol/l","M");
        unitName = unitName.replaceFirst("millimoles/l","mM");
        unitName = unitName.replaceFirst("micromoles/l","uM");
        unitName = unitName.replaceFirst("molar","M");
        // The parentheses keep the exponent applied to the whole "atoms/l", as in
        // "(atoms/l)-1.sec-1".
        unitName = unitName.replaceFirst("atoms/l","(atoms/l)");
        // Order 1 always returns "sec-1" whatever the unit; orders 2 and 3 append "-1.sec-1" or
        // "-2.sec-1"; any other order falls through to null.
        switch (order) {
            case (firstOrderValue) : {
                log.debug("targetUnitToRateUnit() : " + firstOrderRef);
                return firstOrderRef;
            }
            case (secondOrderValue) : {
                unitName += "-1." + firstOrderRef;
                log.debug("targetUnitToRateUnit() : " + unitName);
                return unitName;
            }
            case (thirdOrderValue) : {
                unitName += "-2." + firstOrderRef;
                log.debug("targetUnitToRateUnit() : " + unitName);
                return unitName;
            }
        }
        return null;
    }



}
