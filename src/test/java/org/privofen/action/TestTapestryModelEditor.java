package org.privofen.action;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Issue 11, the XML model editor (Tapestry): a new model, reactions found by search, compartments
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
                    || name.endsWith("$avail")) {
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

        // search all reactions, select, add: the third result (the enzymatic reaction) is refused
        b.get("/app?service=page/AddReactions");
        b.post("/app", form(b.body, 0, new String[0], null));
        b.shows("sp15");
        b.post("/app", form(b.body, 1, new String[] { "$Checkbox$1", "on" }, "$Submit"));
        b.post("/app", form(b.body, 1, new String[0], "$Submit$0"));
        b.shows("This reaction have not defined kinetic parameter");
        b.post("/app", form(b.body, 1, new String[] { "$Checkbox", "on" }, "$Submit"));
        b.post("/app", form(b.body, 1, new String[0], "$Submit$0"));
        b.shows("Reactions of the model");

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

        // concentrations: every value 2.5
        b.get("/app?service=page/ViewModelCompartments");
        List values = new ArrayList();
        Matcher vf = Pattern.compile("name=\"(\\$ValidField[^\"]*)\"").matcher(b.body);
        while (vf.find()) {
            values.add(vf.group(1));
            values.add("2.5");
        }
        b.post("/app", form(b.body, 1, (String[]) values.toArray(new String[0]), null));
        b.shows("value=\"2.5\"");

        // the final information page, then save: the model is found by the model search
        b.get("/app?service=direct/1/ModelHome/$DirectLink$0").shows("Model information");
        b.post("/app", form(b.body, 0, new String[] { "$TextField", "editor model", "$TextArea", "made here" }, null));
        b.shows("Model: editor model");
        b.get("/app?service=page/ViewXML").shows("&lt;name&gt;editor model&lt;/name&gt;");
        b.get("/app?service=direct/1/ModelHome/$DirectLink$1");
        // Tapestry forwards to searchModels.action on the server
        b.shows("PrivoFen: Models");
        b.shows("<td>editor model</td>");
        // the search links each model back into the editor
        Matcher link = Pattern.compile("ModelHome&sp=(Ssp\\d+)").matcher(b.body);
        assertTrue(link.find());
        b.get("/app?service=external/ModelHome&sp=" + link.group(1)).shows("Model: glucose phosphorylation");
    }
}
