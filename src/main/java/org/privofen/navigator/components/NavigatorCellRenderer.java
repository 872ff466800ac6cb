package org.privofen.navigator.components;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws each NavigatorTreeNode as a check box labelled with the node's text ("spid: name" or the
 * category), checked when the node is selected, i.e. shown in the graph.
 */
public class NavigatorCellRenderer extends JCheckBox implements TreeCellRenderer {

	public NavigatorCellRenderer() {
		setOpaque(false);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
		if (value instanceof NavigatorTreeNode) {
			setSelected(((NavigatorTreeNode) value).isSelected());
		}
		setOpaque(selected);
		setBackground(UIManager.getColor("Tree.selectionBackground"));
		setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
		setFont(tree.getFont());
		return this;
	}
}
