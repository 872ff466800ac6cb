/*
 * Builds the main window after a connection succeeds. The model's graph goes into a yFiles view on
 * the right, and the model's tree sits above a three-row properties table on the left. The frame
 * observes the model. In update it reacts to message strings by reselecting tree paths, re-running
 * the hierarchic layout through drawGraph, and always refilling the table for the currently
 * selected spid. Tree clicks go to a TreeViewController and graph clicks go to a
 * NavigatorEditMode, and both act on the shared model.
 */
package org.privofen.navigator;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.navigator.components.NavigatorCellRenderer;
import org.privofen.navigator.components.NavigatorTreeNode;

import y.layout.hierarchic.HierarchicLayouter;
import y.view.Graph2D;
import y.view.Graph2DView;

public class NavigatorMainFrame extends GraphicsView
{
	//VARIABLES
	protected static Logger log = Logger.getLogger(GraphicsView.class);
	private GraphicsModel graphicsModel;
	private NavigatorEditMode editMode;
	private Graph2DView view = new Graph2DView();
	/**
	 * Holds the view's initial graph, captured before the constructor swaps in the model's graph.
	 */
	private Graph2D graph = this.view.getGraph2D();
	private JTree tree;
	private DefaultTableModel tableModel;
	private JTable table;
	//------------------------------------------------------------------------

	//INITIALIZER
	public NavigatorMainFrame(GraphicsModel graphicsModel, GraphicsViewController controller)
	{
		super(controller);
		
		this.graphicsModel = graphicsModel;
		this.graphicsModel.addObserver(this);
		
		try
		{
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
			UIManager.put ("ScrollBar.is3DEnabled", Boolean.TRUE);
		}
		catch (Exception e)
		{
			log.warn("Look and feel cannot be set. Ignoring.", e);
		}
		// The view must show the model's graph before the edit mode is attached, so the nodes the
		// edit mode hands to the model belong to the model's own graph.
		this.view.setGraph2D(this.graphicsModel.getGraph2D());
		this.editMode = new NavigatorEditMode(this.graphicsModel);
		this.view.addViewMode(this.editMode);
		this.getMainSplitPane().setRightComponent(this.view);
        this.getMainSplitPane().setDividerLocation(150);
        
        //add a JTree to the left panel
        this.tree = new JTree(this.graphicsModel.getDefaultTreeModel());
        this.tree.setCellRenderer(new NavigatorCellRenderer());
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.addMouseListener(new TreeViewController(this.graphicsModel, this.tree));
        JScrollPane treeScrollPane = new JScrollPane(this.tree);
        this.getLeftSplitPane().setTopComponent(treeScrollPane);
        this.getLeftSplitPane().setDividerLocation(300);
        
        //add a JTable to the left panel under the JTree
        this.tableModel = new DefaultTableModel();
		// Row order Type, Spid, Name must match the row indices used in populatePropertiesPanel;
		// column 1 starts empty.
		String dataVector[][] = {{"Type", ""}, {"Spid", ""}, {"Name", ""}};
		String[] columnNames = {"Properties", ""};
		this.tableModel.setDataVector(dataVector, columnNames);
        this.table = new JTable(this.tableModel);
        JScrollPane tableScrollPane = new JScrollPane(this.table);
        this.getLeftSplitPane().setBottomComponent(tableScrollPane);
        
        //place the frame slightly offset from the top-left corner of the combined screen bounds
        Rectangle virtualBounds = new Rectangle();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs[] = ge.getScreenDevices();
		for (int j = 0; j < gs.length; j++)
		{
			GraphicsDevice gd = gs[j];
			GraphicsConfiguration[] gc = gd.getConfigurations();
			for (int i = 0; i < gc.length; i++)
			{
				// Union of every screen configuration, starting from a 0x0 rectangle at the
				// origin; e.g. screens (0,0,1920,1080) and (-1280,0,1280,1024) give x=-1280, y=0,
				// so the frame lands at (-1230,50).
				virtualBounds = virtualBounds.union(gc[i].getBounds());
			}
		}
        this.setLocation(50 + virtualBounds.x, 50 + virtualBounds.y);
	}
	
	//ACCESSOR
	public GraphicsModel getGraphicsModel()
	{
		return this.graphicsModel;
	}
	
	/**
	 * @return	The {@link org.privofen.navigator.GraphicsViewController GraphicsViewController}
	 * 			instance used by this view
	 */
	public ActionListener getController()
	{
		return this.controller;
	}
	
	//OBSERVER
	public void update(Observable obs, Object message)
	{
		// Messages are compared with ==, so the model must pass the same String instance as these
		// literals.
		if (message == "Update PrivoFen instance address label")
		{
			this.getAddressLabel().setText(this.graphicsModel.getInstanceAddress());
		}
		//a new spid has been selected, select the corresponding TreeNode and draw graph
		else if (message == "New Spid")
		{
			ArrayList showList = this.graphicsModel.getTreeNodeModel().getShowList();
			Iterator i = showList.iterator();
			while (i.hasNext())
			{
				TreePath treePath = (TreePath)i.next();
				// The tree allows a single selection, so each call replaces the last and only the
				// final path in the show list stays selected.
				this.tree.setSelectionPath(treePath);
			}
			this.drawGraph(this.graphicsModel.getGraph2D());
		}
		//select the corresponding TreeNode
		else if (message == "YNode Selected")
		{
			String spid = this.graphicsModel.getSelectedSpid();
			NavigatorTreeNode treeNode = this.graphicsModel.getNodeManager().getTreeNodeBySpid(spid);
			this.tree.setSelectionPath(new TreePath(treeNode.getPath()));
		}
		//a treeNode has been selected, draw the corresponding graph
		else if (message == "Tree Node Selected")
		{
			this.drawGraph(this.graphicsModel.getGraph2D());
		}
		
		//populate information panel
		String selectedSpid = this.graphicsModel.getSelectedSpid();
		this.populatePropertiesPanel(selectedSpid);
	}
	
	//MUTATOR
	public void fitInWindow()
	{
		this.drawGraph(this.view.getGraph2D());
	}
	
	public void exit()
	{
		System.exit(0);
	}	
	
	private void drawGraph(Graph2D graph)
	{
		HierarchicLayouter hl = new HierarchicLayouter();
		hl.setMinimalLayerDistance(10.0);
		hl.setMinimalNodeDistance(10.0);
		hl.setLayoutStyle((byte)5);
		hl.doLayout(graph);
		// Fitting after the layout makes the zoom cover the new node positions.
		this.view.fitContent();
		this.view.repaint();
	}
	
	public void populatePropertiesPanel(String spid)
	{
		HashMap summaryHashMap = this.graphicsModel.getSummaryHashMap();
		PrivoFenEntitySummary summary = (PrivoFenEntitySummary)summaryHashMap.get(spid);
		// A null spid, or one missing from the summary map, leaves the previous values in the
		// table.
		if (summary != null)
		{
			final int SECOND_COLUMN = 1;
			final int FIRST_ROW = 0;
			final int SECOND_ROW = 1;
			final int THIRD_ROW = 2;
			
			this.tableModel.setValueAt(summary.getType(), FIRST_ROW, SECOND_COLUMN);
			this.tableModel.setValueAt(summary.getSpid(), SECOND_ROW, SECOND_COLUMN);
			this.tableModel.setValueAt(summary.getName(), THIRD_ROW, SECOND_COLUMN);
		}
	}

}
