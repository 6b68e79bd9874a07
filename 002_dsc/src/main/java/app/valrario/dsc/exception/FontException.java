/*
 * Checked exception for font errors, so callers must catch or declare it.
 */
package app.valrario.dsc.exception;

public class FontException extends Exception{

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves both message and cause null.
	 */
	public FontException() {
	}

	public FontException(String msg, Throwable t) {
		super(msg, t);
	}

	public FontException(String msg) {
		super(msg);
	}

	public FontException(Throwable t) {
		super(t);
	}
	
}
