/*
 * Runs TissueAdapter's main through MainOutput with the -tissue option and compares the whole
 * printed text, then checks getRawTissueText on a leading '@', on null and on the empty string.
 */
package org.privofen.adapter;

import junit.framework.TestCase;

import org.privofen.util.MainOutput;

/**
 * TissueAdapter -tissue TEXT: the raw sentences and, in the same order, their
 * curated tissues.
 */
public class TestTissueAdapterMain extends TestCase {

    public void testRawAndCuratedTissues() throws Exception {
        String out = MainOutput.run(TissueAdapter.class,
                new String[] { "-tissue", "rat liver; kidney cortex" });

        // The expected text uses the platform line separator, so it matches on any system.
        String nl = System.getProperty("line.separator");
        assertEquals("RAWTISSUES" + nl + "rat liver" + nl + "kidney cortex" + nl + "kidney cortex" + nl
                + nl + "CURATED TISSUES" + nl + "Liver" + nl + "Cortex" + nl + "Kidney" + nl, out);
    }

    public void testRawTissueText() {
        assertEquals("my own words", TissueAdapter.getRawTissueText("@my own words"));
        assertEquals("", TissueAdapter.getRawTissueText(null));
        assertEquals("", TissueAdapter.getRawTissueText(""));
    }
}
