/*
 * Describes a compartment: its name, its volume value and unit, the name of the compartment
 * outside it, and the names it touches, stored as one unparsed string.
 */
package org.privofen.model;

public class Model_Compartment {

    private String name;
    private double volumeValue;
    private String volumeUnit;
    private String nameOutSide;
    private String inContactWithList;

    /**
     * Leaves nameOutSide and inContactWithList null.
     */
    public Model_Compartment(String name, double volume, String unit) {
        this.name = name;
        volumeValue = volume;
        volumeUnit = unit;
    }

    /**
     * Uses empty strings for name, unit and contact list, but nameOutSide stays null.
     */
    public Model_Compartment() {
        name = "";
        volumeValue = 0;
        volumeUnit = "";
        inContactWithList = "";
    }

    public void setInContactWithList(String names) {
        inContactWithList = names;
    }

    public String getInContactWithListName() {
        return inContactWithList;
    }

    public void setOutSideName(String name) {
        nameOutSide = name;
    }

    public String getOutSideName() {
        return nameOutSide;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setVolumeValue(double volume) {
        volumeValue = volume;
    }

    public double getVolumeValue() {
        return volumeValue;
    }

    public void setVolumeUnit(String unit) {
        volumeUnit = unit;
    }

    public String getVolumeUnit() {
        return volumeUnit;
    }
}
