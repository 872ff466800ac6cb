package org.privofen.navigator.components;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JTree;

import junit.framework.TestCase;

import org.privofen.navigator.GraphicsView;

/**
 * What the navigator windows need without showing one: the frame icon, found both
 * where NavigatorFrame and ViewData look (from the class path root) and where
 * GraphicsView looks (relative to its package), and the tree's check box cells.
 */
public class TestNavigatorComponents extends TestCase {

    public void testIconAndCellRenderer() throws Exception {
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
        JCheckBox cell = (JCheckBox) renderer.getTreeCellRendererComponent(tree, atp, false, false, true, 1, false);
        assertEquals("sp1: ATP", cell.getText());
        assertFalse(cell.isSelected());
        cell = (JCheckBox) renderer.getTreeCellRendererComponent(tree, root, false, true, false, 0, false);
        assertEquals("Chemicals", cell.getText());
        assertTrue(cell.isSelected());
    }
}
