/*
 * Parses XML into a map from category element name to an array of WholeBean, one bean per item
 * inside that category. Each element other than root or item opens a fresh list that later items
 * join, and endElement copies that list into the map for five known names. Read the result with
 * getDataMap after parsing.
 */
package com.melsano.housekeeping.module.release.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析xml，按分类节点名把其中的item存入map
 */
public class WholeXmlParserHandler extends DefaultHandler {
	private Map<String, WholeBean[]> map = new HashMap<String, WholeBean[]>();
	private WholeBean bean = null;
	private List<WholeBean> list = null;

	// /////////////////////////////////////////////////////////////////
	// 获得我们所创建的map对象
	public Map<String, WholeBean[]> getDataMap() {
		return map;
	}

	// /////////////////////////////////////////////////////////////////
	// 实现DefaultHandler类中我们所要用到的方法
	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// 创建bean用于数据的填充
		bean = new WholeBean();
		// 遇到分类节点时创建一个list存放bean
		if (!qName.equals("root") && !qName.equals("item")) {
			list = new ArrayList<WholeBean>();
		}
		// 取item的前两个属性作为名称和ID
		if (qName.equals("item")) {
			// Attributes are taken by position, so the first must be the name and the second the
			// ID; an item before any category element meets a null list.
			bean.setName(attributes.getValue(0));
			bean.setID(attributes.getValue(1));
			list.add(bean);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 分类节点结束时将list存入map
		if (qName.equals("classify")) {
			// A repeated category name replaces its earlier array, and lists opened under any
			// other name are never stored.
			map.put("classify", list.toArray(new WholeBean[list.size()]));
		} else if (qName.equals("work_days")) {
			map.put("work_days", list.toArray(new WholeBean[list.size()]));
		} else if (qName.equals("server")) {
			map.put("server", list.toArray(new WholeBean[list.size()]));
		} else if (qName.equals("buy_food")) {
			map.put("buy_food", list.toArray(new WholeBean[list.size()]));
		} else if (qName.equals("education")) {
			map.put("education", list.toArray(new WholeBean[list.size()]));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

	}
}
