/*
 * Turns each info element in a SAX stream into a notice model, taking the first three attributes
 * by position as id, content and time. The shared notice is overwritten per element, so result()
 * reflects only the last one, while resultList() keeps a separate model per element in document
 * order.
 */
package com.norvivo.wangxf.xml;

import com.norvivo.wangxf.model.ModelNotice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NoticeXMLHandler extends DefaultHandler{
	private ModelNotice notice = new ModelNotice();
	private List<ModelNotice> noticeList = new ArrayList<ModelNotice>();
	private String tag,code;
	public NoticeXMLHandler(){}
	public NoticeXMLHandler(String tag){
		this.tag = tag;
	}
	public ModelNotice result(){
		return this.notice;
	}
	public List<ModelNotice> resultList(){
		return this.noticeList;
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
			// SAX getValue returns null for a position past the last attribute, so a short element
			// sets the field to null rather than failing.
			this.notice.setNoticeId(attrs.getValue(0));
			this.notice.setContent(attrs.getValue(1));
			this.notice.setTime(attrs.getValue(2));
			ModelNotice m = new ModelNotice();
			m.setNoticeId(attrs.getValue(0));
			m.setContent(attrs.getValue(1));
			m.setTime(attrs.getValue(2));	
			noticeList.add(m);
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	
}
