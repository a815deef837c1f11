/*
 * Reads a date range from info elements in a SAX parse: attributes 0 to 3 by position become
 * maximum year, maximum month, minimum year and minimum month. Only one model exists and no list
 * is kept, so when there are several info elements, result() returns the values of the last.
 */
package com.norvivo.wangxf.xml;

import com.norvivo.wangxf.model.ModelTimeLimit;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TimeLimitXMLHandler extends DefaultHandler{
	private ModelTimeLimit timeLimit = new ModelTimeLimit();
	private String tag,code;
	public TimeLimitXMLHandler(){}
	public TimeLimitXMLHandler(String tag){
		this.tag = tag;
	}
	public ModelTimeLimit result(){
		return this.timeLimit;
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
			this.timeLimit.setMaxYear(attrs.getValue(0));
			this.timeLimit.setMaxMonth(attrs.getValue(1));
			this.timeLimit.setMinYear(attrs.getValue(2));
			this.timeLimit.setMinMonth(attrs.getValue(3));	
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	
}
