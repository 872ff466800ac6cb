/*
 * Exercises navigator pieces without showing a window: the frame icon as a class path resource,
 * NavigatorCellRenderer on a JTree of NavigatorTreeNodes, and NavigatorEditMode added to a yFiles
 * Graph2DView. The toolbar test needs a display and returns at once when headless. It reaches
 * ViewData's private view and toolBar fields by reflection through field, so it depends on those
 * field names.
 */
package org.privofen.navigator.components;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;
import javax.swing.JTree;

import junit.framework.TestCase;

import org.privofen.navigator.GraphicsView;
import org.privofen.navigator.NavigatorEditMode;
import org.privofen.navigator.ViewData;

import y.base.Node;
import y.view.Graph2D;
import y.view.Graph2DSelectionEvent;
import y.view.Graph2DSelectionListener;
import y.view.Graph2DView;

/**
 * What the navigator windows need without showing one: the frame icon, found both
 * where NavigatorFrame and ViewData look (from the class path root) and where
 * GraphicsView looks (relative to its package), the tree's check box cells, and
 * ViewData's edit mode (no graphics model): a click selects the node, resting on it
 * gives no tip. Under a display, ViewData's toolbar zooms and fits its view.
 */
public class TestNavigatorComponents extends TestCase {

    public void testIconAndCellRenderer() throws Exception {
        // The leading slash resolves from the class path root. GraphicsView's relative path
        // resolves against its own package, org.privofen.navigator, so both name the same
        // images/icb.gif.
        ImageIcon icon = new ImageIcon(NavigatorFrame.class.getResource("/org/privofen/navigator/images/icb.gif"));
        assertEquals(16, icon.getIconWidth());
        assertNotNull(GraphicsView.class.getResource("images/icb.gif"));

        NavigatorTreeNode root = new NavigatorTreeNode("Chemicals");
        NavigatorTreeNode atp = new NavigatorTreeNode("sp1: ATP");
        root.add(atp);
        root.setSelected(true);
        atp.setSelected(false);
        JTree tree = new JTree(root);
        NavigatorCellRenderer renderer = new NavigatorCellRenderer();
        // Both calls pass false as the tree's selected argument, so the check box state must come
        // from the node's own setSelected and its text from the node's label.
        JCheckBox cell = (JCheckBox) renderer.getTreeCellRendererComponent(tree, atp, false, false, true, 1, false);
        assertEquals("sp1: ATP", cell.getText());
        assertFalse(cell.isSelected());
        cell = (JCheckBox) renderer.getTreeCellRendererComponent(tree, root, false, true, false, 0, false);
        assertEquals("Chemicals", cell.getText());
        assertTrue(cell.isSelected());
    }

    public void testEditModeWithoutModel() throws Exception {
        Graph2DView view = new Graph2DView();
        view.addViewMode(new NavigatorEditMode());
        Graph2D graph = view.getGraph2D();
        Node node = graph.createNode();
        // A 40 × 20 node centred at (20, 10) spans (0, 0) to (40, 20), so the click at (20, 10)
        // lands on it.
        graph.setSize(node, 40, 20);
        graph.setCenter(node, 20, 10);
        final List selected = new ArrayList();
        graph.addGraph2DSelectionListener(new Graph2DSelectionListener() {
            public void onGraph2DSelectionEvent(Graph2DSelectionEvent evt) {
                selected.add(evt.getSubject());
            }
        });
        // A single left click at the node. Resting there gives no tooltip, and dispatching the
        // click must fire exactly one selection event, whose subject is the node.
        MouseEvent click = new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, 20, 10, 1, false, MouseEvent.BUTTON1);
        assertNull(view.getToolTipText(click));
        view.dispatchEvent(click);
        assertEquals(Collections.singletonList(node), selected);
    }

    public void testViewDataToolbar() throws Exception {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        ViewData frame = new ViewData("http://localhost:1/");
        Graph2DView view = (Graph2DView) field(frame, "view");
        JToolBar toolBar = (JToolBar) field(frame, "toolBar");
        Node node = view.getGraph2D().createNode();
        // A node 4000 wide in a 400 × 300 view: the third toolbar button must fit it, so 4000 ×
        // zoom ≤ 400, a zoom of at most 0.1.
        view.getGraph2D().setSize(node, 4000, 20);
        view.setSize(400, 300);
        ((JButton) toolBar.getComponent(2)).doClick();
        double fit = view.getZoom();
        assertTrue(String.valueOf(fit), 4000 * fit <= 400);
        ((JButton) toolBar.getComponent(1)).doClick();
        assertEquals(fit * 1.2, view.getZoom(), 1e-9);
        ((JButton) toolBar.getComponent(0)).doClick();
        assertEquals(fit * 1.2 * 0.8, view.getZoom(), 1e-9);
        frame.dispose();
    }

    /**
     * getDeclaredField searches only the owner's own class, not its superclasses, so the field
     * must be declared in ViewData itself; setAccessible lets a private field be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
