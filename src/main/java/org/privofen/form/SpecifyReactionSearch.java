/*
 * Struts form bean holding the parameters of a molecule or reaction search: keyword, molecule and
 * reaction type, display format, username, PMID and search page. The constructor fills two sets of
 * allowed type values, validate checks any submitted type against the matching set, and
 * getAllParameters exports every field as a map keyed by parameter name.
 */
package org.privofen.form;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class SpecifyReactionSearch extends SpecifyPagedResults {
    
    // Values for the molecule_type and reaction_type strings:
    public static final String SEARCH_SMALL_MOLECULES       = "small_molecules";
    public static final String SEARCH_PROTEINS              = "proteins";
    public static final String SEARCH_COMPLEXES             = "complexes";
    public static final String SEARCH_ALL_REACTIONS         = "all_reactions";

    /**
     * Accepted as a reaction_type, together with SEARCH_ALL_REACTIONS.
     */
    public static final String SEARCH_REACTIONS             = "reactions";
    public static final String SEARCH_ENZYMATIC_REACTIONS   = "enzymatic_reactions";
    public static final String SEARCH_NAMED_CHEMICAL_INTERACTIONS = "named_chemical_interactions";

    /**
     * Accepted as a molecule_type, not as a reaction_type.
     */
    public static final String SEARCH_NAMED_CHEMICALS       = "named_chemicals";

    // Values for the format string
    public static final String FORMAT_VIEW_ONLY             = "view_only";
    public static final String FORMAT_WIZARD                = "wizard";

    private String keyword;     // keyword or phrase to search for

    private String molecule_type;   
    private String _username;
    private String _pmid;

    private String format;  // the format that results should be displayed:
                            // view_only or wizard
    
    private String reaction_type;
    /**
     * Whitelists consulted by validate. They are filled only in the constructor and not modified
     * elsewhere in this class.
     */
    private Set moleculeSearchOptions;
    private Set reactionSearchOptions;
    
    private String searchPage;
    
    public SpecifyReactionSearch() {
        // Default reaction_type, so a form that never receives the parameter still passes
        // validation.
        reaction_type = SEARCH_ALL_REACTIONS;
        
        moleculeSearchOptions = new HashSet();
        
        moleculeSearchOptions.add(SEARCH_SMALL_MOLECULES);
        moleculeSearchOptions.add(SEARCH_PROTEINS);
        moleculeSearchOptions.add(SEARCH_COMPLEXES);
        moleculeSearchOptions.add(SEARCH_NAMED_CHEMICALS);

        reactionSearchOptions = new HashSet ();

        reactionSearchOptions.add(SEARCH_REACTIONS);
        reactionSearchOptions.add(SEARCH_ENZYMATIC_REACTIONS);
        reactionSearchOptions.add(SEARCH_ALL_REACTIONS);
        reactionSearchOptions.add(SEARCH_NAMED_CHEMICAL_INTERACTIONS);

    }
    
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setUsername(String username) {
        this._username = username;
    }

    public void setPMID(String pmid) { _pmid = pmid; }

    public void setMoleculeType(String molecule_type) {
        this.molecule_type = molecule_type;
    }
    
    public void setReactionType(String reaction_type) {
        this.reaction_type = reaction_type;
    }
    
    public void setFormat(String format) {
        this.format = format;
    }
    
    public String getKeyword() {
        return this.keyword;
    }

    public String getUsername () {
        return this._username;
    }

    public String getPMID() { return this._pmid; }

    public String getMoleculeType() {
        return this.molecule_type;
    }
    
    public String getReactionType() {
        return this.reaction_type;
    }
    
    public String getFormat() {
        return this.format;
    }
    
    public String getSearchPage() {
        return searchPage;
    }

    public void setSearchPage(String searchPage) {
        this.searchPage = searchPage;
    }
    
    /**
     * Only reaction_type is restored before population; the other fields keep their previous
     * values until the request sets them.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        reaction_type = SEARCH_ALL_REACTIONS;
    }
    
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request
            )
    {
        ActionErrors errors = new ActionErrors();
        
        // An absent or empty type is allowed, and only a non-empty value outside the whitelist is
        // reported. For example, molecule_type "dna" yields errors.form.IllegalArgument with
        // "molecule_type" and "dna" as its arguments.
        if (molecule_type != null && molecule_type.length() > 0) {
            if (!moleculeSearchOptions.contains(molecule_type)) {
                errors.add("molecule_type",
                        new ActionError("errors.form.IllegalArgument",
                                "molecule_type",
                                molecule_type));
            }
        }
        
        // Same rule for reaction_type, but checked against its own set, so "small_molecules" fails
        // here even though it is a valid molecule_type.
        if (reaction_type != null && reaction_type.length() > 0) {
            if (!reactionSearchOptions.contains(reaction_type)) {
                errors.add("reaction_type",
                        new ActionError("errors.form.IllegalArgument",
                                "reaction_type",
                                reaction_type));
            }
        }
       
        return errors;
    }
    
    /**
     * Keys use property-style names (moleculeType, reactionType, PMID) rather than the field
     * names, and a null field is stored as a null value.
     */
    public Map getAllParameters() {
        Map allParameters = new HashMap();
        
        allParameters.put("moleculeType", molecule_type);
        
        allParameters.put("reactionType", reaction_type);
        allParameters.put("keyword", keyword);
        allParameters.put("format", format);
        allParameters.put("username", _username);
        allParameters.put("PMID", _pmid);
        
        allParameters.put("searchPage", searchPage);
        
        return allParameters;
    }
}
