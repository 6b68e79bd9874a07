/*
 * Maps a Certificates XML message that lists certificates, with status and msg attributes on the
 * root. Each entry is a CertificateDetail element whose identifying data are attributes, and it
 * may nest its own Revocation block. Revocation results can therefore be attached to each
 * certificate rather than once per message. An empty list still yields a Certificates element,
 * just with no children.
 */
package app.valrario.dsc.xml.response;

import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Certificates")
@XmlAccessorType(XmlAccessType.FIELD)
public class CertListResponse implements Serializable {
   
	private static final long serialVersionUID = 1L;

	/**
	 * Written as repeated CertificateDetail elements directly under the root, so two entries give
	 * two siblings and no wrapper element. The list starts empty, so callers can add to it without
	 * a null check.
	 */
	@XmlElement(name = "CertificateDetail")
	private List<CertificateDetails> certificates = new ArrayList<CertificateDetails>();
	
	@XmlAttribute(name = "status")
	private String status;
	
	@XmlAttribute(name = "msg")
	private String msg;
	
	
	public List<CertificateDetails> getCertificates() {
		return certificates;
	}

	public void setCertificates(List<CertificateDetails> certificates) {
		this.certificates = certificates;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * This is a separate class from ChainCertificates.CertificateDetail. It has issuedTo,
	 * issuedBy, certType and notAfter but carries no certificate content.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlRootElement(name = "CertificateDetail")
	public static class CertificateDetails implements Serializable {
		
		@XmlAttribute(name = "serialNumber")
		private String serialNumber;
		
		@XmlAttribute(name = "issuedTo")
		private String issuedTo;
		
		@XmlAttribute(name = "issuedBy")
		private String issuedBy;
		
		@XmlAttribute(name = "certType")
		private String certType;
		
		/**
		 * Kept as whatever string the sender supplied; no date parsing or format check happens
		 * here.
		 */
		@XmlAttribute(name = "notAfter")
		private String notAfter;
		
		@XmlAttribute(name = "cdpPoint")
		private String cdpPoint;
		
		@XmlElement(name = "Revocation")
		private Revocation revocation;
		
		
		public String getSerialNumber() {
			return serialNumber;
		}
		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}
		public String getIssuedTo() {
			return issuedTo;
		}
		public void setIssuedTo(String issuedTo) {
			this.issuedTo = issuedTo;
		}
		public String getIssuedBy() {
			return issuedBy;
		}
		public void setIssuedBy(String issuedBy) {
			this.issuedBy = issuedBy;
		}
		public String getCertType() {
			return certType;
		}
		public void setCertType(String certType) {
			this.certType = certType;
		}
		public String getNotAfter() {
			return notAfter;
		}
		public void setNotAfter(String notAfter) {
			this.notAfter = notAfter;
		}
		public String getCdpPoint() {
			return cdpPoint;
		}
		public void setCdpPoint(String cdpPoint) {
			this.cdpPoint = cdpPoint;
		}
		public Revocation getRevocation() {
			return revocation;
		}
		public void setRevocation(Revocation revocation) {
			this.revocation = revocation;
		}
	
	}
}
