package org.privofen.datamodel.kinetic;

public class UnitRequirementBinding
  extends Binding
{
    String requiredUnit;
  
    /**
     * getValue() is always null. The binding only records which unit its name must carry.
     */
    public UnitRequirementBinding(String name, String requiredUnit) {
        super(name);
        this.requiredUnit = requiredUnit;
    }
  /**
   * Returns the requiredUnit.
   * @return String
   */
  public String getRequiredUnit() {
    return requiredUnit;
  }

  /**
   * Sets the requiredUnit.
   * @param requiredUnit The requiredUnit to set
   */
  public void setRequiredUnit(String requiredUnit) {
    this.requiredUnit = requiredUnit;
  }
  
  /**
   * @see org.privofen.datamodel.kinetic.Binding#getValue()
   */
    public Object getValue() {
        return null;
    }
}
