package org.privofen.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The XML model editor (Tapestry): a new model, reactions found by search, compartments
 * added and edited, concentrations, the final information page, save; an invalid step is sent
 * back with its message.
 */
public class TestTapestryModelEditor extends WebTestCase {

    protected String storeName() {
        return "web11";
    }

    /** Posts form number n of the page as a browser does: its fields, the given values, one button. */
    static String[] form(String body, int n, String[] values, String button) {
        Matcher f = Pattern.compile("<form[^>]*>(.*?)</form>", Pattern.DOTALL).matcher(body);
        for (int i = 0; i <= n; i++) {
            assertTrue("form " + n, f.find());
        }
        List params = new ArrayList();
        Matcher in = Pattern.compile("<(input|select)([^>]*)>").matcher(f.group(1));
        while (in.find()) {
            String a = in.group(2);
            String name = attr(a, "name"), type = attr(a, "type");
            if (name == null || "checkbox".equals(type) || "submit".equals(type) || "image".equals(type)
                    || name.endsWith("$avail") || a.indexOf("multiple") >= 0) {
                continue;
            }
            String value = attr(a, "value");
            if (in.group(1).equals("select")) {
                Matcher o = Pattern.compile("<option value=\"([^\"]*)\"").matcher(f.group(1).substring(in.end()));
                value = o.find() ? o.group(1) : "";
            }
            params.add(name);
            params.add(value == null ? "" : value.replace("&amp;", "&"));
        }
        for (int i = 0; i < values.length; i += 2) {
            int at = params.indexOf(values[i]);
            if (at >= 0 && at % 2 == 0) {
                params.set(at + 1, values[i + 1]);
            } else {
                params.add(values[i]);
                params.add(values[i + 1]);
            }
        }
        if (button != null) {
            params.add(button);
            params.add("x");
        }
        return (String[]) params.toArray(new String[0]);
    }

    static String attr(String a, String name) {
        Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(a);
        return m.find() ? m.group(1) : null;
    }

    public void testModelEditor() throws Exception {
        Browser b = login("admin", "admin");
        b.get("/app?service=external/ModelHome").shows("Model editor");
        b.shows("compartments: 1");

        // search all reactions, sort them, select the first and the third (the enzymatic
        // reaction), add; sorted twice, the model's reactions come in descending order
        b.get("/app?service=page/AddReactions");
        b.post("/app", form(b.body, 0, new String[0], null));
        b.get(sortLink(b.body)).shows("sp15");
        b.post("/app", form(b.body, 1, new String[] { "$Checkbox", "on", "$Checkbox$1", "on" }, "$Submit"));
        b.post("/app", form(b.body, 1, new String[0], "$Submit$0"));
        b.shows("Reactions of the model");
        b.get(sortLink(b.body));
        b.get(sortLink(b.body));
        assertTrue(b.body, b.body.indexOf("sp17") < b.body.indexOf("sp15"));

        // a compartment inside the default one and in contact with it, then edited
        b.get("/app?service=direct/1/ViewModelCompartments/$DirectLink").shows("In contact with");
        b.post("/app", form(b.body, 0, new String[] { "$TextField", "cytosol", "$ValidField", "0.5",
                "$TextField$0", "inner", "$Checkbox", "on", "selectInContactWith", "0" }, null));
        b.shows("Compartments of the model");
        b.shows("cytosol");
        b.get("/app?service=direct/1/ViewModelCompartments/$ViewEditTable.entityList.$DirectLink$0&sp=Scytosol");
        b.post("/app", form(b.body, 0, new String[] { "$TextField$0", "inner edited", "$Checkbox", "on" }, null));
        b.get("/app?service=direct/1/ViewModelCompartments/$ViewEditTable.entityList.$DirectLink&sp=Scytosol");
        b.shows("inner edited");
        b.shows("Outside</td><td>Default_compartment");

        // a compartment inside cytosol, chosen from the list; a cancelled one is not added
        b.get("/app?service=direct/1/ViewModelCompartments/$DirectLink");
        b.post("/app", form(b.body, 0, new String[] { "$TextField", "nucleus", "$ValidField", "0.1", "$Checkbox", "on",
                "$PropertySelection$0", "1" }, null));
        b.get("/app?service=direct/1/ViewModelCompartments/$ViewEditTable.entityList.$DirectLink&sp=Snucleus");
        b.shows("Outside</td><td>cytosol");
        b.get("/app?service=direct/1/ViewModelCompartments/$DirectLink");
        b.post("/app", form(b.body, 0, new String[] { "$TextField", "discarded", "$ValidField", "1" }, "$Submit"));
        b.shows("Compartments of the model");
        b.showsNot("discarded");

        // concentrations: every value 2.5, the first chemical buffered, the second provided by the model
        b.get("/app?service=page/ViewModelCompartments");
        List values = new ArrayList(Arrays.asList(new String[] { "$Checkbox$0", "on", "$Checkbox$1", "on" }));
        Matcher vf = Pattern.compile("name=\"(\\$ValidField[^\"]*)\"").matcher(b.body);
        while (vf.find()) {
            values.add(vf.group(1));
            values.add("2.5");
        }
        b.post("/app", form(b.body, 1, (String[]) values.toArray(new String[0]), null));
        b.shows("value=\"2.5\"");
        // unticked, the second chemical's value comes back; a value given there is accepted
        b.post("/app", form(b.body, 1, new String[] { "$Checkbox$0", "on" }, null));
        b.shows("name=\"$ValidField$0\" value=\"0.0\"");
        b.showsNot("not compatible");
        b.post("/app", form(b.body, 1, new String[] { "$Checkbox$0", "on", "$ValidField$0", "3.5" }, null));
        b.shows("name=\"$ValidField$0\" value=\"3.5\"");
        b.showsNot("no concentration definition");
        b.post("/app", form(b.body, 1, (String[]) values.toArray(new String[0]), null));
        b.get("/app?service=direct/1/ModelHome/$DirectLink$0").shows("provided by the model");

        // the final information page with the concentration unit, then save: the model is found
        // by the model search
        b.get("/app?service=direct/1/ModelHome/$DirectLink$1").shows("Model information");
        b.post("/app", form(b.body, 0, new String[] { "$TextField", "editor model", "$TextArea", "made here",
                "$PropertySelection", "mM" }, null));
        b.shows("Model: editor model");
        b.get("/app?service=page/ViewXML").shows("&lt;name&gt;editor model&lt;/name&gt;");
        b.get("/app?service=direct/1/ModelHome/$DirectLink$2");
        // Tapestry forwards to searchModels.action on the server
        b.shows("PrivoFen: Models");
        Matcher saved = Pattern.compile("<td>(sp\\d+)</td><td>editor model</td>").matcher(b.body);
        assertTrue(b.body, saved.find());
        // the search links each model back into the editor
        Matcher link = Pattern.compile("ModelHome&sp=(Ssp\\d+)").matcher(b.body);
        assertTrue(link.find());
        b.get("/getModel.action?view=xml&spid=" + saved.group(1)).shows("<target-unit unit=\"mM\"");
        b.shows("<isBuffered>true</isBuffered>");
        b.shows("<isModelWillProvide>true</isModelWillProvide>");

        // the saved model reopens in a new session and exports to SBML
        Browser other = login("admin", "admin");
        other.get("/app?service=external/ModelHome&sp=S" + saved.group(1)).shows("Model: editor model");
        other.get("/app?service=external/ChooseSBMLExportOptions&sp=S" + saved.group(1));
        other.post("/app", form(other.body, 0, new String[] { "$RadioGroup", "2" }, null));
        other.shows("<sbml");

        // the shipped model saves unchanged
        b.get("/app?service=external/ModelHome&sp=" + link.group(1)).shows("Model: glucose phosphorylation");
        b.get("/app?service=direct/1/ModelHome/$DirectLink$2").shows("PrivoFen: Models");
    }

    /** The spid column's sort link of the page's table. */
    static String sortLink(String body) {
        Matcher m = Pattern.compile("href=\"/privofen(/app\\?service=direct/1/\\w+/contrib:SimpleTableColumnPage[^\"]*Sspid)\"")
                .matcher(body);
        assertTrue(body, m.find());
        return m.group(1).replace("&amp;", "&");
    }
}
