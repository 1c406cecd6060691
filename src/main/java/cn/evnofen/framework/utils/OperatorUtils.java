package cn.evnofen.framework.utils;

import cn.evnofen.framework.entity.LayoutEntity;

/**
 * 公用的位运算工具
 */
public class OperatorUtils {
	
	/**
	 * 添加或
	 * @param value
	 * @param posValue
	 */
	public static void addOrValue(LayoutEntity value, int posValue) {
		if (null != value) {
			// Sets every bit of posValue in the show mask and leaves the other bits alone. A null
			// entity is ignored.
			value.setShowValue(value.getShowValue() | posValue);
		}
	}
	
	/**
	 * 删除或
	 * @param value
	 * @param posValue
	 */
	public static void removeOrValue(LayoutEntity value, int posValue) {
		if (null != value) {
			// Clears every bit of posValue. For example, mask 0b0111 with posValue 0b0011 gives
			// 0b0100.
			value.setShowValue(value.getShowValue() & (~posValue));
		}
	}
	
	/**
	 * 判断是否存在标识
	 * @param value
	 * @param posValue
	 * @return
	 */
	public static boolean checkAndValue(LayoutEntity value, int posValue) {
		// True only when all bits of posValue are set. Mask 0b0101 with posValue 0b0011 gives
		// false, and a null entity gives false.
		return null != value ? posValue == (value.getShowValue() & posValue) : false;
	}
	
	/**
	 * 左移
	 * @param value
	 * @param postion
	 * @return
	 */
	public static int getMoveLeft(int value, int postion) {
		// Java uses only the low five bits of the distance, so a distance of 33 shifts by 1.
		return value << postion;
	}
	
	/**
	 * 右移
	 * @param value
	 * @param postion
	 * @return
	 */
	public static int getMoveRight(int value, int postion) {
		// Arithmetic shift keeps the sign: -8 >> 1 is -4.
		return value >> postion;
	}
	
	/**
	 * 求与
	 * @param value
	 * @param andValue
	 * @return
	 */
	public static int addAndValue(int value, int andValue) {
		return value & andValue;
	}
}
