package app.valrario.dsc.exception;

/**
 * Base class Exception for errors which can be corrected with inputs from the user.
 */
public class DSCUserException extends Exception {
	/**
	 * Checked exception, so callers must catch it or declare it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Don't use this constructor to ensure meaningful messages
	 */
	public DSCUserException() {
	}

	public DSCUserException(String msg, Throwable t) {
		super(msg, t);
	}

	public DSCUserException(String msg) {
		super(msg);
	}

	public DSCUserException(Throwable t) {
		super(t);
	}
}
