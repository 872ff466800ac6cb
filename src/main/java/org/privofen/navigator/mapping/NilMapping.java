/*
 * Mapping that draws nothing: it leaves the graph and model untouched and only logs a warning on
 * each call.
 */
package org.privofen.navigator.mapping;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.privofen.navigator.GraphicsModel;

import y.view.Graph2D;

public class NilMapping implements MappingStrategy {
	Logger log = Logger.getLogger( NilMapping.class );
	
	public void mapSummariesToGraph(Collection summaries, GraphicsModel model, Graph2D yGraph){
		log.warn("Hey, are you sure you want to use a NilMapping? This class is for demonstration purposes only.");
	}
}
