/*
 * Stand-in for edu.mssm.crover.tools.tissue.TissueSelection: one sentence of a
 * raw tissue text with a curated tissue it names. Written for this project
 * from its callers, with only the members it calls.
 */
package edu.mssm.crover.tools.tissue;

public class TissueSelection {

    private String sentence;
    private CuratedTissue curatedTissue;

    public TissueSelection(String sentence, CuratedTissue curatedTissue) {
        this.sentence = sentence;
        this.curatedTissue = curatedTissue;
    }

    public String getSentence() {
        return sentence;
    }

    public CuratedTissue getCuratedTissue() {
        return curatedTissue;
    }
}
