package com.norvivo.wangxf.bean;

/**
 * One carousel image. filePath is relative to Constant.imgUrl.
 */
public class ImageInfoBean {

	private String filePath;

	public String getFilePath() {
		return filePath;
	}

}
