package com.norvivo.wangxf.model;

/**
 * One notice. id is the local key FinalDb keeps it under; noticeId is the server's.
 */
public class ModelNotice {

	private int id;
	private String noticeId;
	private String content;
	private String time;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
