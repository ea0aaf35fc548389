/*
 * Orders maps newest first by comparing their "time" strings in reverse, e.g. "1700" before
 * "1600".
 */
package org.telvivo.filehandler;

import java.util.Comparator;
import java.util.Map;

/**
 * 根据修改时间排序
 */
final class ModifiedTimeComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		Map s1 = (Map) o1;
		Map s2 = (Map) o2;
		return ((String) s2.get("time")).compareTo((String) s1.get("time"));
	}
}
