/*
 * Defines the JAXB shape of a <DSCRequest> document: four string attributes on the root, a
 * ContentsToSign wrapper holding a list of Content entries, and revocation elements that appear
 * only when set. A caller builds a request by filling the list returned from
 * getContentsToSign().getContentList(), or by replacing either object through its setter, and JAXB
 * reads the fields directly when marshalling or unmarshalling. Every value is kept as a string, so
 * nothing here checks formats such as the serverDate text or the isVisible flags.
 */
package app.valrario.dsc.xml.request;

import app.valrario.dsc.xml.common.Revocation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement(name = "DSCRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class DSCRequest
{
	@XmlAttribute(name = "txnId")
	private String transactionId;
	@XmlAttribute(name = "serialNumber")
	private String serialNumber;
	@XmlAttribute(name = "serverDate")
	private String serverDate;
	@XmlAttribute(name = "purpose")
	private String purpose;
	/**
	 * Pre-initialised so getContentsToSign() does not return null on a fresh object; as a result
	 * even an untouched request marshals an empty <ContentsToSign/> element, and only setting this
	 * to null drops the element.
	 */
	@XmlElement(name = "ContentsToSign")
	private DSCRequest.ContentsToSign contentsToSign = new DSCRequest.ContentsToSign();
	/**
	 * Revocation is a separately defined type; its element is written only when this field is
	 * non-null.
	 */
	@XmlElement(name = "Revocation")
	private Revocation revResp;
	@XmlElement(name = "RevocationType")
	private String revocationType;
	@XmlElement(name = "RevocationStatus")
	private String revocationStatus;

	@XmlElement(name = "RevokedMsg")
	private String revokedMsg;

	public String getTransactionId()
	{
		return transactionId;
	}

	public void setTransactionId(String transactionId)
	{
		this.transactionId = transactionId;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public String getServerDate()
	{
		return serverDate;
	}

	public void setServerDate(String serverDate)
	{
		this.serverDate = serverDate;
	}

	public DSCRequest.ContentsToSign getContentsToSign()
	{
		return contentsToSign;
	}

	public void setContentsToSign(DSCRequest.ContentsToSign contentsToSign)
	{
		this.contentsToSign = contentsToSign;
	}

	public String getPurpose()
	{
		return purpose;
	}

	public void setPurpose(String purpose)
	{
		this.purpose = purpose;
	}

	@XmlRootElement(name = "ContentsToSign")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class ContentsToSign
	{
		/**
		 * Package-private, yet still bound, because field access covers non-static, non-transient
		 * fields of any visibility. Each entry becomes one <Content> element in list order, and an
		 * empty list writes none.
		 */
		@XmlElement(name = "Content")
		List<DSCRequest.ContentsToSign.Content> contentList = new ArrayList<>();

		public List<DSCRequest.ContentsToSign.Content> getContentList()
		{
			return contentList;
		}

		public void setContentList(List<DSCRequest.ContentsToSign.Content> contentList)
		{
			this.contentList = contentList;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "Content")
		@XmlRootElement(name = "Content")
		public static class Content
		{
			@XmlAttribute(name = "contentId")
			private String contentId;
			@XmlAttribute(name = "contentValue")
			private String contentValue;
			@XmlAttribute(name = "contentType")
			private String contentType;
			/**
			 * Kept as strings rather than booleans, so any text the caller sets is written
			 * verbatim and nothing is written when the field is null.
			 */
			@XmlAttribute(name = "isCustomSign")
			private String isCustomSign;
			@XmlAttribute(name = "isVisible")
			private String isVisible;

			public String getIsCustomSign()
			{
				return isCustomSign;
			}

			public void setIsCustomSign(String isCustomSign)
			{
				this.isCustomSign = isCustomSign;
			}

			public String getIsVisible()
			{
				return isVisible;
			}

			public void setIsVisible(String isVisible)
			{
				this.isVisible = isVisible;
			}

			public String getContentId()
			{
				return contentId;
			}

			public void setContentId(String contentId)
			{
				this.contentId = contentId;
			}

			public String getContentValue()
			{
				return contentValue;
			}

			public void setContentValue(String contentValue)
			{
				this.contentValue = contentValue;
			}

			public String getContentType()
			{
				return contentType;
			}

			public void setContentType(String contentType)
			{
				this.contentType = contentType;
			}
		}
	}

	public String getRevocationType()
	{
		return revocationType;
	}

	public void setRevocationType(String revocationType)
	{
		this.revocationType = revocationType;
	}

	public String getRevocationStatus()
	{
		return revocationStatus;
	}

	public void setRevocationStatus(String revocationStatus)
	{
		this.revocationStatus = revocationStatus;
	}

	public String getRevokedMsg()
	{
		return revokedMsg;
	}

	public void setRevokedMsg(String revokedMsg)
	{
		this.revokedMsg = revokedMsg;
	}

	public Revocation getRevResp()
	{
		return revResp;
	}

	public void setRevResp(Revocation revResp)
	{
		this.revResp = revResp;
	}
}
