/*
 * Contract for drawing a collection of entity summaries into a graph.
 */
package org.privofen.navigator.mapping;

import java.util.Collection;

import org.privofen.navigator.GraphicsModel;

import y.view.Graph2D;

public interface MappingStrategy {
	
	public void mapSummariesToGraph(Collection summaries, GraphicsModel model, Graph2D yGraph);

}
