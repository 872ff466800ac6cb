package org.privofen.navigator;

import java.util.Observable;
import java.util.Observer;

import org.privofen.navigator.util.NodeManager;

import y.base.Node;
import y.view.EditMode;

public class NavigatorEditMode extends EditMode implements Observer
{
	//VARIABLES
	private GraphicsModel graphicsModel;
	//------------------------------------------------------------------------
	//INITIALIZER
	public NavigatorEditMode(GraphicsModel graphicsModel)
	{
		// this() runs first, so node, edge and bend creation are switched off and node tips
		// enabled before the model is attached.
		this();
		this.graphicsModel = graphicsModel;
		this.graphicsModel.addObserver(this);
	}
	
	public NavigatorEditMode()
	{
		allowNodeCreation(false);
		allowEdgeCreation(false);
		allowBendCreation(false);
		showNodeTips(true);
	}
	
	//MUTATOR
	/**
	 * Without a model (ViewData) the node is selected in the view's own graph.
	 */
	protected void nodeClicked(Node yNode)
	{
		if (this.graphicsModel == null)
		{
			super.nodeClicked(yNode);
		}
		else
		{
			this.graphicsModel.selectYNode(yNode, true);
		}
	}
	
	/**
	 * The tip is the node's spid. It is an empty string when the node manager has no spid for the
	 * node, or when there is no model.
	 */
	protected String getNodeTip(Node yNode)
	{
		String tipText = "";
		if (this.graphicsModel == null)
		{
			return tipText;
		}
		NodeManager nodeManager = this.graphicsModel.getNodeManager();
		String spid = nodeManager.getSpidByYNode(yNode);
		if (spid != null)
		{
			tipText = spid;
		}
		return tipText;
	}
	
	//OBSERVER
	public void update(Observable observable, Object obj)
	{
		
	}
}
