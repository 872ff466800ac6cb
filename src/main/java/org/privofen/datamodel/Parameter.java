/*
 * Describes a numeric value tied to a Unit, with access to the raw value and conversions to the IS
 * equivalent or to another unit.
 */
package org.privofen.datamodel;

public interface Parameter {

	public double getISValue();

	public abstract double getValue();

	public abstract void setValue(double value);

	public void setValue(double value, Unit unit);

	public abstract Unit getUnit();

	public String getUnitName();

	public abstract Unit getISUnit();

	public double convertToUnit(Unit newUnit);

}
