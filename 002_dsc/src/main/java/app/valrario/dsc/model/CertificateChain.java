package app.valrario.dsc.model;

/**
 * Certificate data held entirely as Strings, so level and serial are not checked for format.
 */
public class CertificateChain {

	private String serialNumber;
	private String cdpPoint;
	private String certContent;
	private String certLevel;
	
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getCdpPoint() {
		return cdpPoint;
	}
	public void setCdpPoint(String cdpPoint) {
		this.cdpPoint = cdpPoint;
	}
	/**
	 * @return the certContent
	 */
	public String getCertContent() {
		return certContent;
	}
	/**
	 * @param certContent the certContent to set
	 */
	public void setCertContent(String certContent) {
		this.certContent = certContent;
	}
	/**
	 * @return the certLevel
	 */
	public String getCertLevel() {
		return certLevel;
	}
	/**
	 * @param certLevel the certLevel to set
	 */
	public void setCertLevel(String certLevel) {
		this.certLevel = certLevel;
	}
	
	
}
