/*
 * Holds the molecule search criteria submitted by the form and returns them as a parameter map for
 * the paging links. The start index is kept by SpecifyPagedResults.
 */
package org.privofen.form;

import java.util.HashMap;
import java.util.Map;

/**
 * Molecule search form: keyword, category, organism (or "other" with
 * otherOrganism), returnCollection, view (XML for a submission) and paging.
 */
public class SpecifyMoleculeSearch extends SpecifyPagedResults {

    private String keyword;
    private String category;
    private String organism;
    private String otherOrganism;
    private String returnCollection;
    private String view;

    /**
     * The keyword and organism getters turn null into an empty string, so callers see "" for an
     * unset field; the other getters return null.
     */
    public String getKeyword() { return keyword == null ? "" : keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getOrganism() { return organism == null ? "" : organism; }
    public void setOrganism(String organism) { this.organism = organism; }
    public String getOtherOrganism() { return otherOrganism; }
    public void setOtherOrganism(String otherOrganism) { this.otherOrganism = otherOrganism; }
    public String getReturnCollection() { return returnCollection; }
    public void setReturnCollection(String returnCollection) { this.returnCollection = returnCollection; }
    public String getView() { return view; }
    public void setView(String view) { this.view = view; }

    /**
     * Reads the fields rather than the getters, so unset values go in as null instead of "". view
     * is left out of the map.
     */
    public Map getAllParameters() {
        Map m = new HashMap();
        m.put("keyword", keyword);
        m.put("category", category);
        m.put("organism", organism);
        m.put("otherOrganism", otherOrganism);
        m.put("returnCollection", returnCollection);
        return m;
    }
}
