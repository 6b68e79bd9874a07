/*
 * Pairs a DSCResponse with a validity flag, through the two-argument constructor or through
 * setters after the no-argument one, which leaves the response null and valid false.
 */
package app.valrario.dsc.model;

import app.valrario.dsc.xml.response.DSCResponse;

public class ResponseModel {

	private DSCResponse dscResponse;
	private boolean valid;
	
	public ResponseModel() {
		super();
	}

	public ResponseModel(DSCResponse dscResponse, boolean valid) {
		super();
		this.dscResponse = dscResponse;
		this.valid = valid;
	}

	public DSCResponse getDscResponse() {
		return dscResponse;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public void setDscResponse(DSCResponse dscResponse) {
		this.dscResponse = dscResponse;
	}
}
