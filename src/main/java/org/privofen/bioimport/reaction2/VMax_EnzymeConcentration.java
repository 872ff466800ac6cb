/*
 * Castor-bound holder for an enzyme-concentration reading attached to VMax, with the same shape as
 * VMax: a double value, a UnitType and a presence flag. setValue stores the number and raises the
 * flag, and deleteValue lowers only the flag. Writing to and reading from XML is delegated to
 * Castor's Marshaller and Unmarshaller. isValid and validate both run Castor's Validator.
 */
package org.privofen.bioimport.reaction2;

public class VMax_EnzymeConcentration implements java.io.Serializable {

    private org.privofen.bioimport.reaction2.types.UnitType _unit;

    private double _value;

    /**
     * A primitive double cannot be null, so this flag tells an unset concentration apart from an
     * explicit 0.0.
     */
    private boolean _has_value;


    public VMax_EnzymeConcentration() {
        super();
    }

    /**
     * After this call, hasValue is false while getValue still returns the last number stored.
     */
    public void deleteValue()
    {
        this._has_value= false;
    }


    public org.privofen.bioimport.reaction2.types.UnitType getUnit()
    {
        return this._unit;
    }

    public double getValue()
    {
        return this._value;
    }

    public boolean hasValue()
    {
        return this._has_value;
    }


    /**
     * Returns false on a ValidationException instead of propagating it.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {

        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {

        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setUnit(org.privofen.bioimport.reaction2.types.UnitType unit)
    {
        this._unit = unit;
    }

    /**
     * Setting any value, even 0.0, makes hasValue return true.
     */
    public void setValue(double value)
    {
        this._value = value;
        this._has_value = true;
    }

    /**
     * The result is typed as Object; callers cast it back to VMax_EnzymeConcentration.
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (org.privofen.bioimport.reaction2.VMax_EnzymeConcentration) org.exolab.castor.xml.Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.VMax_EnzymeConcentration.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
