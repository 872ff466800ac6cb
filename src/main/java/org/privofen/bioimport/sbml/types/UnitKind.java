/*
 * Offers a fixed set of 35 shared UnitKind instances, one per SBML unit name, each pairing an int
 * code with the name it is written as. A private constructor means that only the constants below
 * exist. init() copies them into a name-keyed table, and valueOf, enumerate and readResolve all
 * read through that table, so a name always maps back to the same instance. Because members are
 * unique, they can be compared with == or by getType().
 */
package org.privofen.bioimport.sbml.types;

/**
 * The SBML unit kind names (the UnitKind enumeration), as shared instances with int codes 0
 * through 34. Both spellings litre/liter and metre/meter are members.
 */
public class UnitKind implements java.io.Serializable {

    /**
     * Codes follow the alphabetical order of the names, from 0 for ampere up to 34 for weber, and
     * each code is used only once.
     */
    public static final int AMPERE_TYPE = 0;

    public static final UnitKind AMPERE = new UnitKind(AMPERE_TYPE, "ampere");

    public static final int BECQUEREL_TYPE = 1;

    public static final UnitKind BECQUEREL = new UnitKind(BECQUEREL_TYPE, "becquerel");

    public static final int CANDELA_TYPE = 2;

    public static final UnitKind CANDELA = new UnitKind(CANDELA_TYPE, "candela");

    public static final int CELSIUS_TYPE = 3;

    public static final UnitKind CELSIUS = new UnitKind(CELSIUS_TYPE, "celsius");

    public static final int COULOMB_TYPE = 4;

    public static final UnitKind COULOMB = new UnitKind(COULOMB_TYPE, "coulomb");

    public static final int DIMENSIONLESS_TYPE = 5;

    public static final UnitKind DIMENSIONLESS = new UnitKind(DIMENSIONLESS_TYPE, "dimensionless");

    public static final int FARAD_TYPE = 6;

    public static final UnitKind FARAD = new UnitKind(FARAD_TYPE, "farad");

    public static final int GRAM_TYPE = 7;

    public static final UnitKind GRAM = new UnitKind(GRAM_TYPE, "gram");

    public static final int GRAY_TYPE = 8;

    public static final UnitKind GRAY = new UnitKind(GRAY_TYPE, "gray");

    public static final int HENRY_TYPE = 9;

    public static final UnitKind HENRY = new UnitKind(HENRY_TYPE, "henry");

    public static final int HERTZ_TYPE = 10;

    public static final UnitKind HERTZ = new UnitKind(HERTZ_TYPE, "hertz");

    public static final int ITEM_TYPE = 11;

    public static final UnitKind ITEM = new UnitKind(ITEM_TYPE, "item");

    public static final int JOULE_TYPE = 12;

    public static final UnitKind JOULE = new UnitKind(JOULE_TYPE, "joule");

    public static final int KATAL_TYPE = 13;

    public static final UnitKind KATAL = new UnitKind(KATAL_TYPE, "katal");

    public static final int KELVIN_TYPE = 14;

    public static final UnitKind KELVIN = new UnitKind(KELVIN_TYPE, "kelvin");

    public static final int KILOGRAM_TYPE = 15;

    public static final UnitKind KILOGRAM = new UnitKind(KILOGRAM_TYPE, "kilogram");

    /**
     * The two spellings are separate members: LITRE.getType() is 16 and LITER.getType() is 17, so
     * LITRE != LITER, and a check by type or identity must name both spellings.
     */
    public static final int LITRE_TYPE = 16;

    public static final UnitKind LITRE = new UnitKind(LITRE_TYPE, "litre");

    public static final int LITER_TYPE = 17;

    public static final UnitKind LITER = new UnitKind(LITER_TYPE, "liter");

    public static final int LUMEN_TYPE = 18;

    public static final UnitKind LUMEN = new UnitKind(LUMEN_TYPE, "lumen");

    public static final int LUX_TYPE = 19;

    public static final UnitKind LUX = new UnitKind(LUX_TYPE, "lux");

    /**
     * As with litre and liter, METRE (20) and METER (21) are distinct instances with distinct
     * codes.
     */
    public static final int METRE_TYPE = 20;

    public static final UnitKind METRE = new UnitKind(METRE_TYPE, "metre");

    public static final int METER_TYPE = 21;

    public static final UnitKind METER = new UnitKind(METER_TYPE, "meter");

    public static final int MOLE_TYPE = 22;

    public static final UnitKind MOLE = new UnitKind(MOLE_TYPE, "mole");

    public static final int NEWTON_TYPE = 23;

    public static final UnitKind NEWTON = new UnitKind(NEWTON_TYPE, "newton");

    public static final int OHM_TYPE = 24;

    public static final UnitKind OHM = new UnitKind(OHM_TYPE, "ohm");

    public static final int PASCAL_TYPE = 25;

    public static final UnitKind PASCAL = new UnitKind(PASCAL_TYPE, "pascal");

    public static final int RADIAN_TYPE = 26;

    public static final UnitKind RADIAN = new UnitKind(RADIAN_TYPE, "radian");

    public static final int SECOND_TYPE = 27;

    public static final UnitKind SECOND = new UnitKind(SECOND_TYPE, "second");

    public static final int SIEMENS_TYPE = 28;

    public static final UnitKind SIEMENS = new UnitKind(SIEMENS_TYPE, "siemens");

    public static final int SIEVERT_TYPE = 29;

    public static final UnitKind SIEVERT = new UnitKind(SIEVERT_TYPE, "sievert");

    public static final int STERADIAN_TYPE = 30;

    public static final UnitKind STERADIAN = new UnitKind(STERADIAN_TYPE, "steradian");

    public static final int TESLA_TYPE = 31;

    public static final UnitKind TESLA = new UnitKind(TESLA_TYPE, "tesla");

    public static final int VOLT_TYPE = 32;

    public static final UnitKind VOLT = new UnitKind(VOLT_TYPE, "volt");

    public static final int WATT_TYPE = 33;

    public static final UnitKind WATT = new UnitKind(WATT_TYPE, "watt");

    public static final int WEBER_TYPE = 34;

    public static final UnitKind WEBER = new UnitKind(WEBER_TYPE, "weber");


    /**
     * The constructor always overwrites -1, so no instance ever reports that value from getType().
     */
    private int type = -1;

    /**
     * This is the key under which init() files the instance, and readResolve uses it again to find
     * the shared copy.
     */
    private java.lang.String stringValue = null;


    /**
     * Must follow every constant above it, or init() would see nulls.
     */
    private static java.util.Hashtable _memberTable = init();


    /**
     * Being private, this constructor runs only for the static constants, so the set of members is
     * closed.
     */
    private UnitKind(int type, java.lang.String value) {
        super();
        this.type = type;
        this.stringValue = value;
    }


    public static java.util.Enumeration enumerate()
    {
        // This returns the values of a Hashtable, so the order follows the table's hashing and not
        // the declaration order or the codes.
        return _memberTable.elements();
    }


    public int getType()
    {
        // This returns the code given at construction, for example 22 for MOLE, and it can be
        // compared with the *_TYPE constants.
        return this.type;
    }

    private static java.util.Hashtable init()
    {
        // Each key equals the stringValue of the constant stored under it, so
        // valueOf(k.toString()) == k holds for all 35 members; readResolve relies on this.
        java.util.Hashtable members = new java.util.Hashtable();
        members.put("ampere", AMPERE);
        members.put("becquerel", BECQUEREL);
        members.put("candela", CANDELA);
        members.put("celsius", CELSIUS);
        members.put("coulomb", COULOMB);
        members.put("dimensionless", DIMENSIONLESS);
        members.put("farad", FARAD);
        members.put("gram", GRAM);
        members.put("gray", GRAY);
        members.put("henry", HENRY);
        members.put("hertz", HERTZ);
        members.put("item", ITEM);
        members.put("joule", JOULE);
        members.put("katal", KATAL);
        members.put("kelvin", KELVIN);
        members.put("kilogram", KILOGRAM);
        members.put("litre", LITRE);
        members.put("liter", LITER);
        members.put("lumen", LUMEN);
        members.put("lux", LUX);
        members.put("metre", METRE);
        members.put("meter", METER);
        members.put("mole", MOLE);
        members.put("newton", NEWTON);
        members.put("ohm", OHM);
        members.put("pascal", PASCAL);
        members.put("radian", RADIAN);
        members.put("second", SECOND);
        members.put("siemens", SIEMENS);
        members.put("sievert", SIEVERT);
        members.put("steradian", STERADIAN);
        members.put("tesla", TESLA);
        members.put("volt", VOLT);
        members.put("watt", WATT);
        members.put("weber", WEBER);
        return members;
    }

    /**
     * Replaces a deserialized copy with the shared constant, so == keeps holding across
     * serialization.
     */
    private java.lang.Object readResolve()
    {
        // This resolves only because the deserialized stringValue is a key in _memberTable.
        return valueOf( this.stringValue );
    }

    /**
     * Returns the SBML name, e.g. "litre"; SBMLWriter writes it as the kind attribute.
     */
    public java.lang.String toString()
    {
        return this.stringValue;
    }

    /**
     * Case-sensitive lookup by SBML name. An unknown name or null throws IllegalArgumentException.
     */
    public static UnitKind valueOf(java.lang.String string)
    {
        java.lang.Object obj = null;
        // Hashtable.get(null) would throw NullPointerException, so a null name skips the lookup
        // and falls through to the IllegalArgumentException path instead.
        if (string != null)
            obj = _memberTable.get(string);
        if (obj == null) {
            // For example, valueOf("Litre") fails with the message 'Litre' is not a valid
            // UnitKind, since only "litre" is a key.
            java.lang.String err = "'" + string + "' is not a valid UnitKind";
            throw new java.lang.IllegalArgumentException(err);
        }
        return (UnitKind) obj;
    }

}
