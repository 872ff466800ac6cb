/*
 * Builds a yFiles diagram of database entities looked up by spid, lays it out, and serves it as an
 * image, an HTML image map and geometry queries. _execute first looks up ATP and ADP, then calls
 * init to create the graph and its edge styles. It then adds the requested entities, or up to 100
 * of each reaction class when no ids were given, and runs a layout. Named-chemical views also fill
 * linkMap, which turns on circular layout and image-map output. spidToNode lets repeated chemicals
 * share one node. edgeKeyToEdge keeps substrate and product edges for getEdgeLines. done holds
 * getGraph back until _execute has finished.
 */
package org.privofen.task.diagrams;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.privofen.database.ReactionTyper;
import org.privofen.database.PrivoFenDatabaseException;
import org.privofen.datamodel.Chemical;
import org.privofen.datamodel.Complex;
import org.privofen.datamodel.ComplexImpl;
import org.privofen.datamodel.EnzymaticReaction;
import org.privofen.datamodel.NamedChemical;
import org.privofen.datamodel.NamedChemicalInteraction;
import org.privofen.datamodel.Protein;
import org.privofen.datamodel.Reaction;
import org.privofen.datamodel.PrivoFenEntity;
import org.privofen.datamodel.SmallMolecule;
import org.privofen.datamodel.models.BasePathway;
import org.privofen.model.PrivoFenEntityBean;
import org.privofen.task.DBTask;
import org.privofen.task.TGetChemical;
import org.privofen.util.HttpLinksEnhancer;
import org.privofen.util.PrivoFenConstants;

import y.base.Edge;
import y.base.Node;
import y.geom.YPoint;
import y.io.GIFIOHandler;
import y.io.GMLIOHandler;
import y.io.IOHandler;
import y.io.ImageMapOutputHandler;
import y.io.JPGIOHandler;
import y.io.LinkInfo;
import y.io.LinkMap;
import y.layout.EdgeLayout;
import y.layout.GraphLayout;
import y.layout.LayoutGraph;
import y.layout.circular.CircularLayouter;
import y.layout.hierarchic.HierarchicLayouter;
import y.view.Arrow;
import y.view.EdgeLabel;
import y.view.EdgeRealizer;
import y.view.Graph2D;
import y.view.Graph2DView;
import y.view.LineType;
import y.view.NodeLabel;
import y.view.PolyLineEdgeRealizer;
import y.view.ShapeNodeRealizer;

import yext.svg.io.SVGIOHandler;

public class TViewImageYFiles extends DBTask implements GraphTechnology
{
    private static Logger log = Logger.getLogger(TViewImageYFiles.class);

	/**
	 * Created anew by initGraph, so every entity must be added after init has run.
	 */
	private Graph2D graph;
	/**
	 * A null value makes _execute sample reactions from the database instead of loading given ids.
	 */
	private Collection ids;
	/**
	 * Holds chemical nodes and enzymatic-reaction nodes made through getEReactionNode, keyed by
	 * spid, so a chemical shared by several reactions is drawn once.
	 */
	private HashMap spidToNode;
    /**
     * Keys have the form reactionSpid-chemicalSpid-substrate or reactionSpid-chemicalSpid-product;
     * a later edge with the same key replaces the earlier one.
     */
    private HashMap edgeKeyToEdge;
    /**
     * Set at the end of _execute even when an exception was caught, so getGraph may return a
     * partly built graph.
     */
    private boolean done;
    private boolean compactComplexes, compactEnzymes, showATP;
    private PrivoFenEntity atp, adp;
    /**
     * Role codes passed to addChemicals; they choose the edge direction, the edge style and the
     * edge key suffix.
     */
    private static int SUBSTRATE = 0;
    private static int PRODUCT = 1;
    private static int AN_ENZYME = 2;

    /**
     * Node type codes for createNode; only PROTEIN, SMALLMOL, COMPLEX and NAMEDCHEMICAL get their
     * own fill color.
     */
    public static final int REACTION = 0;
    public static final int EREACTION = 1;
    public static final int PROTEIN = 2;
    public static final int SMALLMOL = 3;
    public static final int COMPLEX = 4;
    public static final int ENZYME = 5;
    public static final int NAMEDCHEMICAL = 6;
    
    /**A line drawn to indicate the flow of a reaction.*/
    public static final int NOARROW = 0;
    
    /**A line drawn to indicatore the flow of a reaction, with 
     * an arrow indicater.*/
    public static final int ARROW = 1;
    
    /**A line drawn to indicate an enzyme in relation to a reaction or eReaction.*/
    public static final int ENZYMEEDGE = 2;
    
    /**A line drawn to indicate an interaction (namedChemicalInteraction)*/
    public static final int INTERACTIONEDGE = 3;
    
    /**
     * Built by initGUI; createEdge installs one of them as the graph's default realizer just
     * before it creates an edge, so the new edge takes that style.
     */
    private EdgeRealizer substrateEdgeRealizer, productEdgeRealizer;
    private EdgeRealizer enzymeEdgeRealizer;
    private EdgeRealizer darkEdgeRealizer;
    // at level 1 include only reactionNodes, else include 1+2 levels
    private String level = "1";
    
    // composite html image map for named chemical views
    private String namedChemicalImageMap = "";

    /**
     * Stays null until a named chemical is added; when non-null it also picks circular layout and
     * triggers image-map creation in _execute.
     */
    private LinkMap linkMap;
    /**
     * Keyed by source spid followed by target spid, so A to B and B to A count as different edges;
     * it is replaced for each named chemical entity.
     */
    private HashMap spidsToEdge;
    
    /**
     * With ids left null, _execute loads a sample of reactions instead of specific entities.
     */
    public TViewImageYFiles(boolean compactEnzymes, boolean compactComplexes, boolean showATP)
    {
        super();
        this.spidToNode = new HashMap();
        this.edgeKeyToEdge = new HashMap();
        this.ids = null;
        this.compactEnzymes = compactEnzymes;
        this.compactComplexes = compactComplexes;
        this.showATP = showATP;
    }
    
    public TViewImageYFiles(String id, boolean compactEnzymes, boolean compactComplexes, boolean showATP)
    {
        super();
        this.spidToNode = new HashMap();
        this.edgeKeyToEdge = new HashMap();
        this.ids = new ArrayList();
        this.ids.add(id);
        this.compactEnzymes = compactEnzymes;
        this.compactComplexes = compactComplexes;
        this.showATP = showATP;
    }
    
    public TViewImageYFiles(Collection ids, boolean compactEnzymes, boolean compactComplexes, boolean showATP)
    {
        super();
        this.spidToNode = new HashMap();
        this.edgeKeyToEdge = new HashMap();
        this.ids = ids;
        this.compactEnzymes = compactEnzymes;
        this.compactComplexes = compactComplexes;
        this.showATP = showATP;
    }
    
    /**
     * A null or empty level keeps the default "1"; any other value that is not "1" takes the
     * two-level branch in addEntity.
     */
    public TViewImageYFiles(String id, String level)
    {
        super();
        this.spidToNode = new HashMap();
        this.edgeKeyToEdge = new HashMap();
        this.ids = new ArrayList();
        this.ids.add(id);
        
        // set default settings for graph
        this.compactEnzymes = false;
        this.compactComplexes = false;
        this.showATP = false;
        
        // set level 2 graph, if desired
        if(level != null && !level.equals(""))
        {
        	this.level = level;
        }
    }
	
    protected void _execute()
    {
        log.debug("TViewImageYFiles execute()");

        try
        {
            // ATP and ADP are looked up before any entity is added, because addChemicals reads
            // their spids to hide them.
            atp = entityManager.lookupByAC(PrivoFenConstants.ATP_AC, "nico", null);
            adp = entityManager.lookupByAC(PrivoFenConstants.ADP_AC, "nico", null);

            // Must come before addEntity, since createEdge needs the graph and the edge realizers
            // made here.
            init();

            // no ids given: query up to 100 reactions of each kind
            if (ids == null)
            {
                int count = 0;
                PrivoFenEntity spe = null;
                
                Iterator allIter = entityManager.getAllIterator(PrivoFenConstants.REACTIONCLASS);
                System.out.println("accessing reactions...");

                // The counter caps each reaction class at 100 entities, so a sample graph has at
                // most 200 reactions.
                while (allIter.hasNext() && count < 100)
                {
                    spe = (PrivoFenEntity) allIter.next();
                    count++;
                    addEntity(spe.getSpid());
                }
                
                count = 0;

                System.out.println("accessing enzymatic reactions...");
                allIter = entityManager.getAllIterator(PrivoFenConstants.ENZYMATICREACTIONCLASS);

                while (allIter.hasNext() && count < 100)
                {
                    spe = (PrivoFenEntity) allIter.next();
                    count++;
                    addEntity(spe.getSpid());
                }

                log.debug("done accessing spids ");
                allIter = null;
            }
            else {
                Iterator iter = ids.iterator();
                String curID = null;
                while(iter.hasNext())
                {
                	curID = (String)iter.next();
                    addEntity(curID);
                }
            }
            log.debug("about to layout graph");
            layoutGraph();

            write(null, "gif");

            log.debug("done with layout graph");

            // Only named-chemical views create a linkMap, so only they produce an image map.
            if(linkMap != null)
            {
                ImageMapOutputHandler htmlIO = new ImageMapOutputHandler();
                // The map name set here is the name the generated HTML map carries.
                linkMap.setMapName("imageMap");
                htmlIO.setReferences(linkMap);
            
	            this.setNamedChemicalImageMap(htmlIO.createHTMLString(graph));
            }
        }
        catch (Exception e)
        {
            // Errors are only printed, and done is still set below, so callers cannot tell a
            // failed run from an empty one.
            e.printStackTrace();
        }

        done = true;
    }

	/**
	 * The instanceof checks are not exclusive, so an entity that matches several types is added by
	 * every branch it matches.
	 */
	private void addEntity(String spid) throws PrivoFenDatabaseException
	{
        xdebug.logMsg(this, "Retrieving PrivoFen Entity:  " + spid);

		PrivoFenEntity spe = (PrivoFenEntity) entityManager.lookupBySpid(spid);

        if (spe instanceof Chemical)
        {
            addChemical((Chemical) spe);
        }

		if( spe instanceof Reaction )
		{
			// A node is created here for every reaction; for a binding reaction with
			// compactComplexes on, addReaction passes null to addProducts, so this node gets no
			// edges.
			Node rxnNode = createReactionNode(spe, graph);
			addReaction(rxnNode, (Reaction) spe);
		}

		if( spe instanceof EnzymaticReaction )
		{
			addEnzymaticReaction((EnzymaticReaction) spe);
		}

		if( spe instanceof BasePathway )
		{
			addModel((BasePathway) spe);
		}
		
		// if named chemical, get "involved in" list
		// from here, if the level is 1, draw all the Reactions (arrow nodes) involved with connecting edges
		// if level is 2, draw the neighboring named chemicals (level 2 nodes) and edges
		if(spe instanceof NamedChemical)
		{
			// Because this map is replaced here, duplicate interaction edges are suppressed only
			// within one named-chemical entity.
			this.spidsToEdge = new HashMap();
			TGetChemical task = new TGetChemical(spid);
			task.execute(xdebug);

			List involvedIn = task.getInvolvedIn();

			// level 1 requested, add involved in reactions/inters and edges
			if(this.level.equals("1"))
			{
				// add LinkMap to graph
				this.linkMap = new LinkMap();
				// Level 1 draws the root's interactions together with their source and target
				// chemicals.
				addNamedChemical(spid, involvedIn, 1);
			}
			else //include neighboring chemicals and edges in graph now
			{
				// The first call at level 2 draws nothing and only collects neighbour spids; each
				// neighbour's own interaction list is then drawn at level 1.
				this.linkMap = new LinkMap();
				//lists reactions involved in at level 1, stores spids of chemicals 
				//at first round to pass to getInvolvedIn
				Collection level2Spids = addNamedChemical(spid, involvedIn, 2);
				
				if(!level2Spids.isEmpty())
				{
					HashMap spidInvolvedInMap;

					// All neighbour spids are fetched in a single task, which returns one
					// involved-in list per spid.
					TGetChemical level2Task = new TGetChemical(level2Spids);
					level2Task.execute(xdebug);
					
					spidInvolvedInMap = level2Task.getSpidInvolvedInMap();
					
					//get the involvedIn List for each spid in level2Spids,
					//add the reactions (and edges) at level 1
					Iterator iter = spidInvolvedInMap.keySet().iterator();

					while(iter.hasNext())
					{    
						String level2spid = (String) iter.next();   
						List level2InvolvedIn = (List) spidInvolvedInMap.get(level2spid);
						addNamedChemical(level2spid, level2InvolvedIn, 1);
					}
				}	
			}
		}
	}

    /**
     * Returns the node already registered for the spid, or else creates one whose color depends on
     * the chemical's type; NamedChemical is tested first, so it wins over the other types.
     */
    private Node addChemical(Chemical chem)
    {
        Node node = null;
        String label = null;
        //node exists in graph
        if (spidToNode.keySet().contains(chem.getSpid()))
        {
            node = (Node) spidToNode.get(chem.getSpid());            
        }
        else 
        {
        	if(chem instanceof NamedChemical)
        	{
        		label = getLabelText(chem.getName());
        		node = createNode(chem, NAMEDCHEMICAL, graph, label, null);
        	}
           // new node
           else if (chem instanceof Protein) {
               label = getLabelText(chem.getName());

               node = createNode(chem, PROTEIN, graph, label, null);
           } else if (chem instanceof SmallMolecule) {
               label = getLabelText(chem.getName());

               node = createNode(chem, SMALLMOL, graph, label, null);
           } else if (chem instanceof Complex) {
               // The component names, one per line, go in as the tag argument, but createNode
               // draws chem.getName() whichever branch is taken.
               if (compactComplexes) {
                   ComplexImpl spComplex = (ComplexImpl) chem;

                   Collection components = spComplex.getComponents();
                   Chemical curComponent = null;
                   Iterator iter = components.iterator();
                   StringBuffer sbLabel = new StringBuffer();

                   while (iter.hasNext()) {

                   curComponent = (Chemical) iter.next();
                   sbLabel.append(getLabelText(curComponent.getName()) + "\n");

                   }

                   node = createNode(chem, COMPLEX, graph, sbLabel.toString(), null);
               } else {
                   label = getLabelText(chem.getName());
                   node = createNode(chem, COMPLEX, graph, label, null);
               }
           }

           // Registering here as well as in createNode makes later calls for the same spid return
           // this node.
           spidToNode.put(chem.getSpid(), node);
        }
        
        return node;
    }

  private void addReaction(Node rxnNode, Reaction reaction)
  {
	  // For a binding reaction with compactComplexes on, substrates are left out and products are
	  // added with a null target, so the products appear as nodes without edges.
	  ReactionTyper typer = new ReactionTyper();

      if (compactComplexes && typer.matchBindingReaction(reaction)) {
          addProducts(null, reaction);
      } else {
          addSubstrates(rxnNode, reaction);
          addProducts(rxnNode, reaction);
      }
  }

	private void addEnzymaticReaction(EnzymaticReaction er)
	{
	  log.info("Extracting Enzymatic Reaction");

      if (compactEnzymes)
      {
          addCompactEnzymaticReactionNodes(er);
      }
      else
      {
          addFullEnzymaticReactionNodes(er);
      }
  }

  /**
   * Plain reactions are added first and enzymatic ones after; chemicals shared between them reuse
   * nodes through spidToNode.
   */
  private void addModel(BasePathway model)
  {
      Collection reactions = model.getReactions();
      Collection eReactions = model.getEReactions();

      Iterator rxnIter = reactions.iterator();

      while( rxnIter.hasNext() )
      {
          Reaction curRxn = (Reaction) rxnIter.next();
          Node rxnNode;

					// With compactComplexes on, binding reactions get a null reaction node. Their
					// chemicals are then added without any edges.
					if (compactComplexes && new ReactionTyper().matchBindingReaction(curRxn))
          {
              // A null node makes addChemicals add the chemicals without edges.
              rxnNode = null;
          }
          else {
              rxnNode = createReactionNode(curRxn, graph);
          }

          addReaction(rxnNode, curRxn);
      }

      Iterator eRxnIter = eReactions.iterator();

      while ( eRxnIter.hasNext() )
      {
      	EnzymaticReaction curERxn = (EnzymaticReaction) eRxnIter.next();
      	addEnzymaticReaction(curERxn);
      }
  }
  
  //method to iterate through reactions, involvedIn List, and add nodes + edges to graph
  private Collection addNamedChemical(String root, List involvedIn, int countIteration) throws PrivoFenDatabaseException
  {
		
		// The involved-in list holds beans, so each interaction is looked up by its spid before
		// its endpoints can be read.
		Iterator rxnIter = involvedIn.iterator();
		Collection interactions = new ArrayList();
		
		//load the NamedChemicalInteractions from InvolvedIn List
		while(rxnIter.hasNext())
		{
			PrivoFenEntityBean bean = (PrivoFenEntityBean)rxnIter.next();
			String eachSpid = bean.getSpid();
			NamedChemicalInteraction eachNCI = (NamedChemicalInteraction) entityManager.lookupBySpid(eachSpid);
			interactions.add(eachNCI);
		}
		
		Iterator iter = interactions.iterator();
		
		//2nd round of spids
		Collection level2Spids = new ArrayList();
		
		//extract the source and target NamedChemicals from rxnList, at level 1
  		//add nodes and edges for each
		while(iter.hasNext())
		{
			NamedChemicalInteraction eachNCI = (NamedChemicalInteraction)iter.next();
			NamedChemical source = eachNCI.getSourceNamedChemical();
			// With countIteration 2, only endpoints other than the root are collected; a neighbour
			// that shares several interactions with the root is collected once per interaction.
			if(!source.getSpid().equals(root) && countIteration == 2) {
				level2Spids.add(source.getSpid());
			}
			NamedChemical target = eachNCI.getTargetNamedChemical();
			if(!target.getSpid().equals(root) && countIteration == 2) {
				level2Spids.add(target.getSpid());
			}
			
			// Any countIteration other than 2 adds both endpoint nodes, at most one edge per
			// ordered pair, and the image-map links.
			if(!(countIteration == 2))
			{
				Node sourceNode = addChemical(source);
				Node targetNode = addChemical(target);
				
				//if(source and target nodes have already been joined) don't print edge.
				String spids = source.getSpid() + target.getSpid();
				
				if(!spidsToEdge.containsKey(spids)) {
					Edge edge = createEdge(INTERACTIONEDGE, sourceNode, targetNode, graph);
					spidsToEdge.put(spids, edge);
				}
				
                //hyperlink nodes
                LinkInfo slink = new LinkInfo();
                // The link carries the current level, so following it opens the next chemical at
                // the same depth.
                slink.setAttribute("href","viewChemicalDetails.action?spid=" + source.getSpid() + "&level=" + level);
                slink.setAttribute("alt", source.getName());
                // Putting the same node again replaces its earlier LinkInfo, which carries the
                // same spid and level.
                linkMap.put(sourceNode, slink);
                
                LinkInfo tlink = new LinkInfo();
                tlink.setAttribute("href","viewChemicalDetails.action?spid=" + target.getSpid() + "&level=" + level);
                tlink.setAttribute("alt", target.getName());
                linkMap.put(targetNode, tlink);
			}			
		}
		return level2Spids;
  }

  private void addSubstrates(Node rxnNode, Reaction reaction)
  {
      log.info("Extracting Left");
      Collection substrates = reaction.getLeft();
      addChemicals(substrates, rxnNode, SUBSTRATE, reaction);
  }

  private void addProducts(Node rxnNode, Reaction reaction)
  {
      log.info("Extracting Right");
      Collection products = reaction.getRight();
      addChemicals(products, rxnNode, PRODUCT, reaction);
  }

  private void addChemicals(Collection chems, Node target, int molType, Reaction reaction)
  {
      Iterator iter = chems.iterator();
      Chemical chem = null;
      Node node = null;
      Edge edge = null;

      // format key should be RXNSPID-CHEMSPID-(Edge Type)
      String edgeKey = null;

      while (iter.hasNext()){
      chem = (Chemical) iter.next();

      // The reaction and chemical spids form the key prefix; the role suffix is appended once the
      // edge exists.
      edgeKey = reaction.getSpid() + "-" + chem.getSpid() + "-";
			
			// hide ATP as substrate and ADP as product unless requested
			String chemSpid = chem.getSpid();
			// atp and adp must already be set, as _execute does before any entity is added.
			String atpSpid = this.atp.getSpid();
			String adpSpid = this.adp.getSpid();
			// ATP is hidden only on the left side and ADP only on the right; ATP listed as a
			// product, for example, is still drawn.
			boolean moleculeIsATPorADP = (chemSpid.equals(atpSpid) && molType == SUBSTRATE) || (chemSpid.equals(adpSpid) && molType == PRODUCT);		
			if (!showATP && moleculeIsATPorADP) {
				continue;
			}

      xdebug.logMsg(this, "Adding Molecule:  " + chem.getName() + ", spid:  " + chem.getSpid() );
      // The chemical node is added even when target is null, which is how compact binding
      // reactions show their products.
      node = addChemical(chem);

      if (target != null)
      {
      edge = null;

      // Product edges run from the reaction node to the chemical with an arrow; substrate edges
      // run from the chemical to the reaction node without one.
      if (molType == PRODUCT)
      {
      //Product edge...
      edge = createEdge(ARROW, target, node, graph);

      edgeKey += "product";
      }
      else if (molType == SUBSTRATE)
      {
      edge = createEdge(NOARROW, node, target, graph);

      edgeKey += "substrate";
      }
      else if(molType == AN_ENZYME)
      {
          //otherwise enzyme edge, not registered under an edge key
          createEdge(ENZYMEEDGE, node, target, graph);
      }

			// Only substrate and product edges are recorded, so getEdgeLines finds no other kind
			// of edge.
			if ( edge != null )
			{
				edgeKeyToEdge.put(edgeKey, edge);
			}

			}// if target
			}
    }

		/**
		 * The enzyme gets no node of its own; its name is shown in blue as a label on the
		 * reaction's first incoming edge.
		 */
		private void addCompactEnzymaticReactionNodes(EnzymaticReaction eRxn)
		{
			Chemical enzyme = eRxn.getEnzyme();
      log.debug("Adding Enzyme:  " + enzyme.getName() + ", spid:  " + enzyme.getSpid() );

      // This reaction node has zero size and is registered under the enzymatic reaction's spid.
      Node rxnNode = getEReactionNode(eRxn, enzyme.getName());
      addSubstrates(rxnNode, eRxn.getReaction());
      addProducts(rxnNode, eRxn.getReaction());

      // Incoming edges come from substrates, so when every substrate is missing or hidden there is
      // no edge and no label is added.
      Edge firstIn = rxnNode.firstInEdge();

      EdgeLabel edgelabel = new EdgeLabel(enzyme.getName());
			edgelabel.setPreferredPlacement((byte) 2);
			edgelabel.setTextColor(Color.blue);
			if (firstIn != null)
			{
				graph.getRealizer(firstIn).addLabel(edgelabel);
			}
		}

    private void addFullEnzymaticReactionNodes(EnzymaticReaction eRxn)
    {
        // This reaction node is not put into spidToNode, unlike the one from the compact form.
        Node rxnNode = createReactionNode(eRxn, graph);

        addSubstrates(rxnNode, eRxn.getReaction());
        addProducts(rxnNode, eRxn.getReaction());

        Chemical enzyme = eRxn.getEnzyme();

        xdebug.logMsg(this, "Adding Enzyme:  " + enzyme.getName() + ", spid:  " + enzyme.getSpid() );

        Node enzymeNode = addChemical(enzyme);

        // The enzyme edge runs from the enzyme node to the reaction node in the blue enzyme style.
        createEdge(ENZYMEEDGE, enzymeNode, rxnNode, graph);
    }

    /**Creates a node for a chemical, labelled with the chemical's name
     * and colored by its type, and registers it under the chemical's spid.
     *
     * @param type The kind of chemical (2=Protein, 3=SmallMolecule, 4=Complex,
     * 6=NamedChemical); other values give a white node.
     * @param tag Not used.
     * @param label Not used.
     */
    private Node createNode(Chemical chem, int type, Graph2D graph,
        String tag, String label) {
        // The graph's default node realizer is expected to be a ShapeNodeRealizer, because the
        // cast below depends on it.
        Node node = graph.createNode();

        // The label set here will be the _only_ thing displayed for a ShapeNodeRealizer.

        ShapeNodeRealizer r = (ShapeNodeRealizer) graph.getRealizer(node);

        NodeLabel nodelabel = r.getLabel();
        nodelabel.setAutoSizePolicy((byte) 0);

        //Set rectangle to fit name..
        nodelabel.setText(chem.getName());
        // The size is measured before the font size is set to 12, and the node takes that measured
        // size plus 30 in width; a label 70 wide gives a node 100 wide.
        nodelabel.calculateSize();
        nodelabel.setFontSize(12);

        // sets graphics size of node according to label, 30 is extra width
        graph.setSize(node, nodelabel.getWidth() + 30, nodelabel.getHeight());
        nodelabel.setAlignment((byte) 100);

        r.setShapeType((byte) 1);
        
    if (chem instanceof Complex)
    {
        ComplexImpl spComplex = (ComplexImpl) chem;

        boolean spFullyDefined = spComplex.isFullyDefined();

        // A fully defined complex gets a solid border and any other complex a dashed one.
        if (spFullyDefined)
        {
            r.setLineType(LineType.LINE_1);
        }
        else
        {
            r.setLineType(LineType.DASHED_1);
        }
    }
    else
    {
      r.setLineType(LineType.LINE_1);
    }

        Color color = null;
        
        switch (type) {
        case PROTEIN:
            color = Color.yellow;

            break;

        case SMALLMOL:
            color = new Color(0, 160, 255);

            break;

        case COMPLEX:
            color = new Color(255, 80, 0);

            break;
        
        case NAMEDCHEMICAL:
        	// Named chemicals among the requested ids are bright green, and neighbours pulled in
        	// by the level view are pale green.
        	if(this.ids.contains(chem.getSpid()))
        	{
                color = Color.green;
        	}else
         	{
        		color = new Color(203, 250, 184);
        	}

            break;

        default:
            color = Color.white;
            break;
        }

        r.setFillColor(color);

        spidToNode.put(chem.getSpid(), node);

        return node;
    }
    
    /**
     * The type, tag and label arguments are ignored; the node keeps the graph's default size until
     * getEReactionNode sets it to zero.
     */
    private Node createNode(EnzymaticReaction reaction, int type,
        Graph2D graph, String tag, String label) {
        Node reactionNode = graph.createNode();

        // register the node under the reaction's spid
        spidToNode.put(reaction.getSpid(), reactionNode);

        return reactionNode;
    }

    /**
     * A zero-size node shows the reaction as a bare junction where its edges meet. It is not put
     * into spidToNode, so getEntityCenterLocation and getEntitySize return null for it.
     */
    public Node createReactionNode(PrivoFenEntity reaction, LayoutGraph graph) {
        Node node = graph.createNode();
        graph.setSize(node, 0, 0);

        return node;
    }

    /**Creates either a substrate edge (Type 0, no arrow), a product edge
     * (Type 1, arrow), an edge that represents an enzyme's function with
     * a reaction (Type 2, Blue Edge) or an interaction edge (Type 3, dark Edge).
     */
    public Edge createEdge(int edgeType, Node node, Node parent, Graph2D graph) {
        // The default realizer is left as it was after each call, and an unknown type reuses
        // whichever style was last installed.
        switch (edgeType) {
        case NOARROW:
            graph.setDefaultEdgeRealizer(substrateEdgeRealizer);
            break;

        case ARROW:
            graph.setDefaultEdgeRealizer(productEdgeRealizer);
            break;

        case ENZYMEEDGE:
            graph.setDefaultEdgeRealizer(enzymeEdgeRealizer);
            break;
            
        case INTERACTIONEDGE:
            graph.setDefaultEdgeRealizer(darkEdgeRealizer);
            break;
            
        default:
            break;
        }

        // node is the edge's source and parent its target.
        Edge edge = graph.createEdge(node, parent);

        return edge;
    }

    private Node getEReactionNode(EnzymaticReaction enzymatic_reaction, String name)
    {
        Node rxnNode = createNode(enzymatic_reaction, EREACTION, graph, null, name);
        // A zero size makes the enzymatic reaction a bare junction, like plain reaction nodes.
        graph.setSize(rxnNode, 0, 0);

        spidToNode.put(enzymatic_reaction.getSpid(), rxnNode);

        return rxnNode;
    }
	
   private void initGraph()
   {
      log.info("Initializing Graph");
      graph = new Graph2D();
   }
    
   private void layoutGraph() throws Exception
   {
        // Circular layout is used only for named-chemical views with at least 10 registered nodes;
        // 9 nodes, or any non-named-chemical view, get hierarchic layout.
        if(this.spidToNode.size() >= 10 && this.linkMap != null)
        {
            Graph2DView view = new Graph2DView();
            // The view gives the layout an 800 by 1000 area, and fitContent fits the laid-out
            // graph to it.
            view.setPreferredSize(new Dimension(800,1000));
            view.setGraph2D(graph);

        	CircularLayouter layouter = new CircularLayouter();
        	layouter.setLayoutStyle(CircularLayouter.BCC_COMPACT);
        	
            layouter.doLayout(graph);
        	view.fitContent();
        }
        else
        {
            HierarchicLayouter layouter = new HierarchicLayouter();
            layouter.doLayout(graph);
        }
    }
    
  public void setNamedChemicalImageMap(String namedChemicalImageMap)
  {
	  this.namedChemicalImageMap = namedChemicalImageMap;
  }
  
  public String getNamedChemicalImageMap()
  {
	  return this.namedChemicalImageMap;
  }
  
  /***************
   * Given a string, getLabelText should print a string with the items seperated by an , and a carriage return.
   */
  public static String getLabelText(String text)
  {
	  // Both the comma and the space are delimiters, so "ATP synthase, alpha" becomes "ATP,"
	  // "synthase," "alpha" on three lines; a string of only delimiters gives "".
	  StringTokenizer st = new StringTokenizer(text, ", ");
	  StringBuffer sb = new StringBuffer();
	  
	  while(st.hasMoreTokens())
	  {
		  sb.append(st.nextToken());
		  if(st.hasMoreTokens())
		  {
			  sb.append(",");
			  sb.append("\n");
		  }
	  }
	  return sb.toString();
  }
  
    public GraphLayout getGraph()
	{
		// do not return graph until done
		if (done)
        {
            return (graph);
        }

        return (null);
	}

    public void saveGraph(String fileName, String imageFormat) {
        try {
            // The format is used both as the file extension and to choose the writer, for example
            // "diagram" plus "svg" gives diagram.svg.
            String fullname = fileName + "." + imageFormat;

            FileOutputStream fos = new FileOutputStream(fullname);
            try {
                log.info("Saving " + fullname);
                write(fos, imageFormat);
                fos.flush();
            } finally {
                // The stream is closed even if writing fails; any failure is rethrown as an
                // InternalError.
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new InternalError(e.toString());
        }
    }

    public Graph2D getGraphics() {
        return graph;
    }

    public void setSessionAttribute(HttpSession session) {
        Graph2D graph = getGraphics();
        // Stores the graph under "graph", which is null if init has not run yet.
        session.setAttribute("graph", graph);
    }

    public void initGUI() throws Exception {
        substrateEdgeRealizer = new PolyLineEdgeRealizer();
        substrateEdgeRealizer.setLineType(LineType.LINE_3);
        substrateEdgeRealizer.setArrow(Arrow.NONE);

        productEdgeRealizer = new PolyLineEdgeRealizer();
        productEdgeRealizer.setLineType(LineType.LINE_3);
        productEdgeRealizer.setArrow(Arrow.DELTA);

        enzymeEdgeRealizer = new PolyLineEdgeRealizer();
        enzymeEdgeRealizer.setLineType(LineType.LINE_3);
        enzymeEdgeRealizer.setArrow(Arrow.NONE);
        enzymeEdgeRealizer.setLineColor(Color.blue);

        darkEdgeRealizer = new PolyLineEdgeRealizer();
        darkEdgeRealizer.setLineType(LineType.LINE_2);
        darkEdgeRealizer.setArrow(Arrow.STANDARD);
        darkEdgeRealizer.setLineColor(Color.black);

        // The substrate style is the default until the first call to createEdge replaces it.
        graph.setDefaultEdgeRealizer(substrateEdgeRealizer);
    }

    public void init() throws Exception {
        // The graph must exist before initGUI, because initGUI sets its default edge realizer.
        initGraph();

        // log the data provider keys of the new graph
        Object[] keys = graph.getDataProviderKeys();

        for (int i = 0; i < keys.length; i++) {
            Object key = keys[i];
            log.debug("key: " + key);
        }

        initGUI();
    }

    public Point2D getEntityCenterLocation(String spid)
    {
        Point2D center = new Point2D.Float();

        Node node = (Node) spidToNode.get(spid);
        log.debug("getEntityCenterLocation node: " + node);

        // Returns null for spids with no registered node, such as plain reaction nodes.
        if(node != null)
        {
            center.setLocation(graph.getCenterX(node), graph.getCenterY(node));
            
            return center;
        }
        else
            return null;
    }

    /**
     * The format is matched ignoring case; an unknown format throws before anything is written,
     * and a null dest only selects the handler.
     */
    public void write(OutputStream dest, String format) throws Exception {
      IOHandler iohandler = null;

      if (format.equalsIgnoreCase("gif")) {
         iohandler = new GIFIOHandler();
         log.debug("Writing GIF");
      }
      else if(format.equalsIgnoreCase("gml"))
      {
          iohandler = new GMLIOHandler();
          log.debug("Writing GML");
      }
     else if(format.equalsIgnoreCase("svg"))
      {
      	iohandler = new SVGIOHandler();
      	log.debug("Writing SVG");
      	
      	HttpLinksEnhancer enhancer = new HttpLinksEnhancer();
      	((SVGIOHandler) iohandler).setSVGDOMEnhancer(enhancer);
      	
      	//create the HTML links for the SVG image
      	Iterator it_spids = spidToNode.keySet().iterator();
      	// Every registered node, enzymatic-reaction nodes included, is linked to the chemical
      	// details page for its spid.
      	String view_chemical_url = "/viewChemicalDetails.action";
      	while(it_spids.hasNext())
      	{
      		String spid = (String)it_spids.next();
      		Node chem_node = (Node) spidToNode.get(spid);
      		
      		if(chem_node != null)
      		{
      			enhancer.addLink(chem_node, view_chemical_url + "?spid=" + spid);
      			log.debug("linking node " + spid + " to url: " + view_chemical_url + "?spid=" + spid);
      		}
      	}
      }
      else if (format.equalsIgnoreCase("jpg")) {         
    	 iohandler = new JPGIOHandler();
    	 log.debug("Writing JPG");
      }
      else {
         throw new InternalError("Unsupported graph output format (" + format + ")");
      }

      if (dest != null) {
         iohandler.write(graph, dest);
      }
   }

    public double getDiagramWidth()
    {
        // The bounding box covers the whole graph as laid out, so this is meaningful only after
        // layoutGraph.
        return graph.getBoundingBox().getWidth();
    }
    
    public double getDiagramHeight()
    {
        return graph.getBoundingBox().getHeight();
    }
    
    public Dimension getEntitySize(String spid)
    {
        Dimension size = new Dimension();
        Node node = (Node)spidToNode.get(spid);

        if(node != null)
        {
            size.setSize(graph.getWidth(node), graph.getHeight(node));
        }
        else
            return null;

       return size;
    }

    public Point2D[] getEdgeLines(String edgeKey)
    {
        // The key must match the form built in addChemicals, for example
        // reactionSpid-chemicalSpid-product.
        Edge edge = (Edge)edgeKeyToEdge.get(edgeKey);
        
        if (edge == null)
        {
            log.debug("could not retrieve an edge with key : " + edgeKey);

            return null;
        }

        EdgeLayout edgeLayout = graph.getEdgeLayout(edge);
        int numPoints = edgeLayout.pointCount();

        Point2D [] lines = new Point2D.Double[numPoints];

        // The points are copied as doubles in the order the edge layout holds them.
        for (int i = 0; i < numPoints; i++)
        {
            YPoint ypoint = edgeLayout.getPoint(i);
            lines[i] = new Point2D.Double(ypoint.getX(), ypoint.getY());
        }

        return lines;
    }
}
