/*
 * Stand-in for edu.mssm.crover.tools.tissue.TissueSelectionHelper, part of a
 * tissue curation library that is not served by any registry. Written for this
 * project from its callers, with only the members it calls: it splits a raw
 * tissue text into sentences and finds the curated tissues of a small
 * vocabulary named in each.
 */
package edu.mssm.crover.tools.tissue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TissueSelectionHelper {

    private static final String[] VOCABULARY = {
        "Adipose tissue", "Adrenal gland", "Blood", "Bone marrow", "Brain", "Cerebellum",
        "Cortex", "Erythrocyte", "Heart", "Hepatocyte", "Intestine", "Kidney", "Liver",
        "Lung", "Lymphocyte", "Mammary gland", "Muscle", "Skeletal muscle", "Neuron",
        "Ovary", "Pancreas", "Plasma", "Platelet", "Retina", "Serum", "Skin", "Spleen",
        "Stomach", "Testis", "Thymus", "Thyroid", "Urine"
    };

    /**
     * One TissueSelection per curated tissue found in a sentence of the text;
     * a text naming none gives a single selection of the text itself.
     */
    public Collection parseString(String rawTissue) {
        Collection selections = new ArrayList();
        if (rawTissue == null || rawTissue.trim().length() == 0) {
            return selections;
        }
        String[] sentences = rawTissue.split("[.;\\n]");
        for (int i = 0; i < sentences.length; i++) {
            String sentence = sentences[i].trim();
            for (int j = 0; j < VOCABULARY.length; j++) {
                Matcher m = Pattern.compile("\\b" + Pattern.quote(VOCABULARY[j]) + "\\b",
                        Pattern.CASE_INSENSITIVE).matcher(sentence);
                if (m.find()) {
                    selections.add(new TissueSelection(sentence, new CuratedTissue(VOCABULARY[j])));
                }
            }
        }
        if (selections.isEmpty()) {
            String text = rawTissue.trim();
            selections.add(new TissueSelection(text, new CuratedTissue(text)));
        }
        return selections;
    }
}
