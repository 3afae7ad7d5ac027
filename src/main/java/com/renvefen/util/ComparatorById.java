/*
 * Orders ChatMsg objects by ascending id; any other element type fails the cast.
 */
package com.renvefen.util;

import com.renvefen.model.ChatMsg;

import java.util.Comparator;

/**
 * 通过ID排序
 * 
 */
public class ComparatorById implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		ChatMsg s1 = (ChatMsg) o1;
		ChatMsg s2 = (ChatMsg) o2;
		return s1.getId() - s2.getId();
	}

}
