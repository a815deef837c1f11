/*
 * Maps the eight positional attributes of each info element onto a show model, overwriting one
 * shared instance and appending an independent copy to a list. Attributes at positions 2, 3 and 5
 * are prefixed with Constant.imgUrl to form full addresses, and the rest are stored as given.
 * After parsing, result() gives the last info element and resultList() gives all of them in order.
 */
package com.norvivo.wangxf.xml;

import com.norvivo.wangxf.Constant;
import com.norvivo.wangxf.model.ModelShow;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShowXMLHandler extends DefaultHandler{
	private ModelShow show = new ModelShow();
	private List<ModelShow> showList = new ArrayList<ModelShow>();
	private String tag,code;
	public ShowXMLHandler(){}
	public ShowXMLHandler(String tag){
		this.tag = tag;
	}
	public ModelShow result(){
		return this.show;
	}
	public List<ModelShow> resultList(){
		return this.showList;
	}
	@Override
	public void startDocument() throws SAXException {
	
	}

	@Override
	public void endDocument() throws SAXException {
		
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		if(localName.equals("info")){
			this.show.setShowID(attrs.getValue(0));
			this.show.setPoster(attrs.getValue(1));
			// If this attribute is absent, string concatenation turns the null into the text
			// "null", so the stored value is the prefix followed by that word rather than null.
			this.show.setPosterPhoto(Constant.imgUrl+attrs.getValue(2));
			this.show.setMediaDir(Constant.imgUrl+attrs.getValue(3));
			this.show.setType(attrs.getValue(4));
			this.show.setMediaIcon(Constant.imgUrl+attrs.getValue(5));
			this.show.setGoodNum(attrs.getValue(6));
			this.show.setTime(attrs.getValue(7));
			ModelShow m = new ModelShow();
			m.setShowID(attrs.getValue(0));
			m.setPoster(attrs.getValue(1));
			m.setPosterPhoto(Constant.imgUrl+attrs.getValue(2));
			m.setMediaDir(Constant.imgUrl+attrs.getValue(3));
			m.setType(attrs.getValue(4));
			m.setMediaIcon(Constant.imgUrl+attrs.getValue(5));
			m.setGoodNum(attrs.getValue(6));
			m.setTime(attrs.getValue(7));		
			showList.add(m);
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	
}
