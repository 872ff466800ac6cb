/*
 * Struts form bean carrying the new name, description and comments for the entity identified by
 * spid; it has no validate, so each field arrives as submitted, possibly null.
 */
package org.privofen.form.edit;

import org.apache.struts.action.ActionForm;

/** New name, description and comments of the entity spid. */
public class SpecifyModifiedEntity extends ActionForm {

    private String spid;
    private String name;
    private String desc;
    private String comments;

    public String getSpid() { return spid; }
    public void setSpid(String spid) { this.spid = spid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
}
