package app.valrario.dsc.exception;

/**
 * Exception is thrown if the Certificate Chain is not available
 */
public class CertificateChainNotFoundException extends DSCUserException {

	private static final long serialVersionUID = 1L;

	/**
	 * Extends DSCUserException, so a missing chain is reported as an error the user can correct.
	 */
	public CertificateChainNotFoundException(String msg) {
		super(msg);
	}

	public CertificateChainNotFoundException(String msg, Throwable t) {
		super(msg, t);
	}

	public CertificateChainNotFoundException(Throwable t) {
		super(t);
	}
}
