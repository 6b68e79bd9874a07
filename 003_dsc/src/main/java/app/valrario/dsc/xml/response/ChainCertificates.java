/*
 * Maps a ChainCerts element that holds a list of certificates. Each certificate has its serial
 * number, level and CDP point as attributes and its body as a CertContent child element.
 * AuthResponse and PdfSignResp both embed this class under the ChainCerts name, so changing it
 * changes both messages.
 */
package app.valrario.dsc.xml.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ChainCerts")
public class ChainCertificates implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "Certificate")
	private List<CertificateDetail> chainCerts = new ArrayList<CertificateDetail>();

	public List<CertificateDetail> getChainCerts() {
		return chainCerts;
	}

	public void setChainCerts(List<CertificateDetail> chainCerts) {
		this.chainCerts = chainCerts;
	}
	
	
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "Certificate")
	public static class CertificateDetail implements Serializable {
	
		@XmlAttribute(name = "serialNumber")
		private String serialNumber;
		
		@XmlAttribute(name = "certLevel")
		private String certLevel;
		
		/**
		 * This is the only child element of a Certificate; the other three fields are attributes
		 * on its tag.
		 */
		@XmlElement(name = "CertContent")
		private String certContent;
		
		@XmlAttribute(name = "cdpPoint")
		private String cdpPoint;
		
		
		public String getSerialNumber() {
			return serialNumber;
		}
		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}
		public String getCertLevel() {
			return certLevel;
		}
		public void setCertLevel(String certLevel) {
			this.certLevel = certLevel;
		}
		public String getCertContent() {
			return certContent;
		}
		public void setCertContent(String certContent) {
			this.certContent = certContent;
		}
		public String getCdpPoint() {
			return cdpPoint;
		}
		public void setCdpPoint(String cdpPoint) {
			this.cdpPoint = cdpPoint;
		}	
	}
}
