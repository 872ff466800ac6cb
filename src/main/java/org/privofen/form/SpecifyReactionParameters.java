/*
 * Struts form bean that holds a reaction's rate constants, units and description as submitted
 * strings, plus ten indexed rows of publications, notes, sites and concentrations. Struts fills
 * the scalar fields through the plain setters and the rows through the indexed setters, then calls
 * validate. validate checks only that filled-in numeric fields parse and that sites follow the
 * residue syntax. Blank fields pass, so every field is optional here.
 */
package org.privofen.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Description, rate constants, publications and interaction sites of a reaction
 * (biowizard parameters page, edit.EditReaction, action.EditReaction, SaveUpdatedReaction).
 */
public final class SpecifyReactionParameters extends ActionForm {

    /**
     * Fixed number of rows for each indexed property. The arrays are sized from it once, so an
     * index outside 0..9 in an indexed getter or setter throws ArrayIndexOutOfBoundsException.
     */
    private static final int SIZE = 10;

    private String desc;
    private String k_forward;
    /**
     * The unit fields start with preselected values, so a new form shows a unit before the user
     * picks one.
     */
    private String k_forward_unit = "sec-1";
    private String k_backward;
    private String k_backward_unit = "sec-1";
    private String k_michaelis;
    private String k_michaelis_unit = "uM";
    private String k_p;
    private String k_p_unit = "sec-1";
    private String v_max;
    private String v_max_unit = "micromoles/sec";
    private String k1_over_kp;
    private String enzyme_concentration;
    private String enzyme_concentration_unit = "uM";

    /**
     * Rows start as null entries; validate treats null and blank the same, so unused rows raise no
     * error.
     */
    private String[] publication = new String[SIZE];
    private String[] publicationNote = new String[SIZE];
    private String[] site = new String[SIZE];
    private String[] concentration = new String[SIZE];
    private String[] concentration_unit = new String[SIZE];
    private String[] concentration_buffered = new String[SIZE];

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getK_forward() { return k_forward; }
    public void setK_forward(String v) { this.k_forward = v; }
    public String getK_forward_unit() { return k_forward_unit; }
    public void setK_forward_unit(String v) { this.k_forward_unit = v; }
    public String getK_backward() { return k_backward; }
    public void setK_backward(String v) { this.k_backward = v; }
    public String getK_backward_unit() { return k_backward_unit; }
    public void setK_backward_unit(String v) { this.k_backward_unit = v; }
    public String getK_michaelis() { return k_michaelis; }
    public void setK_michaelis(String v) { this.k_michaelis = v; }
    public String getK_michaelis_unit() { return k_michaelis_unit; }
    public void setK_michaelis_unit(String v) { this.k_michaelis_unit = v; }
    public String getK_p() { return k_p; }
    public void setK_p(String v) { this.k_p = v; }
    public String getK_p_unit() { return k_p_unit; }
    public void setK_p_unit(String v) { this.k_p_unit = v; }
    public String getV_max() { return v_max; }
    public void setV_max(String v) { this.v_max = v; }
    public String getV_max_unit() { return v_max_unit; }
    public void setV_max_unit(String v) { this.v_max_unit = v; }
    public String getK1_over_kp() { return k1_over_kp; }
    public void setK1_over_kp(String v) { this.k1_over_kp = v; }
    public String getEnzyme_concentration() { return enzyme_concentration; }
    public void setEnzyme_concentration(String v) { this.enzyme_concentration = v; }
    public String getEnzyme_concentration_unit() { return enzyme_concentration_unit; }
    public void setEnzyme_concentration_unit(String v) { this.enzyme_concentration_unit = v; }

    /**
     * Indexed accessors take a row number from 0 to SIZE - 1 and read or write one slot of the
     * matching array.
     */
    public String getPublication(int i) { return publication[i]; }
    public void setPublication(int i, String v) { publication[i] = v; }
    public String getPublicationNote(int i) { return publicationNote[i]; }
    public void setPublicationNote(int i, String v) { publicationNote[i] = v; }
    public String getSite(int i) { return site[i]; }
    public void setSite(int i, String v) { site[i] = v; }
    public String getConcentration(int i) { return concentration[i]; }
    public void setConcentration(int i, String v) { concentration[i] = v; }
    public String getConcentration_unit(int i) { return concentration_unit[i]; }
    public void setConcentration_unit(int i, String v) { concentration_unit[i] = v; }
    public String getConcentration_buffered(int i) { return concentration_buffered[i]; }
    public void setConcentration_buffered(int i, String v) { concentration_buffered[i] = v; }

    /**
     * Returns an empty ActionErrors when everything passes. The six scalar fields are checked
     * first, then each of the SIZE rows in turn.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        checkNumber(errors, "k_forward", k_forward, "errors.Parameter.KForward.NotANumber");
        checkNumber(errors, "k_backward", k_backward, "errors.Parameter.KBackward.NotANumber");
        checkNumber(errors, "k_michaelis", k_michaelis, "errors.Parameter.KMichaelis.NotANumber");
        checkNumber(errors, "v_max", v_max, "errors.Parameter.VMax.NotANumber");
        checkNumber(errors, "k_p", k_p, "errors.Parameter.Kp.NotANumber");
        checkNumber(errors, "k1_over_kp", k1_over_kp, "errors.Parameter.K1_over_kp.NotANumber");

        // A flag rather than an error per row, so several bad publication rows still yield one
        // publication error.
        boolean badPmid = false;
        for (int i = 0; i < SIZE; i++) {
            if (hasValue(publication[i])) {
                try {
                    // Only whether the trimmed text parses as a long matters; the value is
                    // discarded. " 123 " passes, "12a" fails, and more than nineteen digits
                    // overflow and fail as well.
                    Long.parseLong(publication[i].trim());
                } catch (NumberFormatException e) {
                    badPmid = true;
                }
            }
            // Unlike publications, each bad concentration row adds its own error, so three bad
            // rows give three messages under "concentration".
            if (hasValue(concentration[i]) && !isNumber(concentration[i])) {
                errors.add("concentration", new ActionError("errors.Parameter.Concentration.NotANumber"));
            }
            // a site is a residue number or ranges such as "10-20,35"
            if (hasValue(site[i]) && !site[i].trim().matches("[0-9]+(-[0-9]+)?(\\s*,\\s*[0-9]+(-[0-9]+)?)*")) {
                // The pattern is matched against the trimmed text. "10-20, 35" passes, while "10 -
                // 20" fails because no spaces are allowed around the dash, and so do "10-" and
                // "a".
                errors.add("site", new ActionError("errors.Parameter.Sites.InvalidSite"));
            }
        }
        if (badPmid) {
            errors.add("publication", new ActionError("errors.Parameter.Publications.NotAnInteger"));
        }
        return errors;
    }

    /**
     * The error is filed under the property name, so the page can show it next to the field; a
     * blank value adds nothing.
     */
    private void checkNumber(ActionErrors errors, String property, String value, String key) {
        if (hasValue(value) && !isNumber(value)) {
            errors.add(property, new ActionError(key));
        }
    }

    /**
     * Whitespace-only text counts as empty.
     */
    private static boolean hasValue(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * Uses Double.parseDouble on the trimmed text, so "-2", ".5" and "1e-3" pass, while "1,5" and
     * "5 uM" fail.
     */
    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
