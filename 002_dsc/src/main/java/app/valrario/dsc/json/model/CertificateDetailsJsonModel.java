/*
 * Response holder for one CertificateDetails plus an error flag, description and type, so a single
 * reply can carry the details or a failure.
 */
package app.valrario.dsc.json.model;

import app.valrario.dsc.model.CertificateDetails;

public class CertificateDetailsJsonModel {
	private CertificateDetails certifcateDetails;
	private boolean error;
	private String errorDesc;
	/**
	 * A plain string; this class does not restrict it to any set of values.
	 */
	private String errorType;
	
	public CertificateDetails getCertifcateDetails() {
		return certifcateDetails;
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
	public void setCertifcateDetails(CertificateDetails certifcateDetails) {
		this.certifcateDetails = certifcateDetails;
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
