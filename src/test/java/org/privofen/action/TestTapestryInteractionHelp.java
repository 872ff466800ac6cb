package org.privofen.action;

/**
 * A named chemical interaction page (external, sp0 = spid) and the help page.
 */
public class TestTapestryInteractionHelp extends WebTestCase {

    protected String storeName() {
        return "web11";
    }

    public void testInteractionAndHelp() throws Exception {
        Browser b = new Browser();
        b.get("/app?service=external/ViewNamedChemicalInteraction&sp=Ssp13");
        b.shows("forms complex with");
        // the stored source and target, on every request (each loads the entities afresh)
        for (int i = 0; i < 8; i++) {
            b.get("/app?service=external/ViewNamedChemicalInteraction&sp=Ssp13");
            b.shows("Source</td><td>hsp56 (sp11)");
            b.shows("Target</td><td>hsp90 (sp12)");
        }
        b.shows("PMID 12345");
        b.get("/app?service=external/Help&sp=Sspid&sp=SPrivoFen+identifier").shows("Help: spid");
        b.shows("PrivoFen identifier");
        b.get("/app?service=external/Help").shows("nothing to define");
    }
}
