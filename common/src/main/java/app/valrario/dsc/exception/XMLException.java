package app.valrario.dsc.exception;

/**
 * Raised when XML cannot be marshalled, unmarshalled, signed or its signature checked.
 */
public class XMLException extends Exception {

	/**
	 * Extends Exception, not DSCException, so catching DSCException does not catch it.
	 */
	private static final long serialVersionUID = 1L;

	public XMLException(String msg) {
		super(msg);
	}

	public XMLException(String msg, Throwable t) {
		super(msg, t);
	}
}
