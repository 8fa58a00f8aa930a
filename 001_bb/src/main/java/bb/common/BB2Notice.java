/*
 * A serializable mail description filled by setters: the address arrays and texts start null, the
 * attachment list starts empty and needReply starts false. Getters hand back the stored objects,
 * so adding to getAttach() or writing into getSentTo() changes this notice in place.
 */
package bb.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A mail that the server sends: sender, recipients, copies, subject, text, attachments, the order
 * it is about, the client's server address and whether a reply is wanted.
 */
public class BB2Notice implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sendFrom;
	/**
	 * Each entry is one address; both arrays are null until set, and null differs from an empty
	 * array.
	 */
	private String[] sentTo;
	private String[] copyTo;
	private String subject;
	private String noticeText;
	/**
	 * Declared as ArrayList rather than List, so setAttach accepts only an ArrayList; the initial
	 * empty list means getAttach yields null only after setAttach(null).
	 */
	private ArrayList<BB2AttachFile> attach = new ArrayList<BB2AttachFile>();
	private String orderNumber;
	private String hostName;
	private boolean needReply;

	public String getSendFrom() {
		return sendFrom;
	}

	public void setSendFrom(String sendFrom) {
		this.sendFrom = sendFrom;
	}

	public String[] getSentTo() {
		return sentTo;
	}

	public void setSentTo(String[] sentTo) {
		this.sentTo = sentTo;
	}

	public String[] getCopyTo() {
		return copyTo;
	}

	public void setCopyTo(String[] copyTo) {
		this.copyTo = copyTo;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getNoticeText() {
		return noticeText;
	}

	public void setNoticeText(String noticeText) {
		this.noticeText = noticeText;
	}

	public ArrayList<BB2AttachFile> getAttach() {
		return attach;
	}

	public void setAttach(ArrayList<BB2AttachFile> attach) {
		this.attach = attach;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public boolean isNeedReply() {
		return needReply;
	}

	public void setNeedReply(boolean needReply) {
		this.needReply = needReply;
	}
}
