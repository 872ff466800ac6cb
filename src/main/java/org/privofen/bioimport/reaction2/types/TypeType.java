/*
 * Type-safe enumeration of exactly two molecule kinds, "protein" (code 0) and "small_molecule"
 * (code 1). Each constant pairs an int code with its XML string, and a Hashtable keyed by that
 * string backs valueOf and enumerate. readResolve maps a deserialized copy back to the shared
 * constant, so identity comparisons with == keep working after serialization.
 */
package org.privofen.bioimport.reaction2.types;

public class TypeType implements java.io.Serializable {


    public static final int PROTEIN_TYPE = 0;

    public static final TypeType PROTEIN = new TypeType(PROTEIN_TYPE, "protein");

    public static final int SMALL_MOLECULE_TYPE = 1;

    public static final TypeType SMALL_MOLECULE = new TypeType(SMALL_MOLECULE_TYPE, "small_molecule");


    private int type = -1;

    private java.lang.String stringValue = null;


    /**
     * Must stay below the constants: static fields initialize in textual order, and putting a
     * still-null constant into a Hashtable would throw NullPointerException and fail class
     * initialization.
     */
    private static java.util.Hashtable _memberTable = init();


    private TypeType(int type, java.lang.String value) {
        super();
        this.type = type;
        this.stringValue = value;
    }


    public static java.util.Enumeration enumerate()
    {
        return _memberTable.elements();
    }


    public int getType()
    {
        return this.type;
    }

    private static java.util.Hashtable init()
    {
        java.util.Hashtable members = new java.util.Hashtable();
        members.put("protein", PROTEIN);
        members.put("small_molecule", SMALL_MOLECULE);
        return members;
    }

    /**
     * Looks the constant up by its string again, so deserialization yields PROTEIN or
     * SMALL_MOLECULE itself rather than a new instance.
     */
    private java.lang.Object readResolve()
    {
        return valueOf( this.stringValue );
    }

    public java.lang.String toString()
    {
        return this.stringValue;
    }

    /**
     * The match is exact and case-sensitive: "small_molecule" returns SMALL_MOLECULE, while
     * "Protein", an unknown string or null throws IllegalArgumentException.
     */
    public static  TypeType valueOf(java.lang.String string)
    {
        java.lang.Object obj = null;
        if (string != null)
            obj = _memberTable.get(string);
        if (obj == null) {
            java.lang.String err = "'" + string + "' is not a valid TypeType";
            throw new java.lang.IllegalArgumentException(err);
        }
        return (TypeType) obj;
    }

}
