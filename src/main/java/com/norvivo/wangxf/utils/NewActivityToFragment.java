/*
 * Declares a single callback that receives a URL string.
 */
package com.norvivo.wangxf.utils;

public interface NewActivityToFragment {
	public void push(String url);
}
