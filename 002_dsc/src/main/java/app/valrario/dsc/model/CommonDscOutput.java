package app.valrario.dsc.model;

/**
 * Output of a facade method: its result, or error set with errorType (USER or APP) and errorDesc.
 */
public class CommonDscOutput {

	private String output;
	/**
	 * Callers read output only when error is false.
	 */
	private boolean error;
	private String errorDesc;
	/**
	 * Callers compare it with the text USER or APP.
	 */
	private String errorType;

	public String getOutput() {
		return output;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getErrorType() {
		return errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}
}
