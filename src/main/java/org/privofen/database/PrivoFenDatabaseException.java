/*
 * Database-layer checked exception that holds an optional wrapped exception, a message and an
 * integer error code. The int-code constructors turn the code into a fixed message through
 * lookUpErrorCode. getMessage returns only that stored message, which toString and the error
 * methods reuse. error logs this exception and then every wrapped exception down the chain, and
 * toString appends the wrapped exception after a newline.
 */
package org.privofen.database;

import org.apache.log4j.Logger;

public class PrivoFenDatabaseException extends Exception {

	/**
	 * No message is set here, so getMessage returns null. _errorCode keeps its default 0, which
	 * equals SPID_DOES_NOT_EXIST.
	 */
	public PrivoFenDatabaseException(Exception e) {
		_embedded = e;
	}

	public PrivoFenDatabaseException(Exception e, String message){
		_embedded = e;
		setErrorMessage(message);
	}

	public PrivoFenDatabaseException(String message) {
		setErrorMessage(message);
	}

	public PrivoFenDatabaseException(Exception e, int errorCode) {
		_embedded = e;
		// Code 1 gives "Class Cast Exception"; any code other than 0, 1 or 2 gives "Undefined
		// Error Code".
		String msg = lookUpErrorCode(errorCode);
		_errorCode=errorCode;
		setErrorMessage(msg);
	}

	public PrivoFenDatabaseException(int errorCode) {
		String msg = lookUpErrorCode(errorCode);
		_errorCode=errorCode;
		setErrorMessage(msg);
	}

	private void setErrorMessage(String msg) {
		_errorMessage = msg;
	}


	public String getMessage() {
		return _errorMessage;
	}

	public int getErrorCode() {
		return _errorCode;
	}

	private String lookUpErrorCode(int errorCode) {
		if (errorCode == SPID_DOES_NOT_EXIST) {
			return new String("SPID does not exist in database");
		} else if (errorCode == CLASS_CAST_EXCEPTION) {
			return new String("Class Cast Exception");
		} else if (errorCode == NO_SUCH_OBJECT_EXCEPTION) {
			return new String("object does not exist in the database");
		} else {
			return new String("Undefined Error Code");
		}
	}

	public Exception getEmbeddedException() {
		return _embedded;
	}

	/**
 	 * Log.error this exception and embedded exceptions to log4j Logger
 	 */
	public void error(Logger log4jlog) {
		this.error("",log4jlog);
	}
	/**
 	 * Log.error this exception and embedded exceptions to
 	 * log4j Logger with given message.
 	 */
	public void error(String msg, Logger log4jlog) {
		// Logs this exception, then walks the embedded chain, recursing into nested
		// PrivoFenDatabaseExceptions.
		log4jlog.error(msg, this);
		if (_embedded!= null) {
			// A nested exception of this type logs itself and then recurses into its own embedded
			// exception, so the message is logged once at each level.
			if (_embedded instanceof PrivoFenDatabaseException) {
				((PrivoFenDatabaseException) _embedded).error(msg,log4jlog);
			} else {
				log4jlog.error(msg, _embedded);
			}
		}
	}

	public String toString(){
		// Throwable.toString calls getMessage through getLocalizedMessage, so this shows the
		// stored message, or only the class name when it is null.
		String result=super.toString();
		if (_embedded !=null){
			result +="\n";
			result +=_embedded;
		}
		return result;
	}

	private String _errorMessage;
	private int _errorCode;  private Exception _embedded;
	public static final int SPID_DOES_NOT_EXIST = 0;
	public static final int CLASS_CAST_EXCEPTION = 1;
	public static final int NO_SUCH_OBJECT_EXCEPTION = 2;
}
