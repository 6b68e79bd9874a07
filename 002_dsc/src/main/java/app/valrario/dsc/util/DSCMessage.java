package app.valrario.dsc.util;

/**
 * Messages shown to the user.
 */
public class DSCMessage {

	/**
	 * Generic text that carries no detail of the failure behind it.
	 */
	public static final String GLOBAL_MESSAGE = "Unable to process the certificate. Please try again or contact the administrator.";
}
