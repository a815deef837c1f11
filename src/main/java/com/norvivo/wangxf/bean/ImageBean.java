package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The carousel images returned by getCarouselList.
 */
public class ImageBean {

	private String status;
	private String msg;
	private List<ImageInfoBean> carouselList;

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

	public List<ImageInfoBean> getCarouselList() {
		return carouselList;
	}

	public void setCarouselList(List<ImageInfoBean> carouselList) {
		this.carouselList = carouselList;
	}

}
