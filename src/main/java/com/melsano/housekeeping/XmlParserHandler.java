/*
 * A SAX handler that builds a tree of CityModel from province, city and district elements. It
 * keeps the most recent province and city so each child can be attached to its parent.
 */
package com.melsano.housekeeping;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析province_data.xml：province、city、district 节点，取name和code属性
 */
public class XmlParserHandler extends DefaultHandler {
	private List<CityModel> provinceList = new ArrayList<CityModel>();
	private CityModel province;
	private CityModel city;

	public List<CityModel> getDataList() {
		return provinceList;
	}

	/**
	 * Relies on document order: every city must come after a province and every district after a
	 * city. Otherwise the parent is still null. Any other element name builds a model that is then
	 * dropped, and end tags need no handling.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		CityModel model = new CityModel();
		model.setName(attributes.getValue("name"));
		model.setNo(attributes.getValue("code"));
		if (qName.equals("province")) {
			province = model;
			provinceList.add(province);
		} else if (qName.equals("city")) {
			city = model;
			province.getList().add(city);
		} else if (qName.equals("district")) {
			city.getList().add(model);
		}
	}
}
