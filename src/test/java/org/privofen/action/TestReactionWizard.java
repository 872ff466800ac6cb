package org.privofen.action;

import org.privofen.database.SPDBManager;
import org.privofen.util.TestStore;

/**
 * The create-reaction wizard, editing and deleting reactions, concentrations.
 */
public class TestReactionWizard extends WebTestCase {

    protected String storeName() {
        return "web9";
    }

    private String spid(String ac, String db) throws Exception {
        String spid = TestStore.spidOfAc(ac, db);
        assertNotNull(ac, spid);
        return spid;
    }

    /** The example data's reaction (or enzymatic reaction) with this description. */
    private String reaction(String description) throws Exception {
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        String spid = null;
        for (java.util.Iterator i = dbm.getEntityManager().getAll(
                org.privofen.util.PrivoFenConstants.ENTITYCLASS).iterator(); i.hasNext();) {
            org.privofen.datamodel.PrivoFenEntity r = (org.privofen.datamodel.PrivoFenEntity) i.next();
            if (description.equals(r.getDescription())) {
                spid = r.getSpid();
            }
        }
        dbm.commitTxn();
        dbm.close();
        assertNotNull(spid);
        return spid;
    }

    /** A binding of two proteins into their complex, and a phosphorylation with its kinetics. */
    public void testCreateReactions() throws Exception {
        Browser b = register("wiz9");
        b.get("/saveEditReaction.action").shows("No reaction to save");
        String hk1 = spid("P19367", "sw");
        String gckr = spid("Q14397", "sw");
        b.get("/selectInteractionType.action").shows("Select Interaction Type");
        b.post("/setInteractionType.action", new String[] { "interactionType", "binding" });
        b.post("/addMolecule.action", new String[] { "spid", hk1, "side", "left" }).shows(hk1 + " added");
        b.post("/addMolecule.action", new String[] { "spid", gckr, "side", "left" });
        b.get("/createComplex.action").shows("New Complex Created");
        b.post("/editReactionParameters.action", new String[] { "desc", "hk1 binds gckr", "k_forward", "1.5",
                "k_forward_unit", "M-1.sec-1", "publication[0]", "" }).shows("Complex(");
        // the same session without the login cookie is sent to log in, and nothing is saved
        Browser loggedOut = new Browser();
        loggedOut.cookies.put("JSESSIONID", b.cookies.get("JSESSIONID"));
        loggedOut.get("/saveEditReaction.action").shows("Log in");
        loggedOut.showsNot("Reaction successfully saved.");
        b.get("/saveEditReaction.action").shows("hk1 binds gckr");
        // the new reaction keeps its rate, and, used by nothing, is deleted with a reason
        String saved = b.body.replaceFirst("(?s).*Details of (sp\\d+).*", "$1");
        b.get("/editReaction.action?spid=" + saved).shows("1.5");
        b.post("/deleteReaction.action", new String[] { "reason", "duplicate" }).shows("successfully deleted");

        b.post("/setInteractionType.action", new String[] { "interactionType", "phosphorylation" }).shows("ATP");
        b.post("/addMolecule.action", new String[] { "spid", gckr, "side", "enzyme" });
        b.post("/addMolecule.action", new String[] { "spid", hk1, "side", "left" }).shows("Specify Reaction Parameters");
        String parametersPage = b.body;
        b.post("/editReactionParameters.action", new String[] { "desc", "hk1 phosphorylated", "k_michaelis", "x1" })
                .shows("Km must be a number.");
        // every field of the page, the sites of ATP and the protein left empty
        b.post("/editReactionParameters.action", TestTapestryModelEditor.form(parametersPage, 0, new String[] {
                "desc", "hk1 phosphorylated", "k_michaelis", "2.5", "v_max", "3", "enzyme_concentration", "1" }, null));
        b.get("/saveEditReaction.action").shows("hk1 phosphorylated");
        b.shows("Reaction successfully saved.");
        b.get("/editReaction.action?spid=" + b.body.replaceFirst("(?s).*Details of (sp\\d+).*", "$1")).shows("2.5");

        // the de-phosphorylation of a protein that comes from no other chemical
        b.post("/setInteractionType.action", new String[] { "interactionType", "de-phosphorylation" });
        b.post("/addMolecule.action", new String[] { "spid", gckr, "side", "enzyme" });
        b.post("/addMolecule.action", new String[] { "spid", hk1, "side", "left" }).shows("Specify Reaction Parameters");
    }

    /** Edit kinetics and sites of a stored reaction, refuse a non-number, delete it with a reason; edit an enzymatic one. */
    public void testEditAndDeleteReaction() throws Exception {
        Browser b = register("edit9");
        String rxn = reaction("hexokinase binds its regulatory protein");
        b.get("/editReaction.action?spid=" + rxn).shows("Edit Reaction");
        String editPage = b.body;
        b.post("/saveUpdatedReaction.action", new String[] { "k_forward", "abc" }).shows("k forward must be a number.");
        // the page as shown, with a new rate and site: the stored unit is kept; the emptied k backward is removed
        b.post("/saveUpdatedReaction.action", TestTapestryModelEditor.form(editPage, 0, new String[] { "desc", "edited",
                "k_forward", "4.5", "k_backward", "", "site[0]", "10-20" }, null)).shows("Reaction Successfully Saved");
        b.get("/viewDetails.action?spid=" + rxn + "&view=xml").shows("<KForward unit=\"M-1.sec-1\" value=\"4.5\"/>");
        b.showsNot("<KBackward");
        b.get("/editReaction.action?spid=" + rxn).shows("10-20");
        // a reaction that a model and a pathway use is not deleted
        b.post("/deleteReaction.action", new String[] { "reason", "duplicate" });
        b.shows("is part of model or pathway");

        // an enzymatic reaction keeps its edited Km and description
        String enzymatic = reaction("glucose phosphorylation by hexokinase");
        b.get("/editReaction.action?spid=" + enzymatic).shows("Edit Reaction");
        b.post("/saveUpdatedReaction.action", TestTapestryModelEditor.form(b.body, 0, new String[] {
                "desc", "hexokinase edited", "k_michaelis", "7.25" }, null)).shows("Reaction Successfully Saved");
        b.get("/editReaction.action?spid=" + enzymatic).shows("7.25");
        b.shows("hexokinase edited");
    }

    /** Add a concentration with a tissue, view it and delete it; no value goes back to the form. */
    public void testConcentration() throws Exception {
        Browser b = register("conc9");
        String atp = spid("39084", "nico");
        b.get("/setupConcentration.action?spid=" + atp).shows("Add a Concentration");
        b.post("/storeConcentration.action", new String[] { "chem_spid", atp, "concentration", "" })
                .shows("A concentration is required.");
        b.post("/storeConcentration.action", new String[] { "chem_spid", atp, "concentration", "2.5", "unit", "mM",
                "tissue", "liver", "lookupTissue", "true" }).shows("Select a Tissue");
        b.post("/storeConcentration.action", new String[] { "chem_spid", atp, "concentration", "2.5", "unit", "mM",
                "tissue", "liver", "lookupTissue", "false" }).shows("Confirm Concentration");
        b.post("/saveConcentration.action", new String[0]).shows("New Concentration saved.");
        // the chemical's details list it; view it and delete it
        String cm = b.body.replaceFirst("(?s).*getConcentration.action\\?spid=(sp\\d+)\">2.5.*", "$1");
        b.get("/getConcentration.action?spid=" + cm).shows("2.5");
        b.post("/deleteConcentration.action", new String[0]).shows("Concentration deleted.");
        b.showsNot("spid=" + cm + "\"");
    }
}
