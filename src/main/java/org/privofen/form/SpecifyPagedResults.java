package org.privofen.form;

import java.util.Map;

import org.apache.struts.action.ActionForm;

/**
 * Base of the search forms whose results come a page at a time. startIndex is
 * the zero-based index of the first result shown.
 */
public abstract class SpecifyPagedResults extends ActionForm {

    private int startIndex;

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * The form's search parameters by name, from which the links to the other
     * pages are built.
     */
    public abstract Map getAllParameters();
}
