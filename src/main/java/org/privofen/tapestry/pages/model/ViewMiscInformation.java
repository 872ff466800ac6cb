/*
 * Edits the name, description and target unit of the model held by the Visit's XMLModelFacade.
 * Every accessor looks the model up afresh, so beginEdit's replacement is seen immediately.
 * Submitting the form activates ModelHome.
 */
package org.privofen.tapestry.pages.model;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.html.BasePage;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.bioimport.reaction2.TargetUnit;
import org.privofen.bioimport.reaction2.types.UnitType;
import org.privofen.tapestry.Visit;

/**
 * Final stage of the model editor: name, description and concentration unit of the model held by
 * the Visit.
 */
public class ViewMiscInformation extends BasePage {

    public Model getModel() {
        return ((Visit) getVisit()).getXMLModelFacade().getModel();
    }

    public UnitType getTargetUnit() {
        // Null when the model has no TargetUnit.
        return getModel().getTargetUnit() == null ? null : getModel().getTargetUnit().getUnit();
    }

    public void setTargetUnit(UnitType unit) {
        // Always builds a new TargetUnit, replacing the model's previous one.
        TargetUnit targetUnit = new TargetUnit();
        targetUnit.setUnit(unit);
        getModel().setTargetUnit(targetUnit);
    }

    public void beginEdit(IRequestCycle cycle, Model model) {
        ((Visit) getVisit()).getXMLModelFacade().setModel(model);
    }

    public void formSubmit(IRequestCycle cycle) {
        cycle.activate("ModelHome");
    }
}
