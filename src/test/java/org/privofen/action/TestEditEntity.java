/*
 * Drives an admin session through the edit page of entity sp1 in store web8b. It adds, renames and
 * removes an alias, then adds, changes and removes a reference in database kegg, and finally saves
 * a new name and description and reads them back. Each step checks the returned HTML for the value
 * it set, or for the absence of a value it removed.
 */
package org.privofen.action;

/** Editing an entity's name, aliases and external references through its edit page. */
public class TestEditEntity extends WebTestCase {

    protected String storeName() {
        return "web8b";
    }

    public void testEditEntity() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/viewDetails.action?spid=sp1&view=edit").follow();
        b.shows("Edit sp1");
        b.shows("adenosine triphosphate");

        b.post("/createAlias.action", new String[] { "spid", "sp1", "alias", "adenylpyrophosphate" });
        b.shows("Alias: adenylpyrophosphate successfully added.");
        b.shows("value=\"adenylpyrophosphate\"");
        // An empty alias is refused: the edit page stays shown along with the required-field
        // message.
        b.post("/createAlias.action", new String[] { "spid", "sp1", "alias", "" });
        b.shows("Edit sp1");
        b.shows("alias is required");

        // The alias index is scraped from the page. Take the HTML before the new alias's input,
        // find the last aliasIndex hidden value in it, and read up to the closing quote. The
        // offset 25 is the length of the text name="aliasIndex" value=" that precedes the number.
        String index = b.body.substring(0, b.body.indexOf("value=\"adenylpyrophosphate\""));
        index = index.substring(index.lastIndexOf("name=\"aliasIndex\" value=\"") + 25);
        index = index.substring(0, index.indexOf('"'));
        b.post("/saveEditAlias.action", new String[] { "spid", "sp1", "aliasIndex", index, "alias", "ATP-Na" });
        b.shows("value=\"ATP-Na\"");
        b.showsNot("value=\"adenylpyrophosphate\"");
        b.post("/deleteAlias.action", new String[] { "spid", "sp1", "aliasIndex", index });
        b.showsNot("value=\"ATP-Na\"");

        b.post("/createExternalReference.action", new String[] { "spid", "sp1", "database", "kegg", "ac", "C00002" });
        b.shows("value=\"C00002\"");
        b.post("/editExternalReference.action", new String[] { "spid", "sp1", "oldDatabase", "kegg", "oldAc", "C00002",
                "database", "kegg", "ac", "C00003" });
        b.shows("value=\"C00003\"");
        b.showsNot("value=\"C00002\"");
        b.post("/deleteExternalReference.action", new String[] { "spid", "sp1", "database", "kegg", "ac", "C00003" });
        b.showsNot("value=\"C00003\"");

        b.post("/saveEditPrivoFenEntity.action", new String[] { "spid", "sp1", "name", "ATP (edited)",
                "desc", "energy currency", "comments", "" });
        b.get("/viewDetails.action?spid=sp1&view=html");
        b.shows("ATP (edited)");
        b.shows("energy currency");
    }
}
