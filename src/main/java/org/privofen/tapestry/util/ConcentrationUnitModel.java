/*
 * Loads the concentration units from Units once, when the model is built, and offers them as
 * options whose label and submitted value are both the unit name. translateValue turns the
 * submitted name straight into a UnitType. getOption instead converts the stored Unit through its
 * toString. Both paths therefore rely on UnitType.valueOf accepting the unit's string forms.
 */
package org.privofen.tapestry.util;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.Units;
import org.privofen.datamodel.Unit;

public class ConcentrationUnitModel implements IPropertySelectionModel {

    private static Logger log = Logger.getLogger(ConcentrationUnitModel.class);
    private Unit[] unit;

    public ConcentrationUnitModel() {
        Collection concentrationUnits = null;


        concentrationUnits = Units.getConcentrationUnits();

        unit = (Unit[])concentrationUnits.toArray(new Unit[0]);

        if (log.isDebugEnabled()) {
            for (int i = 0; i < unit.length; i++) {
                log.debug("unit[" + i + "] = " + unit[i].getName());
            }
        }
    }

    public int getOptionCount() {
        return unit.length;
    }

    public Object getOption(int index) {
        return UnitType.valueOf(unit[index].toString());
    }

    public String getLabel(int index) {
        return unit[index].getName();
    }

    public String getValue(int index) {
        return unit[index].getName();
    }

    public Object translateValue(String value) {
        return UnitType.valueOf(value);
    }
}
