/*
 * Handles the navigator's menu commands. Connect opens a form bound to the main frame's graphics
 * model, Exit and Fit in Window delegate to the main frame, and Add spid asks the user for an
 * identifier and loads it from the web service. A lookup walks the entity graph two hops out from
 * the entered spid and hands every summary found to the model. The model adds them to its sets and
 * redraws. Lookups use the URL last stored through setCurrentServiceURL, and setView must be
 * called before any action arrives.
 */
package org.privofen.navigator;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UnsupportedLookAndFeelException;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;
import org.privofen.axis.navigator.ws.PrivoFen;
import org.privofen.axis.navigator.ws.PrivoFenEntitySummary;
import org.privofen.axis.navigator.ws.PrivoFenService;
import org.privofen.axis.navigator.ws.PrivoFenServiceLocator;

public class GraphicsViewController implements MainViewController {
	
	protected static Logger log = Logger.getLogger(GraphicsViewController.class);
	private JFrame jframe;
	private NavigatorMainFrame graphicsView;
	private URL currentServiceURL;

	public void setCurrentServiceURL(URL currentServiceURL) {
		this.currentServiceURL = currentServiceURL;
	}

	public void setView(NavigatorMainFrame view) {
		graphicsView = view;
	}
	
	public void actionPerformed(ActionEvent actionEvent) {
		URLEntry connectForm;

		// Commands are compared as strings; an unknown command falls through every branch and does
		// nothing.
		if (actionEvent.getActionCommand().equals(MainViewController.ACTION_PRIVOFEN_CONNECT)) {
			try {
				connectForm = new ConnectionForm(this, graphicsView.getGraphicsModel());
				connectForm.setVisible(true);
			} catch (UnsupportedLookAndFeelException e) {
				e.printStackTrace();
				// A look-and-feel failure while building the form is fatal: the stack trace is
				// printed and the JVM exits with status 10.
				System.exit(10);
			}
		} else if (actionEvent.getActionCommand().equals(MainViewController.ACTION_PRIVOFEN_EXIT)) {
			
			graphicsView.exit();
		
		} else if (actionEvent.getActionCommand().equals(MainViewController.ACTION_EDIT_ADD_SPID)) {
			
			String spid = (String) JOptionPane.showInputDialog(
			jframe,
			"Enter an identifier to lookup and \n"
				+ "display a PrivoFen entity: ",
				"PrivoFen Navigator - Enter Spid value",
				JOptionPane.PLAIN_MESSAGE,
				null,
				null,
				"");
								
			// Accepts 1 to 14 characters. A cancelled dialog returns null, and null, empty or
			// longer input is dropped without a message.
			if ( (spid != null) && ( (spid.length() > 0) && (spid.length() < 15) ) ) {
		
				boolean isInTotalSet = graphicsView.getGraphicsModel().isInTotalSet(spid);
			
				// A spid already in the total set is not fetched again, and nothing is shown or
				// redrawn.
				if (isInTotalSet == false) {
					ArrayList summaryList = getSummaryListFromWebService(spid);
					
					// The list is empty only when the entered spid itself did not load, because
					// without its summary there are no neighbours to visit.
					if (summaryList.size() != 0) {
						graphicsView.getGraphicsModel().populateTotalSet(summaryList);
					} else {
						spidNotFoundMessage();
					}
				}
			}
			
		} else if (actionEvent.getActionCommand().equals(MainViewController.ACTION_VIEW_FIT_IN_WINDOW)) {
			
			graphicsView.fitInWindow();
			
		}
			
	}


	/**
	 * Returns the entered spid's summary, then for each spid it connects to, that summary followed
	 * by those it connects to. Duplicates stay: if A connects to B and C, and B connects to A, the
	 * list is A, B, A, C. populateTotalSet later keeps the first summary per spid. A failed single
	 * lookup drops that entry, and a failure getting the stub is logged and returns the list built
	 * so far.
	 */
	private ArrayList getSummaryListFromWebService(String spid) {
		PrivoFenEntitySummary summary;
		PrivoFenService service;
		PrivoFen privofen;
		String[] connectsToSpids;
		PrivoFenEntitySummary summary1;
		PrivoFenEntitySummary summary2;
		String[] connectsToSpids1;
		
		service = new PrivoFenServiceLocator();
		privofen = null;
		ArrayList summaryList = new ArrayList();

		try {
			privofen = service.getnavigator(currentServiceURL);

			if (privofen != null) {
		
				summary = getSummaryData(spid, privofen);
		
				// A failed lookup returns null; that entry is skipped and the walk goes on with
				// the remaining spids.
				if (summary != null && summary.getSpid() != null) {
					summaryList.add(summary);
				}
					
				connectsToSpids = null;
				if (summary != null && summary.getConnectsTo() != null)
				connectsToSpids = summary.getConnectsTo();
					
				if (connectsToSpids != null ) {
					for (int i = 0; i < connectsToSpids.length ; i++) {

						summary1 = getSummaryData(connectsToSpids[i], privofen);
						if (summary1 != null && summary1.getSpid() != null) {
							summaryList.add(summary1);
						}
					
						connectsToSpids1 = null;
						if (summary1 != null && summary1.getConnectsTo() != null)
							connectsToSpids1 = summary1.getConnectsTo();
							
						if (connectsToSpids1 != null) {
							for (int j = 0; j < connectsToSpids1.length ; j++) {
							
								summary2 = getSummaryData(connectsToSpids1[j], privofen);
								if (summary2 != null && summary2.getSpid() != null) {
									summaryList.add(summary2);
								}
							}
						}
					}
				}
		
			}
			
		} catch (ServiceException e) {
			log.error(this.getClass().toString() + " Service Exception: " + e.toString());
		} catch (Exception e) {
			log.error(this.getClass().toString() + " Other Exceptions: " + e.toString());
		}
		
		return summaryList;
	}
	
	private PrivoFenEntitySummary getSummaryData(String spid, PrivoFen privofen) {
		PrivoFenEntitySummary summary = null;
			try {
				// Any exception from the remote query is logged and turned into a null result, so
				// callers need only a null check.
				summary = privofen.queryBySpid(spid);
			} catch (RemoteException e) {
				log.error(this.getClass().toString() + " Remote Exception: " + e.toString());
			} catch (Exception e) {
				log.error(this.getClass().toString() + " Other Exceptions: " + e.toString());
			}
		return summary;
	}
	
	private void spidNotFoundMessage() {
	JOptionPane.showMessageDialog(
	jframe, 
	"Your entered spid was not found.",
	"Navigator PrivoFen - Error Message",
	JOptionPane.ERROR_MESSAGE);
	
	}
}
