package app.valrario.dsc.json.model;

import app.valrario.dsc.xml.response.ChainCertificates;

import java.util.List;

/**
 * JSON envelope that carries either a chain or an error flag with its description and type. The
 * chain field has package access, unlike the private error fields.
 */
public class CertificateChainJsonModel {
	List<ChainCertificates.CertificateDetail>certChain;
	private boolean error;
	private String errorDesc;
	/**
	 * Stored as a String, so ErrorType names must be converted before they are set.
	 */
	private String errorType;
	
	/**
	 * @return the certChain
	 */
	public List<ChainCertificates.CertificateDetail> getCertChain() {
		return certChain;
	}
	/**
	 * @return the error
	 */
	public boolean isError() {
		return error;
	}
	/**
	 * @return the errorDesc
	 */
	public String getErrorDesc() {
		return errorDesc;
	}
	/**
	 * @return the errorType
	 */
	public String getErrorType() {
		return errorType;
	}
	/**
	 * @param certChain the certChain to set
	 */
	public void setCertChain(List<ChainCertificates.CertificateDetail> certChain) {
		this.certChain = certChain;
	}
	/**
	 * @param error the error to set
	 */
	public void setError(boolean error) {
		this.error = error;
	}
	/**
	 * @param errorDesc the errorDesc to set
	 */
	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	/**
	 * @param errorType the errorType to set
	 */
	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}
	
}
