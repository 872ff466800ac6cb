package org.privofen.form;

import org.apache.struts.action.ActionForm;

/**
 * Form of the pathway wizard (CreatePathway): the step in page, the reaction
 * to add or remove, and the pathway name and description.
 */
public class SpecifyPathway extends ActionForm {

    private String page;
    private String reaction;
    private String name;
    private String description;

    public String getPage() { return page; }
    public void setPage(String page) { this.page = page; }

    public String getReaction() { return reaction; }
    public void setReaction(String reaction) { this.reaction = reaction; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
