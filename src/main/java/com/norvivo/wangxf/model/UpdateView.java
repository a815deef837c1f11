/*
 * Callback contract through which an implementer receives an id together with a JxTypeId and
 * JxTypeName pair.
 */
package com.norvivo.wangxf.model;

public interface UpdateView {
	/**
	 * 更新相应View的数据
	 * 
	 */
	void updateView(int id, String JxTypeId, String JxTypeName);
	
}
