/*
 * Response holder for a signing request's XML, its CRL files, per-item PDF signing data and its
 * purpose, plus error fields. setRequestOutputModel fills the four data fields from a
 * RequestOutputModel, while the caller sets the error fields separately.
 */
package app.valrario.dsc.json.model;

import app.valrario.dsc.model.CrlFileModel;
import app.valrario.dsc.model.RequestOutputModel;
import app.valrario.dsc.model.SigningSupport;

import java.util.Map;

public class RequestOutputJsonModel {
	private String requestXml;
	private Map<Integer, CrlFileModel> crlFiles;
	private Map<String, SigningSupport> pdfHashMap;
	private String purpose;
	/**
	 * Defaults to false, so a response counts as successful unless setError(true) is called.
	 */
	private boolean error;
	private String errorDesc;
	private String errorType;
	
	public RequestOutputJsonModel() {
		//default constructor
	}
	
	/**
	 * Reads the four values through the source model's getters and stores what they return. A null
	 * argument throws NullPointerException. The error fields are left as they were, so it does not
	 * matter whether this runs before or after setError.
	 */
	public void setRequestOutputModel(RequestOutputModel requestOutputModel) {
		this.setRequestXml(requestOutputModel.getRequestXml());
		this.setCrlFiles(requestOutputModel.getCrlFiles());
		this.setPdfHashMap(requestOutputModel.getPdfHashMap());
		this.setPurpose(requestOutputModel.getPurpose());
	}

	public String getRequestXml() {
		return requestXml;
	}

	public Map<Integer, CrlFileModel> getCrlFiles() {
		return crlFiles;
	}

	public Map<String, SigningSupport> getPdfHashMap() {
		return pdfHashMap;
	}

	public String getPurpose() {
		return purpose;
	}

	public boolean isError() {
		return error;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setRequestXml(String requestXml) {
		this.requestXml = requestXml;
	}

	public void setCrlFiles(Map<Integer, CrlFileModel> crlFiles) {
		this.crlFiles = crlFiles;
	}

	public void setPdfHashMap(Map<String, SigningSupport> pdfHashMap) {
		this.pdfHashMap = pdfHashMap;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}	
	
}
