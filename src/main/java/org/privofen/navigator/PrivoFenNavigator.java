/*
 * Starts the application: logging is set up first, then the look and feel, then the graphics model
 * with its mapping strategy, then the connection form that later opens the main frame.
 */
package org.privofen.navigator;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.privofen.navigator.mapping.VerboseReactionNodesMapping;
import org.privofen.util.PrivoFenLogger;

public class PrivoFenNavigator
{
	Logger log = Logger.getLogger(PrivoFenNavigator.class);

	public static void main(String[] args)
	{
		PrivoFenLogger.initLogging();
		
		PrivoFenNavigator instance = new PrivoFenNavigator();
		instance.runNavigator();
	}

	private void runNavigator()
	{
		try
		{
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
			UIManager.put("ScrollBar.is3DEnabled", Boolean.TRUE);
			GraphicsModel graphicsModel = new GraphicsModel();
			graphicsModel.setMappingStrategy(new VerboseReactionNodesMapping());
			URLEntry connectForm = new StartupConnectionForm(graphicsModel);
			connectForm.setVisible(true);
		}
		catch (UnsupportedLookAndFeelException e)
		{
			e.printStackTrace();
			// If the look and feel is unsupported, the program exits with status 10 before any
			// window is shown.
			System.exit(10);
		}
	}
}
