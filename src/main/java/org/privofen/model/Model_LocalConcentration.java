/*
 * Holds a chemical's concentration in one compartment: the compartment, an integer fraction, a
 * value with its unit, and a flag saying the model will supply the value. Model_Chemical keeps
 * these in a list and reads the first entry's compartment when building a suffixed name.
 */
package org.privofen.model;

public class Model_LocalConcentration {

    private Model_Compartment mCompartment;
    /**
     * Whole number with no range check.
     */
    private int fraction;
    private double concentrationValue;
    private String concentrationUnit;
    private boolean modelWillProvide;


    public Model_LocalConcentration(Model_Compartment mCompartment,
                           int fraction,
                           double concentrationValue,
                           String concentrationUnit,
                           boolean modelWillProvide) {
        this.mCompartment = mCompartment;
        this.fraction = fraction;
        this.concentrationValue = concentrationValue;
        this.concentrationUnit = concentrationUnit;
        this.modelWillProvide = modelWillProvide;
    }

    /**
     * The remaining fields keep their defaults: fraction 0, value 0.0, unit null and flag false.
     */
    public Model_LocalConcentration(Model_Compartment mCompartment) {
        this.mCompartment = mCompartment;
    }

    public void setModelWillProvide(boolean modelWillProvide) {

        this.modelWillProvide = modelWillProvide;
    }


    public boolean getModelWillProvide() {
        return modelWillProvide;
    }

    public void set_mCompartment(Model_Compartment mCompartment) {
        this.mCompartment = mCompartment;
    }

    public Model_Compartment get_mCompartment() {
        return mCompartment;
    }

    public void set_concentrationValue(double concentrationValue) {
        this.concentrationValue = concentrationValue;
    }

    public double get_concentrationValue() {
        return concentrationValue;
    }

    public void set_concentrationUnit(String concentrationUnit) {
        this.concentrationUnit = concentrationUnit;
    }

    public String get_concentrationUnit() {
        return concentrationUnit;
    }

    public void setFraction(int f) {
        fraction = f;
    }

    public int getFraction() {
        return fraction;
    }
}
