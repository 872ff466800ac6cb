package org.privofen.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the model wizard (CreateModel): the step in page, the reaction to add
 * or remove, the model name, description and target unit, and the submitted
 * concentrations and buffered chemicals.
 */
public class SpecifyModel extends ActionForm {

    private String page;
    private String reaction;
    private String name;
    private String description;
    private String targetUnit;
    private String[] concentration;
    private String[] buffered;

    public String getPage() { return page; }
    public void setPage(String page) { this.page = page; }

    public String getReaction() { return reaction; }
    public void setReaction(String reaction) { this.reaction = reaction; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getTargetUnit() { return targetUnit; }
    public void setTargetUnit(String targetUnit) { this.targetUnit = targetUnit; }

    public String[] getConcentration() { return concentration; }
    public void setConcentration(String[] concentration) { this.concentration = concentration; }

    public String[] getBuffered() { return buffered; }
    public void setBuffered(String[] buffered) { this.buffered = buffered; }
}
