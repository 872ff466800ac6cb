/*
 * Type-safe enumeration of the unit strings accepted in the reaction XML, covering amounts per
 * time, concentrations, volumes and rate-constant units. Each of the 36 constants pairs an int
 * code, 0 through 35 in declaration order, with its exact XML spelling. A Hashtable keyed by that
 * spelling, filled once by init, backs valueOf, enumerate and readResolve. No conversion between
 * units exists here, and spellings that look alike remain separate members.
 */
package org.privofen.bioimport.reaction2.types;

public class UnitType implements java.io.Serializable {


    public static final int MOL_SEC_TYPE = 0;

    public static final UnitType MOL_SEC = new UnitType(MOL_SEC_TYPE, "mol/sec");

    public static final int MICROMOLES_SEC_TYPE = 1;

    /**
     * Distinct from MICROMOL_SEC, MICROMOL_S and MICROMOLES_S: valueOf("micromoles/sec") gives
     * code 1, while "micromol/s" gives code 26.
     */
    public static final UnitType MICROMOLES_SEC = new UnitType(MICROMOLES_SEC_TYPE, "micromoles/sec");

    public static final int MOL_L_TYPE = 2;

    public static final UnitType MOL_L = new UnitType(MOL_L_TYPE, "mol/l");

    public static final int MICROMOLES_L_TYPE = 3;

    public static final UnitType MICROMOLES_L = new UnitType(MICROMOLES_L_TYPE, "micromoles/l");

    public static final int SEC_1_TYPE = 4;

    public static final UnitType SEC_1 = new UnitType(SEC_1_TYPE, "sec-1");

    public static final int MIN_1_TYPE = 5;

    public static final UnitType MIN_1 = new UnitType(MIN_1_TYPE, "min-1");

    public static final int M_1_SEC_1_TYPE = 6;

    /**
     * Keys are case-sensitive, so "M-1.sec-1" (code 6), "mM-1.sec-1" (code 30) and
     * "milliM-1.sec-1" (code 7) resolve to three different constants.
     */
    public static final UnitType M_1_SEC_1 = new UnitType(M_1_SEC_1_TYPE, "M-1.sec-1");

    public static final int MILLIM_1_SEC_1_TYPE = 7;

    public static final UnitType MILLIM_1_SEC_1 = new UnitType(MILLIM_1_SEC_1_TYPE, "milliM-1.sec-1");

    public static final int MILLIM_1_MIN_1_TYPE = 8;

    public static final UnitType MILLIM_1_MIN_1 = new UnitType(MILLIM_1_MIN_1_TYPE, "milliM-1.min-1");

    public static final int MICROM_1_SEC_1_TYPE = 9;

    public static final UnitType MICROM_1_SEC_1 = new UnitType(MICROM_1_SEC_1_TYPE, "microM-1.sec-1");

    public static final int MICROM_1_MIN_1_TYPE = 10;

    public static final UnitType MICROM_1_MIN_1 = new UnitType(MICROM_1_MIN_1_TYPE, "microM-1.min-1");

    public static final int M_1_MIN_1_TYPE = 11;

    public static final UnitType M_1_MIN_1 = new UnitType(M_1_MIN_1_TYPE, "M-1.min-1");

    public static final int M_2_SEC_1_TYPE = 12;

    public static final UnitType M_2_SEC_1 = new UnitType(M_2_SEC_1_TYPE, "M-2.sec-1");

    public static final int MILLIM_2_SEC_1_TYPE = 13;

    public static final UnitType MILLIM_2_SEC_1 = new UnitType(MILLIM_2_SEC_1_TYPE, "milliM-2.sec-1");

    public static final int MILLIM_2_MIN_1_TYPE = 14;

    public static final UnitType MILLIM_2_MIN_1 = new UnitType(MILLIM_2_MIN_1_TYPE, "milliM-2.min-1");

    public static final int MICROM_2_SEC_1_TYPE = 15;

    public static final UnitType MICROM_2_SEC_1 = new UnitType(MICROM_2_SEC_1_TYPE, "microM-2.sec-1");

    public static final int MICROM_2_MIN_1_TYPE = 16;

    public static final UnitType MICROM_2_MIN_1 = new UnitType(MICROM_2_MIN_1_TYPE, "microM-2.min-1");

    public static final int M_2_MIN_1_TYPE = 17;

    public static final UnitType M_2_MIN_1 = new UnitType(M_2_MIN_1_TYPE, "M-2.min-1");

    public static final int MILLIMOLES_L_TYPE = 18;

    public static final UnitType MILLIMOLES_L = new UnitType(MILLIMOLES_L_TYPE, "millimoles/l");

    public static final int ATOMS_L_TYPE = 19;

    public static final UnitType ATOMS_L = new UnitType(ATOMS_L_TYPE, "atoms/l");

    public static final int L_TYPE = 20;

    /**
     * The single-letter string "l" is a full key; valueOf does not match prefixes, so "l" returns
     * L and nothing else.
     */
    public static final UnitType L = new UnitType(L_TYPE, "l");

    public static final int UL_TYPE = 21;

    public static final UnitType UL = new UnitType(UL_TYPE, "ul");

    public static final int UM_TYPE = 22;

    public static final UnitType UM = new UnitType(UM_TYPE, "uM");

    public static final int M_TYPE = 23;

    /**
     * "M" (code 23) and "molar" (code 29) are separate members, and "M" is not the same key as
     * "mM" (code 25).
     */
    public static final UnitType M = new UnitType(M_TYPE, "M");

    public static final int MOL_S_TYPE = 24;

    /**
     * "mol/s" returns MOL_S, code 24, not MOL_SEC with code 0.
     */
    public static final UnitType MOL_S = new UnitType(MOL_S_TYPE, "mol/s");

    public static final int MM_TYPE = 25;

    public static final UnitType MM = new UnitType(MM_TYPE, "mM");

    public static final int MICROMOL_S_TYPE = 26;

    public static final UnitType MICROMOL_S = new UnitType(MICROMOL_S_TYPE, "micromol/s");

    public static final int MICROMOL_SEC_TYPE = 27;

    public static final UnitType MICROMOL_SEC = new UnitType(MICROMOL_SEC_TYPE, "micromol/sec");

    public static final int MICROMOLES_S_TYPE = 28;

    public static final UnitType MICROMOLES_S = new UnitType(MICROMOLES_S_TYPE, "micromoles/s");

    public static final int MOLAR_TYPE = 29;

    public static final UnitType MOLAR = new UnitType(MOLAR_TYPE, "molar");

    public static final int MM_1_SEC_1_TYPE = 30;

    public static final UnitType MM_1_SEC_1 = new UnitType(MM_1_SEC_1_TYPE, "mM-1.sec-1");

    public static final int MM_2_SEC_1_TYPE = 31;

    public static final UnitType MM_2_SEC_1 = new UnitType(MM_2_SEC_1_TYPE, "mM-2.sec-1");

    public static final int UM_1_SEC_1_TYPE = 32;

    public static final UnitType UM_1_SEC_1 = new UnitType(UM_1_SEC_1_TYPE, "uM-1.sec-1");

    public static final int UM_2_SEC_1_TYPE = 33;

    public static final UnitType UM_2_SEC_1 = new UnitType(UM_2_SEC_1_TYPE, "uM-2.sec-1");

    public static final int ATOMS_L_1_SEC_1_TYPE = 34;

    /**
     * The parentheses are part of the key, so "(atoms/l)-1.sec-1" matches but "atoms/l-1.sec-1"
     * throws.
     */
    public static final UnitType ATOMS_L_1_SEC_1 = new UnitType(ATOMS_L_1_SEC_1_TYPE, "(atoms/l)-1.sec-1");

    public static final int ATOMS_L_2_SEC_1_TYPE = 35;

    public static final UnitType ATOMS_L_2_SEC_1 = new UnitType(ATOMS_L_2_SEC_1_TYPE, "(atoms/l)-2.sec-1");


    /**
     * The initial -1 is always overwritten, because the private constructor is the only way
     * instances are made.
     */
    private int type = -1;

    private java.lang.String stringValue = null;


    /**
     * Declared after every constant, because static fields initialize in textual order and
     * Hashtable rejects the null values that earlier placement would insert.
     */
    private static java.util.Hashtable _memberTable = init();


    private UnitType(int type, java.lang.String value) {
        super();
        this.type = type;
        this.stringValue = value;
    }


    /**
     * Yields all 36 members, but in Hashtable order rather than by code.
     */
    public static java.util.Enumeration enumerate()
    {
        return _memberTable.elements();
    }


    public int getType()
    {
        return this.type;
    }

    /**
     * Each key must equal its constant's stringValue, or readResolve would fail for that constant;
     * adding a unit therefore needs both a new constant and a matching put here.
     */
    private static java.util.Hashtable init()
    {
        java.util.Hashtable members = new java.util.Hashtable();
        members.put("mol/sec", MOL_SEC);
        members.put("micromoles/sec", MICROMOLES_SEC);
        members.put("mol/l", MOL_L);
        members.put("micromoles/l", MICROMOLES_L);
        members.put("sec-1", SEC_1);
        members.put("min-1", MIN_1);
        members.put("M-1.sec-1", M_1_SEC_1);
        members.put("milliM-1.sec-1", MILLIM_1_SEC_1);
        members.put("milliM-1.min-1", MILLIM_1_MIN_1);
        members.put("microM-1.sec-1", MICROM_1_SEC_1);
        members.put("microM-1.min-1", MICROM_1_MIN_1);
        members.put("M-1.min-1", M_1_MIN_1);
        members.put("M-2.sec-1", M_2_SEC_1);
        members.put("milliM-2.sec-1", MILLIM_2_SEC_1);
        members.put("milliM-2.min-1", MILLIM_2_MIN_1);
        members.put("microM-2.sec-1", MICROM_2_SEC_1);
        members.put("microM-2.min-1", MICROM_2_MIN_1);
        members.put("M-2.min-1", M_2_MIN_1);
        members.put("millimoles/l", MILLIMOLES_L);
        members.put("atoms/l", ATOMS_L);
        members.put("l", L);
        members.put("ul", UL);
        members.put("uM", UM);
        members.put("M", M);
        members.put("mol/s", MOL_S);
        members.put("mM", MM);
        members.put("micromol/s", MICROMOL_S);
        members.put("micromol/sec", MICROMOL_SEC);
        members.put("micromoles/s", MICROMOLES_S);
        members.put("molar", MOLAR);
        members.put("mM-1.sec-1", MM_1_SEC_1);
        members.put("mM-2.sec-1", MM_2_SEC_1);
        members.put("uM-1.sec-1", UM_1_SEC_1);
        members.put("uM-2.sec-1", UM_2_SEC_1);
        members.put("(atoms/l)-1.sec-1", ATOMS_L_1_SEC_1);
        members.put("(atoms/l)-2.sec-1", ATOMS_L_2_SEC_1);
        return members;
    }

    /**
     * Swaps a deserialized copy for the shared constant with the same string, keeping ==
     * comparisons valid.
     */
    private java.lang.Object readResolve()
    {
        return valueOf( this.stringValue );
    }

    /**
     * Returns the XML spelling: MICROM_1_MIN_1.toString() gives "microM-1.min-1".
     */
    public java.lang.String toString()
    {
        return this.stringValue;
    }

    /**
     * Exact lookup: "uM" returns UM (code 22), while "um", trailing spaces or null throw
     * IllegalArgumentException with the offending string quoted in the message.
     */
    public static  UnitType valueOf(java.lang.String string)
    {
        java.lang.Object obj = null;
        if (string != null)
            obj = _memberTable.get(string);
        if (obj == null) {
            java.lang.String err = "'" + string + "' is not a valid UnitType";
            throw new java.lang.IllegalArgumentException(err);
        }
        return (UnitType) obj;
    }

}
