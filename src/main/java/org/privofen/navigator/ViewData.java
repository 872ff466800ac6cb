/*
 * Swing window that looks up entities by spid through a remote PrivoFen service and draws them as
 * a directed yFiles graph. Each looked-up summary is cached by spid, and every lookup or node
 * click clears the graph and rebuilds it from the whole cache. Entities that a cached summary
 * connects to, but that were never looked up, get placeholder nodes whose type follows from the
 * parent's type. After each rebuild the graph is laid out with the layout picked in the Layout
 * menu, and the spid is appended to the side text area. The connection to the service is made once
 * in the constructor, and later lookups reuse it.
 */
package org.privofen.navigator;

import com.jgoodies.plaf.plastic.PlasticXPLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.privofen.axis.navigator.ws.PrivoFen;
import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.axis.navigator.ws.PrivoFenService;
import org.privofen.axis.navigator.ws.PrivoFenServiceLocator;

import y.base.Node;
import y.layout.Layouter;
import y.layout.circular.SingleCycleLayouter;
import y.layout.hierarchic.HierarchicLayouter;
import y.layout.organic.OrganicLayouter;
import y.layout.orthogonal.OrthogonalLayouter;
import y.view.Arrow;
import y.view.Graph2D;
import y.view.Graph2DSelectionEvent;
import y.view.Graph2DSelectionListener;
import y.view.Graph2DView;
import y.view.LineType;
import y.view.NodeLabel;
import y.view.PolyLineEdgeRealizer;
import y.view.ShapeNodeRealizer;

public class ViewData extends JFrame {

    /**
     * The graph view shown in the first tab; graph, zoom and layout all act on this one instance.
     */
    private Graph2DView view = new Graph2DView();
    private Graph2D graph = view.getGraph2D();
    /**
     * Passed to setLayoutType, which chooses its own layouter each time and does not read this
     * argument.
     */
    private Layouter layouter = null;
    /**
     * Last summary returned by queryBySpid; it is also stored in summaryHashMap once its spid is
     * non-null.
     */
    private PrivoFenEntitySummary summary;
    private PrivoFenService service = new PrivoFenServiceLocator();
    /**
     * Service port set by isDatabaseAlive; it stays null if getting the port failed, and the next
     * lookup then retries with the locator's default endpoint.
     */
    private PrivoFen privofen = null;
    /**
     * Title that the first tab takes on the first accepted spid entry: the endpoint URL if an
     * explicit endpoint answered as alive, otherwise "Graphics Tab".
     */
    private String tabTitle = null;
    /**
     * Cache from spid to looked-up summary; it only grows until Clear Graph, so every rebuild
     * draws every entity looked up so far.
     */
    private HashMap summaryHashMap;
    /**
     * Map from spid to the Node drawn for it. populateNodesHashMap replaces it on each rebuild,
     * and it is null until the first rebuild.
     */
    private HashMap nodesHashMap;
    /**
     * Fill colours by entity type: Model red, Reaction yellow, Chemical green; other types keep
     * the realizer's default fill.
     */
    private Color modelColor = new Color(234, 78, 78);
    private Color reactionColor = new Color(248, 243, 99);
    private Color chemicalColor = new Color(164, 248, 150);

    /**
     * Spid of the most recent lookup or clicked node; its node is drawn with a thicker border.
     */
    private String selectedSpid = null;

    private NavigatorEditMode editMode = new NavigatorEditMode();

    /**
     * Connects through the locator's default endpoint.
     */
    public ViewData() {
        this(null);
    }

    /**
     * Builds the widgets first, because the lines below configure menu items, the toolbar and the
     * tab pane that initComponents creates. A null endpointURL selects the locator's default
     * endpoint.
     */
    public ViewData(String endpointURL) {

        initComponents();

        try {
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
            UIManager.put("ScrollBar.is3DEnabled", Boolean.TRUE);
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        // set the frame icon (looked up through this class: ImageIcon's own lookup stays inside its
        // JDK module and misses the class path)
        URL url = ViewData.class.getResource("/org/privofen/navigator/images/icb.gif");
        setIconImage(new ImageIcon(url).getImage());

        // position the frame relative to the combined bounds of all screens (multiple monitor setup)
        Rectangle virtualBounds = new Rectangle();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();

        for (int j = 0; j < gs.length; j++) { // iterate over the monitors comprising the virtual display
            GraphicsDevice gd = gs[j];
            GraphicsConfiguration[] gc = gd.getConfigurations();

            for (int i = 0; i < gc.length; i++) { // iterate over the configurations of this monitor
                virtualBounds = virtualBounds.union(gc[i].getBounds());
            }
        }

        // Offsets the frame 50 pixels from the top-left of the combined bounds. The union starts
        // from an empty rectangle at the origin, so it always contains (0,0); with a second
        // monitor at x = -1920 the frame goes to (-1870, 50).
        setLocation(50 + virtualBounds.x, 50 + virtualBounds.y);

        // install the navigator's own view mode
        view.addViewMode(editMode);

        // add a listener to capture selections
        graph.addGraph2DSelectionListener(new Graph2DSelectionListener() {

            public void onGraph2DSelectionEvent(Graph2DSelectionEvent evt) {
                addGraph2DSelectionActionPerformed(evt);
            }
        });

        // Ctrl+A opens the spid input dialog.
        addSpidMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));

        // group the layout menu items
        layoutButtonGroup.add(circularMenuItem);
        layoutButtonGroup.add(hierarchicalMenuItem);
        layoutButtonGroup.add(organicMenuItem);
        layoutButtonGroup.add(orthogonalMenuItem);

        // add control buttons to the toolbar
        toolBar.setBackground(Color.ORANGE);
        // Factor 0.8 builds the "Zoom Out" button and 1.2 the "Zoom In" button (see Zoom).
        toolBar.add(new Zoom(0.8));
        toolBar.add(new Zoom(1.2));
        toolBar.add(new FitContent());

        // add graph in its own tab
        scroll = new JScrollPane(view);
        scroll.setPreferredSize(new Dimension(700, 500));
        // JTabbedPane takes a String constraint as the tab title, so the tab would be titled
        // "Center"; the next lines rename it.
        graphicsTabbedPane.add(scroll, java.awt.BorderLayout.CENTER);
        if (graphicsTabbedPane.getComponentCount() > 0) {
            graphicsTabbedPane.setTitleAt(0, "View PrivoFen Entity");
        }

        summaryHashMap = new HashMap();

        // A failed connection does not stop construction; the frame opens with the graph tab
        // hidden and the failure shown in the title.
        boolean succeed = isDatabaseAlive(endpointURL);
        if (!succeed) {
            setTitle("PrivoFen Navigator - Connection to database has failed.");
            graphicsTabbedPane.setVisible(false);
        }

    }

    /**
     * Maps a clicked node back to its spid and rebuilds the graph around that spid. Only node
     * selections count; edge selections leave node null and are ignored. nodesHashMap is non-null
     * here, since a node can only be selected after a rebuild has filled the map.
     */
    private void addGraph2DSelectionActionPerformed(Graph2DSelectionEvent evt) {

        boolean nodeSelected = evt.isNodeSelection();
        Node node = null;

        if (nodeSelected) {
            node = (Node) evt.getSubject();
        }

        if (node != null) {

            // Checked first so that the reverse search below runs only for nodes this window
            // created.
            boolean containsNode = nodesHashMap.containsValue(node);

            if (containsNode) {

                // The map is keyed by spid, so finding a node's spid needs a linear scan comparing
                // Node identity.
                Set set = nodesHashMap.keySet();
                Iterator iterator = set.iterator();
                String eachSpid;

                while (iterator.hasNext()) {

                    eachSpid = (String) iterator.next();

                    if (nodesHashMap.get(eachSpid) == node) {
                        selectedSpid = eachSpid;
                        // For a placeholder node this runs a service lookup; for a cached spid it
                        // only rebuilds and re-highlights.
                        regenerateDataFromSpid(selectedSpid);
                        break;
                    }
                }

            }

        }
    }

    /**
     * Gets the service port and asks whether its database is alive. Any exception, including a
     * malformed URL or an unreachable host, is swallowed and returns false. It also sets tabTitle
     * as a side effect.
     */
    private boolean isDatabaseAlive(String endpointURL) {

        boolean succeed = false;

        try {

            if (endpointURL == null) {
                privofen = service.getnavigator();
            } else {
                URL endpoint = new URL(endpointURL);
                privofen = service.getnavigator(endpoint);
            }

            // Throws if the service is unreachable; the catch below turns that into false.
            if (privofen.isDatabaseAlive()) {
                succeed = true;
            }

        } catch (Exception e) {
        }

        if (succeed && endpointURL != null) {
            tabTitle = endpointURL;
        } else {
            tabTitle = "Graphics Tab";
        }

        return succeed;
    }

    /**
     * Rebuilds nodesHashMap and the graph from the whole cache in two passes. The first pass
     * creates all nodes, so the second pass can find both ends of every edge. Callers clear the
     * graph beforehand, because the fresh map no longer knows the old nodes.
     */
    private void populateNodesHashMap(Graph2D graph) {

        // create the nodes
        nodesHashMap = new HashMap();

        if (!summaryHashMap.isEmpty()) {

            Collection summaries = summaryHashMap.values();
            Iterator iterator = summaries.iterator();

            while (iterator.hasNext()) {
                PrivoFenEntitySummary existing = (PrivoFenEntitySummary) iterator.next();

                // Creates the node for this cached entity unless an earlier target in this pass
                // already created it.
                createCompleteNode(graph, existing);

                String[] targetSpids;
                targetSpids = existing.getConnectsTo();

                if (targetSpids != null && targetSpids.length > 0) {

                    // A placeholder's type follows from its parent: targets of a Model are drawn
                    // as Reactions, and targets of a Reaction as Chemicals. Targets of other types
                    // get no placeholder, so the edge pass below skips them unless they are
                    // cached.
                    if (existing.getType().equals("Model")) {

                        for (int i = 0; i < targetSpids.length; i++) {

                            if (summaryHashMap.get(targetSpids[i]) != null) {
                                PrivoFenEntitySummary existingTarget = (PrivoFenEntitySummary) summaryHashMap.get(targetSpids[i]);
                                createCompleteNode(graph, existingTarget);
                            } else {
                                // The target was never looked up, so only its spid can be shown.
                                createIncompleteNode(graph, targetSpids[i], "Reaction");
                            }

                        }

                    } else if (existing.getType().equals("Reaction")) {

                        for (int i = 0; i < targetSpids.length; i++) {

                            if (summaryHashMap.get(targetSpids[i]) != null) {
                                PrivoFenEntitySummary existingTarget = (PrivoFenEntitySummary) summaryHashMap.get(targetSpids[i]);
                                createCompleteNode(graph, existingTarget);
                            } else {
                                createIncompleteNode(graph, targetSpids[i], "Chemical");
                            }

                        }
                    }

                }

            }

        }

        // create the edges    
        if (!summaryHashMap.isEmpty()) {

            Collection summaries = summaryHashMap.values();
            Iterator iterator = summaries.iterator();

            while (iterator.hasNext()) {

                PrivoFenEntitySummary existing = (PrivoFenEntitySummary) iterator.next();
                // Always found, because the first pass created a node for every cached summary.
                Node parent = (Node) nodesHashMap.get(existing.getSpid());

                String[] targetSpids;
                targetSpids = existing.getConnectsTo();

                if (targetSpids != null && targetSpids.length > 0) {

                    for (int i = 0; i < targetSpids.length; i++) {
                        // Null only for targets that got no node in the first pass, such as
                        // uncached targets of a Chemical; no edge is drawn for them.
                        Node target = (Node) nodesHashMap.get(targetSpids[i]);
                        if (target != null) {
                            createEdge(graph, parent, target);
                        }
                    }

                }

            }

        }

    }

    /**
     * Draws a node for a cached summary, labelled "Type:spid" above the name. It returns null
     * without changes if the spid already has a node, so a spid that is reached twice in one
     * rebuild is drawn once.
     */
    private Node createCompleteNode(Graph2D graph, PrivoFenEntitySummary summary) {

        Node node = null;

        if (nodesHashMap.get(summary.getSpid()) == null) {

            node = graph.createNode();

            ShapeNodeRealizer r = (ShapeNodeRealizer) graph.getRealizer(node);
            NodeLabel nodelabel = r.getLabel();
            nodelabel.setAutoSizePolicy((byte) 0);
            nodelabel.setText(summary.getType() + ":" + summary.getSpid() + "\n" + summary.getName());
            nodelabel.calculateSize();
            // Sizes the node to its label plus 5 in each direction, so the label text decides the
            // box size.
            graph.setSize(node, nodelabel.getWidth() + 5, nodelabel.getHeight() + 5);
            nodelabel.setAlignment((byte) 100);
            r.setShapeType((byte) 1);

            if (summary.getType().equals("Model")) {
                r.setFillColor(modelColor);
            } else if (summary.getType().equals("Reaction")) {
                r.setFillColor(reactionColor);
            } else if (summary.getType().equals("Chemical")) {
                r.setFillColor(chemicalColor);
            }

            // Highlights the entity the user last looked up or clicked.
            if (summary.getSpid().equals(selectedSpid)) {
                r.setLineType(LineType.LINE_4);
            }

            // Registering the node under its spid is what makes the duplicate check above and the
            // edge lookup work.
            nodesHashMap.put(summary.getSpid(), node);

        }

        return node;

    }

    /**
     * Draws a placeholder for an uncached spid with the type inferred by the caller. Like
     * createCompleteNode, it returns null and does nothing if the spid already has a node.
     */
    private Node createIncompleteNode(Graph2D graph, String spid, String type) {

        Node node = null;

        if (nodesHashMap.get(spid) == null) {

            node = graph.createNode();

            ShapeNodeRealizer r = (ShapeNodeRealizer) graph.getRealizer(node);
            NodeLabel nodelabel = r.getLabel();
            nodelabel.setAutoSizePolicy((byte) 0);
            // The label has only type and spid, with no name; this tells placeholders apart from
            // looked-up entities.
            nodelabel.setText(type + ": " + spid);
            nodelabel.calculateSize();
            graph.setSize(node, nodelabel.getWidth() + 5, nodelabel.getHeight() + 5);
            nodelabel.setAlignment((byte) 100);
            r.setShapeType((byte) 1);

            if (type.equals("Model")) {
                r.setFillColor(modelColor);
            } else if (type.equals("Reaction")) {
                r.setFillColor(reactionColor);
            } else if (type.equals("Chemical")) {
                r.setFillColor(chemicalColor);
            }

            nodesHashMap.put(spid, node);

        }

        return node;

    }

    /**
     * Draws a directed, arrow-headed edge from parent to target. It does this by resetting the
     * graph's default edge realizer before each createEdge call.
     */
    private void createEdge(Graph2D graph, Node parent, Node target) {
        PolyLineEdgeRealizer edgeRealizer = new PolyLineEdgeRealizer();
        edgeRealizer.setLineType(LineType.LINE_1);
        edgeRealizer.setArrow(Arrow.STANDARD);
        graph.setDefaultEdgeRealizer(edgeRealizer);
        graph.createEdge(parent, target);
    }

    /**
     * The type argument and the menu selection are checked in the same if-chain, tested in order
     * hierarchical, organic, orthogonal, circular. A rebuild passes "default", which matches no
     * name, so the selected radio item decides: with Organic selected, the first test fails and
     * the second one matches. Circular is the fallback when nothing else matches.
     */
    private void setLayoutType(Graph2D graph, Layouter layouter, String type) {

        Layouter o;

        if (type.equals("hierarchical") || hierarchicalMenuItem.isSelected()) {
            HierarchicLayouter hl = new HierarchicLayouter();
            hl.setMinimalLayerDistance(10);
            hl.setMinimalNodeDistance(10);
            hl.setLayoutStyle((byte) 5);
            o = hl;
        } else if (type.equals("organic") || organicMenuItem.isSelected()) {
            OrganicLayouter ol = new OrganicLayouter();
            ol.setPreferredEdgeLength(20);
            o = ol;
        } else if (type.equals("orthogonal") || orthogonalMenuItem.isSelected()) {
            OrthogonalLayouter rl = new OrthogonalLayouter();
            rl.setGrid(5);
            rl.setLayoutStyle(4);
            o = rl;
        } else {
            SingleCycleLayouter sc = new SingleCycleLayouter();
            o = sc;
        }

        // Lays out the whole graph, then fits it into the view so a rebuilt graph is fully
        // visible.
        o.doLayout(graph);
        view.fitContent();
        view.repaint();

    }

    /**
     * Appends a spid to the entry list, one per line, with no leading newline for the first entry.
     * Repeated lookups of the same spid are listed again.
     */
    private void setEntriesTextAreaValue(String spid) {

        if (spidEntriesTextArea.getText().equals("")) {
            spidEntriesTextArea.setText(spid);
        } else {
            String curr = spidEntriesTextArea.getText();
            curr = curr + "\n" + spid;
            spidEntriesTextArea.setText(curr);
        }

    }

    /**
     * Creates and wires all widgets: the entries panel on the east, the graph tabs in the centre,
     * the toolbar on the north, and the File, Edit and Layout menus. It ends with pack(), so sizes
     * are computed before the constructor adds the graph tab.
     */
    private void initComponents() {

        layoutButtonGroup = new ButtonGroup();
        entriesPanel = new JPanel();
        spidEntriesLabel = new JLabel();
        spidEntriesTextArea = new JTextArea();
        graphicsTabbedPane = new JTabbedPane();
        toolBar = new JToolBar();
        jMenuBar2 = new JMenuBar();
        fileMenu = new JMenu();
        editMenu = new JMenu();
        spidMenu = new JMenu();
        addSpidMenuItem = new JMenuItem();
        clearGraphMenuItem = new JMenuItem();
        layoutMenu = new JMenu();
        circularMenuItem = new JRadioButtonMenuItem();
        hierarchicalMenuItem = new JRadioButtonMenuItem();
        organicMenuItem = new JRadioButtonMenuItem();
        orthogonalMenuItem = new JRadioButtonMenuItem();

        setTitle("PrivoFen Navigator");
        setBackground(new Color(204, 204, 255));
        setName("mainFrame");
        // Each resize refits the graph into the view.
        addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent evt) {
                frameResized(evt);
            }
        });
        // Closing the window ends the whole JVM through exitForm.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });
        getAccessibleContext().setAccessibleName("");

        entriesPanel.setLayout(new BorderLayout());

        entriesPanel.setMinimumSize(new Dimension(70, 10));
        entriesPanel.setPreferredSize(new Dimension(70, 10));
        spidEntriesLabel.setBackground(new Color(204, 204, 255));
        spidEntriesLabel.setText("Spid Entries:");
        spidEntriesLabel.setVerticalAlignment(SwingConstants.TOP);
        spidEntriesLabel.setPreferredSize(new Dimension(100, 15));
        spidEntriesLabel.setOpaque(true);
        spidEntriesLabel.setVerticalTextPosition(SwingConstants.TOP);
        entriesPanel.add(spidEntriesLabel, BorderLayout.NORTH);

        spidEntriesTextArea.setEditable(false);
        entriesPanel.add(spidEntriesTextArea, BorderLayout.CENTER);

        getContentPane().add(entriesPanel, BorderLayout.EAST);

        graphicsTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        graphicsTabbedPane.setMaximumSize(new Dimension(20000, 20000));
        graphicsTabbedPane.setMinimumSize(new Dimension(0, 0));
        graphicsTabbedPane.setName("graphicsTabbedPane");
        graphicsTabbedPane.setPreferredSize(new Dimension(700, 500));
        graphicsTabbedPane.setAutoscrolls(true);
        graphicsTabbedPane.setOpaque(true);
        getContentPane().add(graphicsTabbedPane, BorderLayout.CENTER);

        getContentPane().add(toolBar, BorderLayout.NORTH);

        fileMenu.setText("File");
        jMenuBar2.add(fileMenu);

        // Edit holds the Spid submenu with Add, plus Clear Graph.
        editMenu.setText("Edit");

        spidMenu.setText("Spid");

        addSpidMenuItem.setText("Add");
        addSpidMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addSpidMenuItemActionPerformed(evt);
            }
        });
        spidMenu.add(addSpidMenuItem);
        editMenu.add(spidMenu);
        clearGraphMenuItem.setText("Clear Graph");
        clearGraphMenuItem.setName("clearGraphMenuItem");
        clearGraphMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearGraphMenuItemActionPerformed(evt);
            }
        });
        editMenu.add(clearGraphMenuItem);

        jMenuBar2.add(editMenu);

        layoutMenu.setText("Layout");

        // Circular starts selected, so a first rebuild with "default" uses the circular layout.
        circularMenuItem.setSelected(true);
        circularMenuItem.setText("Circular");
        circularMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                circularMenuItemActionPerformed(evt);
            }
        });
        layoutMenu.add(circularMenuItem);

        hierarchicalMenuItem.setText("Hierarchical");
        hierarchicalMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                hierarchicalMenuItemActionPerformed(evt);
            }
        });
        layoutMenu.add(hierarchicalMenuItem);

        organicMenuItem.setText("Organic");
        organicMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                organicMenuItemActionPerformed(evt);
            }
        });
        layoutMenu.add(organicMenuItem);

        orthogonalMenuItem.setText("Orthogonal");
        orthogonalMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                orthogonalMenuItemActionPerformed(evt);
            }
        });
        layoutMenu.add(orthogonalMenuItem);

        jMenuBar2.add(layoutMenu);

        setJMenuBar(jMenuBar2);

        pack();
    }

    /**
     * After a Yes answer, drops the cache, the node map and every drawn element, so the next
     * lookup starts from an empty graph. The entries text area and selectedSpid are left as they
     * are. nodesHashMap is null-checked because it does not exist before the first rebuild.
     */
    private void clearGraphMenuItemActionPerformed(ActionEvent evt) {

        int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to clear the graph and start all over again?", "PrivoFen Navigator - Clear graph confirmation", JOptionPane.YES_NO_OPTION);

        if (answer == JOptionPane.YES_OPTION) {
            summaryHashMap.clear();
            if (nodesHashMap != null) {
                nodesHashMap.clear();
            }
            graph.clear();
            graph.updateViews();
        }

    }

    /**
     * Refits on every resize, so any zoom set with the toolbar is replaced by the fitted zoom.
     */
    private void frameResized(ComponentEvent evt) {
        view.fitContent();
        view.repaint();
    }

    /**
     * Each layout menu item lays out the current graph again, without querying the service.
     */
    private void orthogonalMenuItemActionPerformed(ActionEvent evt) {
        setLayoutType(graph, layouter, "orthogonal");
        view.repaint();
    }

    private void organicMenuItemActionPerformed(ActionEvent evt) {
        setLayoutType(graph, layouter, "organic");
        view.repaint();
    }

    private void hierarchicalMenuItemActionPerformed(ActionEvent evt) {
        setLayoutType(graph, layouter, "hierarchical");
        view.repaint();
    }

    /**
     * Asks for a spid and accepts only 1 to 14 characters: an empty entry or one of 15 characters
     * is ignored, and Cancel returns null.
     */
    private void addSpidMenuItemActionPerformed(ActionEvent evt) {

        String spid = (String) JOptionPane.showInputDialog(this, "Enter an identifier to lookup and \n" + "display a PrivoFen entity: ", "PrivoFen Navigator - Enter Spid value", JOptionPane.PLAIN_MESSAGE, null, null, "");

        if (spid != null && (spid.length() > 0 && spid.length() < 15)) {

            // Retitles the first tab from tabTitle on every accepted entry.
            if (tabTitle != null && graphicsTabbedPane.getComponentAt(0) != null) {
                graphicsTabbedPane.setTitleAt(0, tabTitle);
            }

            regenerateDataFromSpid(spid);

        }

    }

    /**
     * Shows the graph for a spid. A cached spid is redrawn without a service call; otherwise it is
     * queried, cached and redrawn. Both paths highlight the spid and append it to the entries
     * list.
     */
    private void regenerateDataFromSpid(String spid) {

        if (spid != null && !spid.equals("")) {

            if (summaryHashMap.get(spid) != null) {

                // Clears first because populateNodesHashMap starts a new node map and would
                // otherwise duplicate every node.
                graph.clear();

                selectedSpid = spid;

                populateNodesHashMap(graph);
                setLayoutType(graph, layouter, "default");
                setEntriesTextAreaValue(spid);

            } else {

                try {

                    // The lookup reuses the connection made at startup; the locator's default
                    // endpoint is used only if no connection was made.
                    if (privofen == null) {
                        privofen = service.getnavigator();
                    }

                    if (privofen != null) {
                        summary = privofen.queryBySpid(spid);

                        // The service answers an unknown spid with a summary whose spid is null,
                        // not with an exception; that case shows the not-found message and leaves
                        // the graph unchanged.
                        if (summary.getSpid() != null) {

                            graph.clear();

                            selectedSpid = spid;

                            // Cached before the rebuild so populateNodesHashMap draws this entity
                            // as a complete node.
                            summaryHashMap.put(spid, summary);
                            populateNodesHashMap(graph);
                            setLayoutType(graph, layouter, "default");
                            setEntriesTextAreaValue(spid);

                        } else {
                            JOptionPane.showMessageDialog(this, "Your entered spid was not found.", "Navigator PrivoFen - Error Message", JOptionPane.ERROR_MESSAGE);
                        }

                    }

                } catch (Exception e) {
                    // Connection and query failures are shown in a dialog with the exception text,
                    // and the current graph stays on screen.
                    JOptionPane.showMessageDialog(this, "The spid lookup failed: " + e, "Navigator PrivoFen - Error Message", JOptionPane.ERROR_MESSAGE);
                }

            }

        }

    }

    private void circularMenuItemActionPerformed(ActionEvent evt) {
        setLayoutType(graph, layouter, "circular");
        view.repaint();
    }

    /**
     * Exits the JVM with status 0 when the window closes.
     */
    private void exitForm(WindowEvent evt) {
        System.exit(0);
    }


    /**
     * Sets the look and feel before the frame is created, then opens a window on the locator's
     * default endpoint. No command-line arguments are read.
     */
    public static void main(String args[]) {

        try {
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
            UIManager.put("ScrollBar.is3DEnabled", Boolean.TRUE);
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        new ViewData().setVisible(true);

    }
    private JScrollPane scroll;
    private JMenuItem addSpidMenuItem;
    private JRadioButtonMenuItem circularMenuItem;
    private JMenuItem clearGraphMenuItem;
    private JMenu editMenu;
    private JPanel entriesPanel;
    private JMenu fileMenu;
    private JTabbedPane graphicsTabbedPane;
    private JRadioButtonMenuItem hierarchicalMenuItem;
    private JMenuBar jMenuBar2;
    private ButtonGroup layoutButtonGroup;
    private JMenu layoutMenu;
    private JRadioButtonMenuItem organicMenuItem;
    private JRadioButtonMenuItem orthogonalMenuItem;
    private JLabel spidEntriesLabel;
    private JTextArea spidEntriesTextArea;
    private JMenu spidMenu;
    private JToolBar toolBar;

    /**
     * Toolbar action zooming the view in / out by its factor.
     */
    class Zoom extends AbstractAction {

        /**
         * Multiplier applied to the current zoom on each click.
         */
        double factor;

        Zoom(double factor) {

            // Factors above 1 are labelled "Zoom In" and all others "Zoom Out".
            super("Zoom " + (factor > 1 ? "In" : "Out"));
            this.factor = factor;

        }

        /**
         * Zoom compounds from the current value: two clicks at 1.2 take a zoom of 1.0 to 1.44.
         */
        public void actionPerformed(ActionEvent e) {
            view.setZoom(view.getZoom() * factor);
            view.repaint();
        }
    }

    /**
     * Toolbar action fitting the graph into the view.
     */
    class FitContent extends AbstractAction {

        FitContent() {
            super("Fit Content");
        }

        /**
         * Same fit as after a layout or a resize; it resets any zoom set with the Zoom buttons.
         */
        public void actionPerformed(ActionEvent e) {
            view.fitContent();
            view.repaint();
        }
    }

}
