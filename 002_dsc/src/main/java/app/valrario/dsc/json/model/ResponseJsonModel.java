/*
 * Response holder that pairs a DSCResponse and a validity flag with error fields. setResponseModel
 * fills the first two from a ResponseModel.
 */
package app.valrario.dsc.json.model;

import app.valrario.dsc.model.ResponseModel;
import app.valrario.dsc.xml.response.DSCResponse;

public class ResponseJsonModel {
	private DSCResponse dscResponse;
	/**
	 * Independent of error: a reply can have no error and still be not valid, and both default to
	 * false.
	 */
	private boolean valid;
	private boolean error;
	private String errorDesc;
	private String errorType;	
	
	/**
	 * A null argument throws NullPointerException; the error fields keep their values.
	 */
	public void setResponseModel(ResponseModel responseModel) {
		this.setDscResponse(responseModel.getDscResponse());
		this.setValid(responseModel.isValid());
	}
	
	public DSCResponse getDscResponse() {
		return dscResponse;
	}
	public boolean isValid() {
		return valid;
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
	public void setDscResponse(DSCResponse dscResponse) {
		this.dscResponse = dscResponse;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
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
