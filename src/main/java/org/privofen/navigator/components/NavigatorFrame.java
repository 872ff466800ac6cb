package org.privofen.navigator.components;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * The main frame of the PrivoFen Navigator application.
 * 
 */

public class NavigatorFrame extends JFrame {

	protected static Logger log = Logger.getLogger(NavigatorFrame.class);

	/**
	 * Builds the main frame, applies the Plastic XP look and feel, sets the window icon and places
	 * the frame near the top-left corner of the combined desktop.
	 */
	public NavigatorFrame() {
		initComponents();

		try {
			// Set the look and feel
			UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
			UIManager.put("ScrollBar.is3DEnabled", Boolean.TRUE);
		} catch (Exception ex) {
			log.error("GraphicsView Exception: " + ex.toString());
		}

		// The leading slash resolves this path from the class path root. It is looked up through
		// this class: ImageIcon lives in a JDK module, whose getResource does not see the class path.
		String imageLocation = "/org/privofen/navigator/images/icb.gif";

		URL imageURL = NavigatorFrame.class.getResource(imageLocation);
		this.setIconImage(new ImageIcon(imageURL).getImage());

		// set the initial location to be consistent across primary and external
		// displays
		Rectangle unionOfAllMonitorBounds = new Rectangle();
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] devices = ge.getScreenDevices();
		for (GraphicsDevice gd : devices) {
			GraphicsConfiguration[] gc = gd.getConfigurations();
			for (int i = 0; i < gc.length; i++)
				unionOfAllMonitorBounds = unionOfAllMonitorBounds.union(gc[i].getBounds());
		}
		// The union starts as an empty rectangle at (0,0), so its corner is never positive. A
		// monitor left of the primary at x = -1280 gives a frame location of (-1250, 30).
		this.setLocation(30 + unionOfAllMonitorBounds.x, 30 + unionOfAllMonitorBounds.y);
	}

	private void initComponents() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		setTitle("PrivoFen Navigator");
		setName("mainFrame");
		pack();
	}

	private void exitForm(WindowEvent evt) {
		System.exit(0);
	}

	public static void main(String args[]) {
		new NavigatorFrame().setVisible(true);
	}

}
