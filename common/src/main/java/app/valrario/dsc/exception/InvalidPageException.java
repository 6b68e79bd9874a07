package app.valrario.dsc.exception;

/**
 * Raised when the page asked for is not in the document; the user can correct it.
 */
public class InvalidPageException extends DSCUserException {

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	public InvalidPageException(String msg) {
		super(msg);
	}

	public InvalidPageException(String msg, Throwable t) {
		super(msg, t);
	}
}
