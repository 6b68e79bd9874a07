/*
 * Binds a <Certificates> XML document listing certificate entries together with status and msg
 * attributes and an optional DscError element. Each CertificateDetails entry turns into one
 * <CertificateDetail> element, with most data as attributes and a nested Revocation element.
 * Callers add entries through the live list returned by getCertificates() or replace it with the
 * setter.
 */
package app.valrario.dsc.xml.response;

import app.valrario.dsc.model.DSCError;
import app.valrario.dsc.xml.common.Revocation;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Certificates")
@XmlAccessorType(XmlAccessType.FIELD)
public class CertListResponse implements Serializable
{
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list so entries can be added without a null check; an empty list marshals
	 * to no <CertificateDetail> elements, while status and msg still appear when set.
	 */
	@XmlElement(name = "CertificateDetail")
	private List<CertificateDetails> certificates = new ArrayList<>();
	@XmlAttribute(name = "status")
	private String status;
	@XmlAttribute(name = "msg")
	private String msg;

	/**
	 * Written as a <DscError> child only when non-null, alongside the certificate list.
	 */
	@XmlElement(name="DscError")
	private DSCError dscError;

	public List<CertificateDetails> getCertificates()
	{
		return certificates;
	}

	public void setCertificates(List<CertificateDetails> certificates)
	{
		this.certificates = certificates;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	@XmlRootElement(name = "CertificateDetail")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class CertificateDetails implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Marshalled as a decimal integer attribute, e.g. a value of 255 becomes
		 * serialNumber="255". The hex form below is a separate field that nothing here derives
		 * from this one, so callers set it independently.
		 */
		@XmlAttribute(name = "serialNumber")
		private BigInteger serialNumber;
		@XmlAttribute(name = "serialNumberHex")
		private String serialNumberHex;
		@XmlAttribute(name = "issuedTo")
		private String issuedTo;
		@XmlAttribute(name = "issuedBy")
		private String issuedBy;
		@XmlAttribute(name = "certType")
		private String certType;
		@XmlAttribute(name = "notAfter")
		private String notAfter;
		@XmlAttribute(name = "cdpPoint")
		private String cdpPoint;
		@XmlAttribute(name = "alias")
		private String alias;
		/**
		 * The only child element of an entry; omitted when null.
		 */
		@XmlElement(name = "Revocation")
		private Revocation revocation;

		/**
		 * A primitive boolean, so the attribute is always written, as hasChain="false" when never
		 * set, and a document lacking it unmarshals to false. The Java name differs from the XML
		 * name, which matters only to code, not to the wire format.
		 */
		@XmlAttribute(name = "hasChain")
		private boolean containChain;

		public BigInteger getSerialNumber()
		{
			return serialNumber;
		}

		public void setSerialNumber(BigInteger serialNumber)
		{
			this.serialNumber = serialNumber;
		}

		public String getIssuedTo()
		{
			return issuedTo;
		}

		public void setIssuedTo(String issuedTo)
		{
			this.issuedTo = issuedTo;
		}

		public String getIssuedBy()
		{
			return issuedBy;
		}

		public void setIssuedBy(String issuedBy)
		{
			this.issuedBy = issuedBy;
		}

		public String getCertType()
		{
			return certType;
		}

		public void setCertType(String certType)
		{
			this.certType = certType;
		}

		public String getNotAfter()
		{
			return notAfter;
		}

		public void setNotAfter(String notAfter)
		{
			this.notAfter = notAfter;
		}

		public String getCdpPoint()
		{
			return cdpPoint;
		}

		public void setCdpPoint(String cdpPoint)
		{
			this.cdpPoint = cdpPoint;
		}

		public String getAlias()
		{
			return alias;
		}

		public void setAlias(String alias)
		{
			this.alias = alias;
		}

		public Revocation getRevocation()
		{
			return revocation;
		}

		public void setRevocation(Revocation revocation)
		{
			this.revocation = revocation;
		}

		public boolean isContainChain()
		{
			return containChain;
		}

		public void setContainChain(boolean containChain)
		{
			this.containChain = containChain;
		}

		public String getSerialNumberHex()
		{
			return serialNumberHex;
		}

		public void setSerialNumberHex(String serialNumberHex)
		{
			this.serialNumberHex = serialNumberHex;
		}
	}

	public DSCError getDscError() {
		return dscError;
	}

	public void setDscError(DSCError dscError) {
		this.dscError = dscError;
	}
}
