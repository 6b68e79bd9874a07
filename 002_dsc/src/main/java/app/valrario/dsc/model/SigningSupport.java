/*
 * Gathers the state for signing one piece of content. It holds the PDFSignatureProperties and
 * PDFSigningSupport objects, and strings for serial number, server date, content hash, type, id,
 * purpose and the PKCS#7 response. Flags mark whether it is verified, custom-signed or visible.
 * The class has no logic. After the no-argument constructor, the object fields and strings are
 * null and the flags false, and they change only through setters.
 */
package app.valrario.dsc.model;

public class SigningSupport {
	private PDFSignatureProperties pdfSignatureProperties;
	private PDFSigningSupport pdfSigningSupport;
	private String serialNumber;
	private String serverDate;
	/**
	 * Kept as a string; nothing here records which hash algorithm or text encoding produced it.
	 */
	private String contentHash;
	private String contentType;
	private String contentId;
	private String purpose;
	/**
	 * Held as a string rather than bytes, so how the PKCS#7 data is encoded is decided by the code
	 * that sets and reads it.
	 */
	private String pkcs7Response;
	private boolean verified;
	private boolean customSign;
	private boolean visible;

	public SigningSupport() {
		super();
	}

	public String getContentHash() {
		return contentHash;
	}

	public void setContentHash(String contentHash) {
		this.contentHash = contentHash;
	}

	public PDFSignatureProperties getPdfSignatureProperties() {
		return pdfSignatureProperties;
	}

	public void setPdfSignatureProperties(PDFSignatureProperties pdfSignatureProperties) {
		this.pdfSignatureProperties = pdfSignatureProperties;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getServerDate() {
		return serverDate;
	}

	public void setServerDate(String serverDate) {
		this.serverDate = serverDate;
	}

	public String getPkcs7Response() {
		return pkcs7Response;
	}

	public void setPkcs7Response(String pkcs7Response) {
		this.pkcs7Response = pkcs7Response;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public PDFSigningSupport getPdfSigningSupport() {
		return pdfSigningSupport;
	}

	public void setPdfSigningSupport(PDFSigningSupport pdfSigningSupport) {
		this.pdfSigningSupport = pdfSigningSupport;
	}

	public boolean isCustomSign() {
		return customSign;
	}

	public void setCustomSign(boolean customSign) {
		this.customSign = customSign;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
