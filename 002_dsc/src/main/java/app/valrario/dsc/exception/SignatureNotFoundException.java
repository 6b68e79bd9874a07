package app.valrario.dsc.exception;

/**
 * Exception is thrown if the document holds no signature.
 */
public class SignatureNotFoundException extends DSCUserException {

	private static final long serialVersionUID = 1L;

	/**
	 * Raised by SignedPdfUtil.removeSignature when there is no AcroForm or no signature field.
	 */
	public SignatureNotFoundException(String msg) {
		super(msg);
	}
}
