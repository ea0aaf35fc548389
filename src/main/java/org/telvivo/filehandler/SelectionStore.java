/*
 * Holds the picked file maps in static state shared by the whole process, so every caller sees the
 * same selection until clearSelected.
 */
package org.telvivo.filehandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 选中的文件存储器
 */
public final class SelectionStore {
	
	public static Map selectedMap = new HashMap();
	
	private static ArrayList selectedList = new ArrayList();
	
	/**
	 * 获取选中的文件列表
	 * 
	 * @return 已选中的文件列表
	 */
	public static ArrayList getSelectedItems() {
		// Returns the live list, not a copy, so changes made by callers alter the store.
		return selectedList;
	}
	
	/**
	 * 获取选中单个文件
	 * 
	 * @return 已选中的单个文件
	 */
	public static Map getSelectedItem(int index) {
		return (Map) selectedList.get(index);
	}
	
	/**
	 * 添加选中单个文件
	 * 
	 * @param map 选中单个文件对象
	 * @param isSingleSelect 单选或多选
	 */
	public static void addSelectedItem(Map map, boolean isSingleSelect) {
		// Single-select mode empties the list first, so it then holds exactly one item.
		if (isSingleSelect) {
			selectedList.clear();
		}
		selectedList.add(map);
	}
	
	/**
	 * 清除已选中的文件
	 */
	public static void clearSelected() {
		selectedList.clear();
	}
	
	/**
	 * 获取已选中文件数量
	 * 
	 * @return 文件数量
	 */
	public static int getSelectedCount() {
		return selectedList.size();
	}
	
	/**
	 * 获取已选择文件的总大小
	 * 
	 * @return 文件总大小
	 */
	public static long getSelectedTotalSize() {
		long totalSize = 0;
		for (int i = 0; i < selectedList.size(); i++) {
			Map itemMap = (Map) selectedList.get(i);
			String fileSize = (String) itemMap.get("fileSize");
			// Each item needs a numeric "fileSize" string. Two items "100" and "250" give 350; a
			// missing or non-numeric value throws.
			totalSize += Long.parseLong(fileSize);
		}
		return totalSize;
	}
}
