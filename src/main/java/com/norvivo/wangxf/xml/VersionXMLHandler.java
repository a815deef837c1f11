/*
 * Reads version records from info elements, taking six attributes by position as id, code, name,
 * package URL, poster and poster time. Each element overwrites the shared version model and also
 * adds a separate copy to the list, so result() reports the last record and resultList() reports
 * every record in document order.
 */
package com.norvivo.wangxf.xml;

import com.norvivo.wangxf.model.ModelVersion;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VersionXMLHandler extends DefaultHandler{
	private ModelVersion version = new ModelVersion();
	private List<ModelVersion> versionList = new ArrayList<ModelVersion>();
	private String tag,code;
	public VersionXMLHandler(){}
	public VersionXMLHandler(String tag){
		this.tag = tag;
	}
	public ModelVersion result(){
		return this.version;
	}
	/**
	 * This returns the field itself, so entries added by a later parse on the same handler also
	 * appear in a list obtained earlier.
	 */
	public List<ModelVersion> resultList(){
		return this.versionList;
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
			this.version.setVersionId(attrs.getValue(0));
			this.version.setVersionCode(attrs.getValue(1));
			this.version.setVersionName(attrs.getValue(2));
			this.version.setApkUrl(attrs.getValue(3));
			this.version.setPoster(attrs.getValue(4));
			this.version.setPosterTime(attrs.getValue(5));
			ModelVersion m = new ModelVersion();
			m.setVersionId(attrs.getValue(0));
			m.setVersionCode(attrs.getValue(1));
			m.setVersionName(attrs.getValue(2));
			m.setApkUrl(attrs.getValue(3));
			m.setPoster(attrs.getValue(4));
			m.setPosterTime(attrs.getValue(5));
			versionList.add(m);
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	
}
