/*
 * Builds job-type models from a SAX parse, reading the first two attributes of each info element
 * by position as id and name. Each match overwrites one shared model and also appends a fresh
 * copy, so after parsing result() holds the last info element and resultList() holds all of them
 * in document order.
 */
package com.norvivo.wangxf.xml;

import com.norvivo.wangxf.model.ModelJxType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class JxTypeXMLHandler extends DefaultHandler{
	private ModelJxType jxType = new ModelJxType();
	private List<ModelJxType> jxTypeList = new ArrayList<ModelJxType>();
	private String tag,code;
	public JxTypeXMLHandler(){}
	public JxTypeXMLHandler(String tag){
		this.tag = tag;
	}
	public ModelJxType result(){
		return this.jxType;
	}
	/**
	 * The list is never cleared, so reusing one handler for a second parse appends to the entries
	 * from the first.
	 */
	public List<ModelJxType> resultList(){
		return this.jxTypeList;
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
			this.jxType.setJxTypeID(attrs.getValue(0));
			this.jxType.setJxTypeName(attrs.getValue(1));
			ModelJxType m = new ModelJxType();
			m.setJxTypeID(attrs.getValue(0));
			m.setJxTypeName(attrs.getValue(1));	
			jxTypeList.add(m);
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	
}
