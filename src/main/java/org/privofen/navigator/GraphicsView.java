/*
 * Builds the navigator's main window. A horizontal split pane has a vertical split pane on its
 * left; below it sit a separator and a bottom row showing the instance URL, and above are the
 * PrivoFen, Edit and View menus. Every menu item sends its action command to the controller passed
 * to the constructor, so the controller must be stored before the components are built. The
 * Observer callback does nothing, and closing the window ends the JVM. The getters hand out the
 * split panes and the address label themselves, so callers can place content or change the label
 * text.
 */
package org.privofen.navigator;

import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;

public class GraphicsView extends javax.swing.JFrame implements java.util.Observer {
	
	protected GraphicsViewController controller;

    public ActionListener getController() {
    	return controller;
    }
    
    public GraphicsView(GraphicsViewController controller) {
    	this.controller = controller;
        // initComponents reads the controller through getController, so the assignment above must
        // come first, or the menu items would get no listener.
        initComponents();
        // The path has no leading slash, so it resolves relative to this class's package on the
        // classpath.
        URL url = getClass().getResource("images/icb.gif");
        ImageIcon icon = new ImageIcon(url);
        setIconImage(icon.getImage());
    }
    
    public void update(java.util.Observable o, Object arg) {
    	// The empty statement means notifications from any observed model have no effect on this
    	// frame.
    	;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        mainSplitPane = new javax.swing.JSplitPane();
        leftSplitPane = new javax.swing.JSplitPane();
        bottomPanel = new javax.swing.JPanel();
        headingLabel = new javax.swing.JLabel();
        addressLabel = new javax.swing.JLabel();
        panelsSeparator = new javax.swing.JSeparator();
        menuBar = new javax.swing.JMenuBar();
        privofenMenu = new javax.swing.JMenu();
        connectMenuItem = new javax.swing.JMenuItem();
        // All menu items share the one controller as their listener. The controller tells them
        // apart by the action command set further down, not by the event source.
        connectMenuItem.addActionListener(getController());
        exitMenuItem = new javax.swing.JMenuItem();
        exitMenuItem.addActionListener(getController());
        editMenu = new javax.swing.JMenu();
        addSpidMenuItem = new javax.swing.JMenuItem();
        addSpidMenuItem.addActionListener(getController());
        viewMenu = new javax.swing.JMenu();
        fitInWindowMenuItem = new javax.swing.JMenuItem();
        fitInWindowMenuItem.addActionListener(getController());

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("PrivoFen Navigator");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // The only component with a preferred size, so it largely decides the frame size that
        // pack() computes at the end.
        mainSplitPane.setPreferredSize(new java.awt.Dimension(800, 550));
        leftSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setLeftComponent(leftSplitPane);

        // Row 0 of the content pane: with both weights at 1.0 and fill set to BOTH, the main split
        // pane takes all extra space when the window grows. The separator in row 1 and the bottom
        // panel in row 2 keep their preferred heights.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(mainSplitPane, gridBagConstraints);

        bottomPanel.setLayout(new java.awt.GridBagLayout());

        // The size GridBagLayout falls back to when the window is too small to give the bottom
        // panel its preferred size.
        bottomPanel.setMinimumSize(new java.awt.Dimension(350, 20));
        headingLabel.setText("PrivoFen Instance URL:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        bottomPanel.add(headingLabel, gridBagConstraints);

        // The bold font sets the address value apart from the plain heading label in column 0.
        addressLabel.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 11));
        addressLabel.setText("url");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        bottomPanel.add(addressLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // gridy 2 puts the panel below the separator's row 1 even though the separator is added
        // later; rows come from gridy, not from the order of the add calls.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(bottomPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelsSeparator, gridBagConstraints);

        privofenMenu.setText("PrivoFen");
        connectMenuItem.setText("Connect");
        // These command strings equal the MainViewController constants the controller compares
        // against. A change here must be matched there, or the item silently does nothing.
        connectMenuItem.setActionCommand("PrivoFen/Connect");
        privofenMenu.add(connectMenuItem);

        exitMenuItem.setText("Exit");
        exitMenuItem.setActionCommand("PrivoFen/Exit");
        privofenMenu.add(exitMenuItem);

        menuBar.add(privofenMenu);

        editMenu.setText("Edit");
        // Ctrl+A triggers the same add-spid command as clicking the menu item.
        addSpidMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_A, java.awt.Event.CTRL_MASK));
        addSpidMenuItem.setText("Add spid");
        addSpidMenuItem.setActionCommand("Edit/AddSpid");
        editMenu.add(addSpidMenuItem);

        menuBar.add(editMenu);

        viewMenu.setText("View");
        fitInWindowMenuItem.setText("Fit in Window");
        fitInWindowMenuItem.setActionCommand("View/FitInWindow");
        viewMenu.add(fitInWindowMenuItem);

        menuBar.add(viewMenu);

        setJMenuBar(menuBar);

        // pack() sizes the frame from the preferred sizes set above, so it has to run after every
        // component and the menu bar have been added.
        pack();
    }

    private void exitForm(java.awt.event.WindowEvent evt) {
        // Ends the whole JVM with status 0, not just this frame.
        System.exit(0);
    }
    
    
	/* === GETTER METHODS ============================================*/

	public JSplitPane getMainSplitPane() {
		// Returns the component itself, so callers add their views directly into it.
		return mainSplitPane;
	}

	public JSplitPane getLeftSplitPane() {
		return leftSplitPane;
	}

	public JLabel getAddressLabel() {
		return addressLabel;
	}

    
    
    private JMenuItem connectMenuItem;
    private JSplitPane leftSplitPane;
    private JMenuItem fitInWindowMenuItem;
    private JMenuItem exitMenuItem;
    private JMenu privofenMenu;
    private JMenu viewMenu;
    private JMenuItem addSpidMenuItem;
    private JMenu editMenu;
    private JPanel bottomPanel;
    private JMenuBar menuBar;
    private JSeparator panelsSeparator;
    private JLabel addressLabel;
    private JSplitPane mainSplitPane;
    private JLabel headingLabel;
    
}
