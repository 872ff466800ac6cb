/*
 * Reads the volume units from Units when the model is built and offers them as options whose label
 * and submitted value are the unit name. translateValue converts that name straight into a
 * UnitType, while getOption converts the stored Unit through its toString. The unit list stays
 * fixed for the life of the model.
 */
package org.privofen.tapestry.util;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.apache.tapestry.form.IPropertySelectionModel;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.database.Units;
import org.privofen.datamodel.Unit;

public class VolumeUnitModel implements IPropertySelectionModel {

    private static Logger log = Logger.getLogger(ConcentrationUnitModel.class);
    private Unit[] unit;

    public VolumeUnitModel() {
        Collection volumeUnits = null;


        volumeUnits = Units.getVolumeUnits();

        // Passing the zero-length array makes toArray return a correctly sized Unit[] instead of
        // an Object[], so the cast succeeds.
        unit = (Unit[]) volumeUnits.toArray(new Unit[0]);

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
