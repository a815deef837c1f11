/*
 * Builds wage rows from info elements, reading fact, name and money by position from the first
 * three attributes. Each element overwrites a shared wage model and appends rows to a list, and
 * some items get a section header row inserted before them, so the list can be longer than the
 * number of info elements.
 */
package com.norvivo.wangxf.xml;

import com.norvivo.wangxf.model.ModelWage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WageXMLHandler extends DefaultHandler{
	private ModelWage wage = new ModelWage();
	private List<ModelWage> wageList = new ArrayList<ModelWage>();
	private String tag,code;
	public WageXMLHandler(){}
	public WageXMLHandler(String tag){
		this.tag = tag;
	}
	public ModelWage result(){
		return this.wage;
	}
	public List<ModelWage> resultList(){
		return this.wageList;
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
			this.wage.setWageFact(attrs.getValue(0));
			this.wage.setWageName(attrs.getValue(1));
			this.wage.setWageMoney(attrs.getValue(2));
			// A name equal to 基本工资 first adds a header row named 工资信息 with empty fact and money,
			// and 岗位 likewise adds 补助明细. For example, three items including one of each give five
			// rows. If the second attribute is missing, getValue returns null and this equals call
			// throws NullPointerException.
			if(attrs.getValue(1).equals("基本工资")){
				ModelWage m = new ModelWage();
				m.setWageFact("");
				m.setWageName("工资信息");
				m.setWageMoney("");
				wageList.add(m);
			}
			if(attrs.getValue(1).equals("岗位")){
				ModelWage m = new ModelWage();
				m.setWageFact("");
				m.setWageName("补助明细");
				m.setWageMoney("");
				wageList.add(m);
			}
			ModelWage m = new ModelWage();
			m.setWageFact(attrs.getValue(0));
			m.setWageName(attrs.getValue(1));
			m.setWageMoney(attrs.getValue(2));
			wageList.add(m);
		}
		
	}
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
	}
	
}
