/*
 * Castor-bound holder for one VMax reading: a double value plus a UnitType. Because a primitive
 * double cannot be null, _has_value records whether setValue has been called, so an unset value is
 * distinct from 0.0. Marshalling and unmarshalling go straight to Castor's Marshaller and
 * Unmarshaller. isValid wraps validate, turning a ValidationException into false.
 */
package org.privofen.bioimport.reaction2;

public class VMax implements java.io.Serializable {

    private org.privofen.bioimport.reaction2.types.UnitType _unit;

    private double _value;

    /**
     * Set only by setValue and cleared only by deleteValue; the default false means no value has
     * been set yet.
     */
    private boolean _has_value;


    public VMax() {
        super();
    }

    /**
     * Clears only the flag; _value keeps its old number, so callers must check hasValue before
     * trusting getValue.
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
     * Runs the full validation and reports a ValidationException as false, not as a thrown error.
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
     * Any double, including 0.0 or NaN, marks the value as present.
     */
    public void setValue(double value)
    {
        this._value = value;
        this._has_value = true;
    }

    /**
     * Returns Object, so callers cast the result to VMax themselves.
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (org.privofen.bioimport.reaction2.VMax) org.exolab.castor.xml.Unmarshaller.unmarshal(org.privofen.bioimport.reaction2.VMax.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }
}
