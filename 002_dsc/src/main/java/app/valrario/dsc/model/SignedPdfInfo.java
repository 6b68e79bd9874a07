/*
 * Collects what is known about one signature in a PDF. The signature details are strings such as
 * reason, signer name, filter, sub-filter, contact info and signed date. Flags record
 * whole-document coverage, self-signing and document verification. It also holds the
 * CertificateDetails, several message and status strings, and an error flag with an optional
 * Exception. It is a plain holder with no logic: each getter returns its field and each setter
 * overwrites it.
 */
package app.valrario.dsc.model;

public class SignedPdfInfo {
	private String entries;
	private String reason;
	private String signerName;
	private String subFilter;
	private String filter;
	private String contactInfo;
	private String signedDate;
	private boolean coversWholeDocument;// determines if it is partial or full
										// signing
	private boolean isSelfSigned;
	private boolean documentVerified;
	private CertificateDetails certificateDetails;
	private String msg;
	/**
	 * The certificate status and certificate message are kept apart from documentMsg and from the
	 * general msg, so each part of a check can report its own text.
	 */
	private String certificateStatus;
	private String certificateMsg;
	private String documentMsg;
	/**
	 * The exception and the error flag are independent fields; setting one does not set the other,
	 * so a reader cannot assume they agree.
	 */
	private Exception exception;
	private boolean error;

	public String getEntries() {
		return entries;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setEntries(String entries) {
		this.entries = entries;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getSignerName() {
		return signerName;
	}

	public void setSignerName(String signerName) {
		this.signerName = signerName;
	}

	public String getSubFilter() {
		return subFilter;
	}

	public void setSubFilter(String subFilter) {
		this.subFilter = subFilter;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getSignedDate() {
		return signedDate;
	}

	public void setSignedDate(String signedDate) {
		this.signedDate = signedDate;
	}

	public boolean isCoversWholeDocument() {
		return coversWholeDocument;
	}

	public void setCoversWholeDocument(boolean coversWholeDocument) {
		this.coversWholeDocument = coversWholeDocument;
	}

	public boolean isSelfSigned() {
		return isSelfSigned;
	}

	public void setSelfSigned(boolean isSelfSigned) {
		this.isSelfSigned = isSelfSigned;
	}

	public boolean isDocumentVerified() {
		return documentVerified;
	}

	public void setDocumentVerified(boolean documentVerified) {
		this.documentVerified = documentVerified;
	}

	public CertificateDetails getCertificateDetails() {
		return certificateDetails;
	}

	public void setCertificateDetails(CertificateDetails certificateDetails) {
		this.certificateDetails = certificateDetails;
	}

	public String getCertificateStatus() {
		return certificateStatus;
	}

	public void setCertificateStatus(String certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

	public String getCertificateMsg() {
		return certificateMsg;
	}

	public void setCertificateMsg(String certificateMsg) {
		this.certificateMsg = certificateMsg;
	}

	public String getDocumentMsg() {
		return documentMsg;
	}

	public void setDocumentMsg(String documentMsg) {
		this.documentMsg = documentMsg;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * Builds one bracketed line by string concatenation over every field, so null fields print as
	 * the word null, and certificateDetails and exception print through their own toString.
	 */
	@Override
	public String toString() {
		return "SignedPdfInfo [entries=" + entries + ", reason=" + reason + ", signerName=" + signerName
				+ ", subFilter=" + subFilter + ", filter=" + filter + ", contactInfo=" + contactInfo + ", signedDate="
				+ signedDate + ", coversWholeDocument=" + coversWholeDocument + ", isSelfSigned=" + isSelfSigned
				+ ", documentVerified=" + documentVerified + ", certificateDetails=" + certificateDetails + ", msg="
				+ msg + ", certificateStatus=" + certificateStatus + ", certificateMsg=" + certificateMsg
				+ ", documentMsg=" + documentMsg + ", exception=" + exception + ", error=" + error + "]";
	}

}
