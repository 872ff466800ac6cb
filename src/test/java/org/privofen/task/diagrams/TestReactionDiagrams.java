/*
 * Draws the example data with TViewImage and checks its GIF pixels, image map and SVG links
 * against each other. setUp looks up the test entities' spids in a transaction that finally aborts
 * and closes, whether or not the lookups succeed. It takes as the binding reaction a reaction
 * whose first right-hand entity is the HK1:GCKR complex. Positions TViewImage reports, such as
 * entity centres and sizes and image-map coordinates, are used to sample pixels of the image it
 * writes, so its layout and its drawing must agree.
 */
package org.privofen.task.diagrams;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.TestCase;

import org.privofen.database.EntityManager;
import org.privofen.database.SPDBManager;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.Reaction;
import org.privofen.util.PrivoFenConstants;
import org.privofen.util.TestStore;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Diagrams of the example data drawn with the yFiles technology that
 * config/privofen.properties names.
 */
public class TestReactionDiagrams extends TestCase {

    private TestStore store;
    /**
     * Spids found by setUp. binding stays null if no reaction has the complex as its first
     * product.
     */
    private String hk1, gckr, complex, binding, atp, hsp56, hsp90;

    protected void setUp() throws Exception {
        store = new TestStore("diagrams");
        SPDBManager dbm = new SPDBManager();
        dbm.beginTxn();
        try {
            EntityManager em = dbm.getEntityManager();
            hk1 = em.getSpidFromAc("P19367", "sw");
            gckr = em.getSpidFromAc("Q14397", "sw");
            atp = em.getSpidFromAc("39084", "nico");
            complex = named(em, "HK1:GCKR", PrivoFenConstants.COMPLEXCLASS);
            hsp56 = named(em, "hsp56", PrivoFenConstants.NAMEDCHEMICALCLASS);
            hsp90 = named(em, "hsp90", PrivoFenConstants.NAMEDCHEMICALCLASS);
            // Every reaction is scanned, and if several match, the last one found wins.
            for (Iterator i = em.getAll(PrivoFenConstants.REACTIONCLASS).iterator(); i.hasNext();) {
                Reaction reaction = (Reaction) i.next();
                if (((PrivoFenEntity) reaction.getRight().iterator().next()).getSpid().equals(complex)) {
                    binding = reaction.getSpid();
                }
            }
        } finally {
            dbm.abortTxn();
            dbm.close();
        }
    }

    protected void tearDown() throws Exception {
        store.close();
    }

    private static String named(EntityManager em, String name, String classname) throws Exception {
        // Spid of the first entity with this name and class; iterator().next() throws if there is
        // none.
        return ((PrivoFenEntity) em.lookupByName(name, classname).iterator().next()).getSpid();
    }

    /**
     * Writes the diagram as GIF into memory and checks that it begins with the GIF8 signature. The
     * decoded image must be one pixel wider and taller than the truncated diagram size, e.g. a
     * width of 312.6 gives 313 pixels.
     */
    private static BufferedImage gif(TViewImage view) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        view.write(out, GraphTechnology.FORMAT_GIF);
        assertEquals("GIF8", new String(out.toByteArray(), 0, 4, "US-ASCII"));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals((int) view.getDiagramWidth() + 1, image.getWidth());
        assertEquals((int) view.getDiagramHeight() + 1, image.getHeight());
        return image;
    }

    /** The pixel just inside the left edge of a box is the box's fill colour. */
    private static void assertFill(BufferedImage image, double left, double middle, int rgb) {
        // Samples 3 pixels right of the box's left edge at its vertical middle. Shifts 0, 8 and 16
        // compare the blue, green and red bytes, each within 8 of the expected value; alpha is
        // ignored.
        int pixel = image.getRGB((int) left + 3, (int) middle);
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue(Integer.toHexString(pixel), Math.abs((pixel >> shift & 255) - (rgb >> shift & 255)) <= 8);
        }
    }

    public void testImageWithImageMap() throws Exception {
        // the binding reaction: proteins in yellow, the complex in orange
        TViewImage reaction = new TViewImage(binding, false, false, false);
        reaction.execute(null);
        BufferedImage image = gif(reaction);
        String[] spids = { hk1, gckr, complex };
        int[] fills = { 0xffff00, 0xffff00, 0xff5000 };
        for (int i = 0; i < spids.length; i++) {
            Point2D center = reaction.getEntityCenterLocation(spids[i]);
            Dimension size = reaction.getEntitySize(spids[i]);
            // A box's left edge is its centre x minus half its width; its centre y is used as the
            // middle.
            assertFill(image, center.getX() - size.getWidth() / 2, center.getY(), fills[i]);
        }

        // hsp56 and its interaction partner, each box linked to the chemical's details
        TViewImage interaction = new TViewImage(hsp56, "1");
        interaction.execute(null);
        image = gif(interaction);
        String map = interaction.getNamedChemicalImageMap();
        assertTrue(map, map.startsWith("<map name=\"imageMap\">"));
        String[][] areas = { { hsp56, "hsp56", "00ff00" }, { hsp90, "hsp90", "cbfab8" } };
        for (int i = 0; i < areas.length; i++) {
            // Each area must link to the chemical's details at level 1 (&amp; is the escaped
            // ampersand) and carry its name as alt. Groups 1–4 capture x1, y1, x2, y2, so the fill
            // is sampled at x1, midway between y1 and y2.
            Matcher area = Pattern.compile("<area shape=\"rect\" coords=\"(\\d+),(\\d+),(\\d+),(\\d+)\" href=\""
                    + "viewChemicalDetails.action\\?spid=" + areas[i][0] + "&amp;level=1\" alt=\"" + areas[i][1] + "\">")
                    .matcher(map);
            assertTrue(map, area.find());
            double middle = (Integer.parseInt(area.group(2)) + Integer.parseInt(area.group(4))) / 2.0;
            assertFill(image, Integer.parseInt(area.group(1)), middle, Integer.parseInt(areas[i][2], 16));
        }
    }

    public void testSvgLinksTheChemicals() throws Exception {
        TViewImage view = new TViewImage(binding, false, false, false);
        view.execute(null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        view.write(out, GraphTechnology.FORMAT_SVG);
        // The factory is left at its defaults, so the parse isn't namespace-aware and "a" and
        // "xlink:href" are matched as literal names, prefix included.
        NodeList links = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(out.toByteArray())).getElementsByTagName("a");
        Set hrefs = new HashSet();
        for (int i = 0; i < links.getLength(); i++) {
            Element link = (Element) links.item(i);
            // Each link must wrap exactly one rect, and the set of targets must be exactly the
            // three chemicals of the binding reaction.
            assertEquals(1, link.getElementsByTagName("rect").getLength());
            hrefs.add(link.getAttribute("xlink:href"));
        }
        Set expected = new HashSet();
        expected.add("/viewChemicalDetails.action?spid=" + hk1);
        expected.add("/viewChemicalDetails.action?spid=" + gckr);
        expected.add("/viewChemicalDetails.action?spid=" + complex);
        assertEquals(expected, hrefs);
    }

    public void testWholeDatabaseView() throws Exception {
        // Without a spid, the whole database is drawn.
        TViewImage view = new TViewImage(false, false, false);
        view.execute(null);
        assertNotNull(view.getEntityCenterLocation(hk1));
        assertNotNull(view.getEntityCenterLocation(complex));
        // The edge from the binding reaction to HK1 as a substrate is found under the key
        // reaction-entity-substrate and must have at least two points.
        assertTrue(view.getEdgeLines(binding + "-" + hk1 + "-substrate").length >= 2);
        // ATP is left out as a substrate unless asked for
        assertNull(view.getEntityCenterLocation(atp));
    }
}
