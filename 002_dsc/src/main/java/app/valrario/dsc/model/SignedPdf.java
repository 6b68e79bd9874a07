/*
 * Serializable holder for one PDF's identifier, input file path and password, all strings set
 * through setters after the no-argument constructor; nothing here opens the file or checks the
 * values.
 */
package app.valrario.dsc.model;

import java.io.Serializable;

public class SignedPdf  implements Serializable{

	private static final long serialVersionUID = 1L;
	private String pdfId;
	private String inputFilePath;
	private String password;
	
	public SignedPdf() {
		super();
	}


	public String getPdfId() {
		return pdfId;
	}

	public void setPdfId(String pdfId) {
		this.pdfId = pdfId;
	}



	public String getInputFilePath() {
		return inputFilePath;
	}


	public void setInputFilePath(String inputFilePath) {
		this.inputFilePath = inputFilePath;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}

}
