/*
 * Keeps a parameter's value and unit name in memory as two plain fields, set by either constructor
 * or by the setters. A unit is stored only as its toString text, so the Unit object itself is not
 * kept.
 */
package org.privofen.adapter;

import org.privofen.datamodel.Parameter;
import org.privofen.datamodel.Unit;

/***
 *   This class allows you to create a quick and easy kinetic parameter,
 *   without saving it to the database (transient).
 */

public class TransientParameter implements Parameter
{
	private String unit_name;
	private double value;
	
    public String getUnitName()
    {
        return unit_name;
    }
    
    public void setUnitName(String unitname)
    {
        unit_name = unitname;
    }

    public double getValue()
    {
        return value;
    }


    public void setValue(double value)
    {
        this.value = value;
    }

    public double getISValue()
    {
        return -1.0;
    }

    public void setValue(double value, Unit unit)
    {
        this.value = value;
        // A null unit throws NullPointerException here, after value has already been overwritten.
        this.unit_name = unit.toString();
    }

    public Unit getUnit()
    {
        return null;
    }
    

    public Unit getISUnit()
    {
        return null;
    }


    public double convertToUnit(Unit targetUnit)
    {
        return -1.0;
    }
    
    public TransientParameter(Parameter p)
    {
    	// p.getUnit() must be non-null, or this throws before value is copied.
    	unit_name = p.getUnit().toString();
    	value     = p.getValue();
    }

    public TransientParameter(double value, String unit_name)
    {
    	this.unit_name = unit_name;
    	this.value     = value;
    }
}
