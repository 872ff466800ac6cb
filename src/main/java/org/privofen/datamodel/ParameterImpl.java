/*
 * Stores a double value with its Unit and converts through the unit's factor to IS: the value is
 * first scaled to IS, then divided by the target unit's factor. The unit may be null. toString and
 * getUnitName handle a null unit, but getISValue, convertToUnit and getISUnit need a unit to be
 * set.
 */
package org.privofen.datamodel;

public class ParameterImpl implements Parameter {

	private double value;
	private Unit unit;

	public ParameterImpl() {
	}
	
	protected ParameterImpl(double value, Unit unit) {
		setValue(value, unit);
	}
	
	public String toString() {
		// Prints the value followed by the unit when there is one, and the bare value otherwise.
		if (unit != null)
			return new StringBuffer().append(getValue()).append(" ").append(unit).toString();
		else
			return Double.toString(getValue());
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#getValue()
	 */
	public double getValue() {
		return value;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#setValue(double)
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#setValue(double, org.privofen.datamodel.Unit)
	 */
	public void setValue(double value, Unit unit) {
		// The unit is assigned before delegating, so an override of setValue(double) already sees
		// the new unit.
		this.unit = unit;
		setValue(value);
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#getUnit()
	 */
	public Unit getUnit() {
		return unit;
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#getISValue()
	 */
	public double getISValue() {
		// Example: a value of 5 in a unit whose factor to IS is 0.001 gives 0.005.
		return value * unit.getConversionFactorToIS();
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#convertToUnit(org.privofen.datamodel.Unit)
	 */
	public double convertToUnit(Unit newUnit) {
		// Example: 0.005 in IS divided by a target factor of 0.000001 gives 5000; the stored value
		// and unit stay unchanged.
		return getISValue() / newUnit.getConversionFactorToIS();
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#getISUnit()
	 */
	public Unit getISUnit() {
		return unit.getISEquivalent();
	}

	/* (non-Javadoc)
	 * @see org.privofen.datamodel.Parameter#getUnitName()
	 */
	public String getUnitName() {
		if (getUnit() != null) return getUnit().toString();
		else return null;
	}

}
