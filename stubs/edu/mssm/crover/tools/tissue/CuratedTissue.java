/*
 * Stand-in for edu.mssm.crover.tools.tissue.CuratedTissue, part of a tissue
 * curation library that is not served by any registry. Written for this
 * project from its callers, with only the members it calls.
 */
package edu.mssm.crover.tools.tissue;

public class CuratedTissue {

    private String name;

    public CuratedTissue(String name) {
        this.name = name;
    }

    /** The plain text a curated tissue stands for. */
    public String makeRawTissueText(String tissue) {
        return tissue.trim();
    }

    public String toString() {
        return name;
    }
}
