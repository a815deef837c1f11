/*
 * Holds one version entry as six strings: id, code, name, package url, poster and poster time.
 * Each setter stores its argument unchanged, without parsing or checks, so versionCode stays text
 * and comparing codes needs a numeric conversion first.
 */
package com.norvivo.wangxf.model;

/**
 * One version entry read by VersionXMLHandler. All values stay strings.
 */
public class ModelVersion {

	private String versionId;
	private String versionCode;
	private String versionName;
	private String apkUrl;
	private String poster;
	private String posterTime;

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public void setPosterTime(String posterTime) {
		this.posterTime = posterTime;
	}

}
