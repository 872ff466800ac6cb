/*
 * A URL entry form that checks a PrivoFen web-service endpoint and, once the endpoint is accepted,
 * hands it to both the controller and the graphics model. validateConnectionDetails builds a
 * service stub for the typed URL and accepts the URL only when the service reports its database
 * alive, storing it on success. connectionSuccessful then hides the form and passes the stored URL
 * on. The form registers itself as an observer of the model when it is built.
 */
package org.privofen.navigator;

import java.net.URL;

import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;
import org.privofen.axis.navigator.ws.PrivoFen;
import org.privofen.axis.navigator.ws.PrivoFenService;
import org.privofen.axis.navigator.ws.PrivoFenServiceLocator;

public class ConnectionForm extends URLEntry {
	
	protected static Logger log = Logger.getLogger(ConnectionForm.class);
	protected GraphicsViewController controller;
	protected GraphicsModel graphicsModel;

	private URL connectURL;
	
	public ConnectionForm(GraphicsViewController controller, GraphicsModel graphicsModel) throws UnsupportedLookAndFeelException {
		super();
		this.controller = controller;
		this.graphicsModel = graphicsModel;
		this.graphicsModel.addObserver(this);
	}

	protected void connectionSuccessful(URLEntry urlEntry) {
		urlEntry.setVisible(false);
		// Must follow a successful validateConnectionDetails, because that is the only place
		// connectURL gets set in this class.
		controller.setCurrentServiceURL(connectURL);
		graphicsModel.setInstanceAddress(connectURL.toString());						
	}
	
	protected boolean validateConnectionDetails(String url) {
		// Stays false for a null URL, a malformed URL, any service or call failure (logged below),
		// or a database reported as not alive.
		boolean succeed = false;
		PrivoFen privofen;
		PrivoFenService service;
		URL endpoint;
		
		try {
			service = new PrivoFenServiceLocator();
			privofen = null;
			if (url != null) {
				endpoint = new URL(url);
				privofen = service.getnavigator(endpoint);
				if (privofen.isDatabaseAlive()) {										
						setConnectURL(endpoint);
						succeed = true;
				}
			}
					
		} catch (Exception e) {
			log.error("Cannot connect to PrivoFen web service.",e);
		}
										
		return succeed;
	}
	
	public void setConnectURL(URL connectURL) {
		this.connectURL = connectURL;
	}
		
}
