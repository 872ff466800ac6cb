package org.privofen.tapestry.pages.model;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.html.BasePage;
import org.privofen.bioimport.reaction2.Model;
import org.privofen.tapestry.Visit;

/**
 * Final stage of the model editor: name and description of the model held by the Visit.
 */
public class ViewMiscInformation extends BasePage {

    public Model getModel() {
        return ((Visit) getVisit()).getXMLModelFacade().getModel();
    }

    public void beginEdit(IRequestCycle cycle, Model model) {
        ((Visit) getVisit()).getXMLModelFacade().setModel(model);
    }

    public void formSubmit(IRequestCycle cycle) {
        cycle.activate("ModelHome");
    }
}
