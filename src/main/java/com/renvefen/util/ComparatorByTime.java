/*
 * Orders Ti objects by time, latest first, because it subtracts the first time from the second.
 */
package com.renvefen.util;

import com.renvefen.model.Ti;

import java.util.Comparator;

/**
 * 通过Time排序
 * 
 */
public class ComparatorByTime implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Ti s1 = (Ti) o1;
		Ti s2 = (Ti) o2;
		return (int) (s2.getTime() - s1.getTime());
	}

}
