/*
 * Carries the inputs for one request as plain mutable state. That state is text entries and PDF
 * signature properties keyed by string, a set of string fields and an OCSP flag. Every setter
 * assigns its field and returns the same instance, so calls chain into one expression, for example
 * new RequestInputModel().setPurpose(p).setCheckOcsp(true). Getters return the stored references
 * as they are, so a map read back is the same map that was set, and changes to it show through the
 * model. No field is initialised, so unset fields read null and checkOcsp reads false.
 */
package app.valrario.dsc.model;

import java.util.Map;

public class RequestInputModel {

	/**
	 * Keyed by string with plain string values; the model never copies the map.
	 */
	private Map<String, String> textInput;
	/**
	 * Same key type as textInput, but each value is a PDFSignatureProperties rather than a string.
	 */
	private Map<String, PDFSignatureProperties> pdfInput;
	private String randomString;
	private String serialNumber;
	private String serverDate;
	private String purpose;
	private String transactionId;
	/**
	 * Stored as a raw string; this class neither parses nor checks it.
	 */
	private String revocationRequestXml;
	/**
	 * The primary and secondary CRL web-service addresses are two independent strings, and nothing
	 * here requires either one to be set.
	 */
	private String crlWebServiceUrl;
	private String crlWebServiceUrlSecondary;
	private boolean checkOcsp;

	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Setters return this rather than void, which is what lets the chained style work; a new
	 * setter should keep the same shape.
	 */
	public RequestInputModel setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
		return this;
	}

	public String getServerDate() {
		return serverDate;
	}

	public RequestInputModel setServerDate(String serverDate) {
		this.serverDate = serverDate;
		return this;
	}

	public String getPurpose() {
		return purpose;
	}

	public RequestInputModel setPurpose(String purpose) {
		this.purpose = purpose;
		return this;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public RequestInputModel setTransactionId(String transactionId) {
		this.transactionId = transactionId;
		return this;
	}

	public boolean isCheckOcsp() {
		return checkOcsp;
	}

	public RequestInputModel setCheckOcsp(boolean checkOcsp) {
		this.checkOcsp = checkOcsp;
		return this;
	}

	public String getRevocationRequestXml() {
		return revocationRequestXml;
	}

	public RequestInputModel setRevocationRequestXml(String revocationRequestXml) {
		this.revocationRequestXml = revocationRequestXml;
		return this;
	}

	public String getCrlWebServiceUrl() {
		return crlWebServiceUrl;
	}

	public RequestInputModel setCrlWebServiceUrl(String crlWebServiceUrl) {
		this.crlWebServiceUrl = crlWebServiceUrl;
		return this;
	}

	public String getCrlWebServiceUrlSecondary() {
		return crlWebServiceUrlSecondary;
	}

	public RequestInputModel setCrlWebServiceUrlSecondary(String crlWebServiceUrlSecondary) {
		this.crlWebServiceUrlSecondary = crlWebServiceUrlSecondary;
		return this;
	}

	public Map<String, String> getTextInput() {
		return textInput;
	}

	public RequestInputModel setTextInput(Map<String, String> textInput) {
		this.textInput = textInput;
		return this;
	}

	public Map<String, PDFSignatureProperties> getPdfInput() {
		return pdfInput;
	}

	public RequestInputModel setPdfInput(Map<String, PDFSignatureProperties> pdfInput) {
		this.pdfInput = pdfInput;
		return this;
	}

	public String getRandomString() {
		return randomString;
	}

	public RequestInputModel setRandomString(String randomString) {
		this.randomString = randomString;
		return this;
	}

}
