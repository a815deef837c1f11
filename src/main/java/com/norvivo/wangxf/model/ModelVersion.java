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

	public String getVersionId() {
		return versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getPoster() {
		return poster;
	}

	public void setPoster(String poster) {
		this.poster = poster;
	}

	public String getPosterTime() {
		return posterTime;
	}

	public void setPosterTime(String posterTime) {
		this.posterTime = posterTime;
	}

}
