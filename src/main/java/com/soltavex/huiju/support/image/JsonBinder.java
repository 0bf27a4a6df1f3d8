/*
 * Walks a class chain with reflection and collects its instance fields.
 */
package com.soltavex.huiju.support.image;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象与请求参数之间的绑定辅助
 */
public class JsonBinder {

	/**
	 * 取得 clazz 及其父类（直到 stopClass，不含）声明的全部实例字段，子类在前
	 */
	public static List<Field> getAllDeclaredFields(Class<?> clazz, Class<?> stopClass) {
		List<Field> fields = new ArrayList<Field>();
		// A null stopClass, or one that is not an ancestor, walks up to Object; a clazz equal to
		// stopClass gives an empty list.
		for (Class<?> c = clazz; c != null && c != stopClass; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
