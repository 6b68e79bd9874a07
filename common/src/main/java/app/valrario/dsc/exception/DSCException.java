package app.valrario.dsc.exception;

/**
 * Raised when the DSC library fails for a reason the user cannot correct.
 */
public class DSCException extends Exception {

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	public DSCException(String msg) {
		super(msg);
	}

	public DSCException(String msg, Throwable t) {
		super(msg, t);
	}
}
