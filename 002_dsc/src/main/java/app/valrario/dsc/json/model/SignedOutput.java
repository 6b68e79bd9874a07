/*
 * Response holder for signed results keyed by string, together with an error flag, description and
 * type.
 */
package app.valrario.dsc.json.model;

import app.valrario.dsc.model.SigningSupport;

import java.util.Map;

public class SignedOutput {
	/**
	 * Null until set; the setter stores the map reference it receives.
	 */
	private Map<String, SigningSupport> signedContents;
	private boolean error;
	private String errorDesc;
	private String errorType;

	
	public Map<String, SigningSupport> getSignedContents() {
		return signedContents;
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
	public void setSignedContents(Map<String, SigningSupport> signedContents) {
		this.signedContents = signedContents;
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
