package org.privofen.form;

import org.apache.struts.action.ActionForm;

/**
 * The reason given for deleting a reaction (action.DeleteReaction).
 */
public final class DeleteReaction extends ActionForm {

    private String reason;

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
