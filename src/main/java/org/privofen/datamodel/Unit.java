/*
 * Names a unit of measure with a factor that converts it to its IS equivalent, and optionally
 * links to that equivalent Unit. Equality and hashing use only the factor and the name.
 */
package org.privofen.datamodel;

public class Unit {

  private String name;

  private double conversionFactorToIS;

  /**
   * Optional link to the IS unit. Neither constructor sets it, and equals and hashCode ignore it.
   */
  private Unit ISEquivalent;

  public Unit () {

  }

  public Unit (String name, double conversionFactorToIS) {
    this.name = name;
    this.conversionFactorToIS = conversionFactorToIS;
  }

  public double getConversionFactorToIS () {
    return this.conversionFactorToIS;
  }

  public void setConversionFactorToIS (double conversionFactor) {
    this.conversionFactorToIS = conversionFactor;
  }

  public String getName () {
    return this.name;
  }

  public String toString () {
    return this.getName();
  }

  public void setName (String unitName) {
    this.name = unitName;
  }

  public Unit getISEquivalent () {
    return this.ISEquivalent;
  }

  public void setISEquivalent (Unit unit) {
    this.ISEquivalent = unit;
  }

  /**
   * Equal when the factors compare equal with == and the names match. Because the argument's
   * getName() result is the one called, an argument whose name is null throws
   * NullPointerException. A NaN factor never equals anything, itself included.
   */
  public boolean equals (Object object) {
    boolean answer = true;
    if (!(object instanceof Unit))
      answer = false;
    else if (((Unit) object).getConversionFactorToIS() != this
        .getConversionFactorToIS())
      answer = false;
    else if (!((Unit) object).getName().equals(this.getName()))
      answer = false;
    return answer;
  }

  public int hashCode () {
    // Adding 0.0 maps -0.0 to 0.0, which equals treats as the same factor.
    int result = Double.valueOf(this.getConversionFactorToIS() + 0.0).hashCode();
    // Mixes the factor hash with the name hash using the multiplier 31, taking a null name as 0.
    return 31 * result + (this.getName() == null ? 0 : this.getName().hashCode());
  }

}
