package com.norvivo.wangxf.bean;

import java.util.List;

/**
 * The carousel images returned by getCarouselList.
 */
public class ImageBean extends BaseBean {

	private List<ImageInfoBean> carouselList;

	public List<ImageInfoBean> getCarouselList() {
		return carouselList;
	}

}
