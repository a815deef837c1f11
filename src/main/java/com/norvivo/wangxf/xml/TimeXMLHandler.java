/*
 * Parses a schedule document with two element kinds: a preInfo element fills a separate summary
 * model, and each info element describes one work-status entry. Info elements overwrite the shared
 * time model and add a fresh copy to the list, so result() is the last entry and resultList()
 * holds all entries, while preResult() is the last preInfo seen. All attributes are read by
 * position, so their order in the XML decides which field each lands in.
 */
package com.norvivo.wangxf.xml;

import com.norvivo.wangxf.model.ModelTime;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TimeXMLHandler extends DefaultHandler{
	private ModelTime time = new ModelTime();
	private ModelTime preTime = new ModelTime();
	private List<ModelTime> timeList = new ArrayList<ModelTime>();
	private String tag,code;
	public TimeXMLHandler(){}
	public TimeXMLHandler(String tag){
		this.tag = tag;
	}
	public ModelTime result(){
		return this.time;
	}
	public ModelTime preResult(){
		return this.preTime;
	}
	public List<ModelTime> resultList(){
		return this.timeList;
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
		if(localName.equals("preInfo")){
			this.preTime.setAllDays(attrs.getValue(0));
			// The day sums are not filled in numeric order: positions 1 to 3 go to sumDays5 to
			// sumDays7 and positions 4 to 7 go to sumDays1 to sumDays4, so the attribute at index
			// 4 lands in sumDays1.
			this.preTime.setSumDays5(attrs.getValue(1));
			this.preTime.setSumDays6(attrs.getValue(2));
			this.preTime.setSumDays7(attrs.getValue(3));
			this.preTime.setSumDays1(attrs.getValue(4));
			this.preTime.setSumDays2(attrs.getValue(5));
			this.preTime.setSumDays3(attrs.getValue(6));
			this.preTime.setSumDays4(attrs.getValue(7));
			this.preTime.setShStatus(attrs.getValue(8));
			this.preTime.setYear(attrs.getValue(9));
			this.preTime.setMonth(attrs.getValue(10));
		}
		// The two name checks are separate ifs, but one element name can match at most one of
		// them.
		if(localName.equals("info")){	
			ModelTime m = new ModelTime();
			this.time.setWorkStatusId01(attrs.getValue(0));
			this.time.setWorkStatusName01(attrs.getValue(1));
			this.time.setStartTime01(attrs.getValue(2));
			this.time.setEndTime01(attrs.getValue(3));
			this.time.setJxTypeId01(attrs.getValue(4));
			this.time.setJxTypeName01(attrs.getValue(5));
			this.time.setStartTimePre01(attrs.getValue(6));
			this.time.setEndTimePre01(attrs.getValue(7));
			this.time.setJxTypeIdPre01(attrs.getValue(8));
			this.time.setJxTypeNamePre01(attrs.getValue(9));
			
			m.setWorkStatusId01(attrs.getValue(0));
			m.setWorkStatusName01(attrs.getValue(1));
			m.setStartTime01(attrs.getValue(2));
			m.setEndTime01(attrs.getValue(3));
			m.setJxTypeId01(attrs.getValue(4));
			m.setJxTypeName01(attrs.getValue(5));
			m.setStartTimePre01(attrs.getValue(6));
			m.setEndTimePre01(attrs.getValue(7));
			m.setJxTypeIdPre01(attrs.getValue(8));
			m.setJxTypeNamePre01(attrs.getValue(9));
			timeList.add(m);
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	
}
