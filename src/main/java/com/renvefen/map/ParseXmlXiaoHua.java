/*
 * Reads a UTF-8 XML stream into a map of Ti records, one for each element child of the root, keyed
 * by its 1-based position as a string. Each record's fields come from that element's own child
 * elements named id, content, words, title and imgurl; other names are skipped. A parse failure is
 * printed and yields null, not an empty map.
 */
package com.renvefen.map;

import com.renvefen.model.Ti;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ParseXmlXiaoHua {
	public HashMap<String , Ti> parseXml(InputStream inStream) throws Exception {
		HashMap<String , Ti> hashMap=new HashMap<String , Ti>();
		
		
		BufferedReader br=new BufferedReader(new InputStreamReader(inStream,"utf-8"));
		InputSource is = new InputSource(br);	 
		// 实例化一个文档构建器工厂   
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 不加载外部实体
		try {
			// Turning off external general and parameter entities stops the parser from loading
			// outside resources named in the document; a parser that rejects these features keeps
			// its defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时沿用默认设置
		}
        // 通过文档构建器工厂获取一个构建器   
		DocumentBuilder builder = factory.newDocumentBuilder();

		Document document;
		try {
			document = builder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// 获取根节点
		Element root = document.getDocumentElement();   
		NodeList childNodes = root.getChildNodes();
		// Only element children are counted, so whitespace and text nodes between them do not
		// shift the numbering: the third element gets order 3 and key "3".
		int index = 0;
		
		for (int j = 0; j < childNodes.getLength(); j++) {
			Node childNode = (Node) childNodes.item(j);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				index++;
				Ti temt= new Ti();
				
				temt.setOrder(index);
				Element childElement = null;
				NodeList timesNodeList = childNode.getChildNodes();
				
				for (int k = 0; k < timesNodeList.getLength(); k++) {
					Node nodeItem = timesNodeList.item(k);
					if (nodeItem.getNodeType() == Node.ELEMENT_NODE) {												
						childElement = (Element) nodeItem;
						if ("id".equals(childElement.getNodeName())) {
							// id, words and title are read from their first child with no null
							// check, so these elements must contain text and id must parse as an
							// integer, or the exception leaves parseXml.
							temt.setId(Integer.parseInt(childElement.getFirstChild().getNodeValue()));							
						}
						else if ("content".equals(childElement.getNodeName())) {
							// An empty content or imgurl element has no first child and is stored
							// as an empty string.
							if(childElement.getFirstChild()==null){
								temt.setContent("");
							}else{
								temt.setContent(childElement.getFirstChild().getNodeValue());
							}
							
						}
						else if ("words".equals(childElement.getNodeName())) {
							temt.setWords(childElement.getFirstChild().getNodeValue());
						}
						else if ("title".equals(childElement.getNodeName())) {
							temt.setAnswer(childElement.getFirstChild().getNodeValue());
						}
						else if ("imgurl".equals(childElement.getNodeName())) {
							if(childElement.getFirstChild()==null){
								temt.setPicurl("");
							}else{
								temt.setPicurl(childElement.getFirstChild().getNodeValue());
							}
							
						}
						
					}
					
				}
				// Keys never collide, because order only grows; when a field tag repeats inside
				// one element, the later value has already overwritten the earlier one.
				hashMap.put(String.valueOf(temt.getOrder()),temt);
			}	
		}
		
			
		return hashMap;   
    }   
  
}
