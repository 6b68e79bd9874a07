/*
 * Response holder for a list of CertificateModel entries together with an error flag, description
 * and type.
 */
package app.valrario.dsc.json.model;

import app.valrario.dsc.model.CertificateModel;

import java.util.List;

public class Certificates {
	/**
	 * Null until set; the setter stores the list reference it is given.
	 */
	private List<CertificateModel> certificateList;
	private boolean error;
	private String errorDesc;
	private String errorType;

	
	public List<CertificateModel> getCertificateList() {
		return certificateList;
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
	public void setCertificateList(List<CertificateModel> certificateList) {
		this.certificateList = certificateList;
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
