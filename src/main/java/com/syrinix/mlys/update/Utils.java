/*
 * Resolves Android resource ids from dotted names through reflection. getResourceId walks the
 * nested classes of a given class by the middle name segments, using getNestedClass, and then
 * reads the static int field named by the last segment.
 */
package com.syrinix.mlys.update;

public class Utils {
	/**
	 * Looks only at public member classes and matches on the binary-name suffix "$name"; returns
	 * null when nothing matches.
	 */
	private static Class getNestedClass(Class clazz, String name) {
		Class[] nestedClasses = clazz.getClasses();

		for (int j = 0; j < nestedClasses.length; ++j) {
			if (nestedClasses[j].getName().endsWith("$" + name)) {
				return nestedClasses[j];
			}
		}
		return null;
	}
	
	// 按 "R.type.name" 形式的名字反射取资源 id，找不到时返回 0
	public static int getResourceId(Class clazz, String fullResName) {
		// For example, "R.array.backimage" splits into three parts: the leading "R" is skipped,
		// "array" selects the nested class, and "backimage" names the field.
		String[] names = fullResName.split("\\.");

		for (int i = 1; i < names.length - 1 && clazz != null; ++i) {
			clazz = getNestedClass(clazz, names[i]);
		}
		// 0 doubles as the not-found result, as it does when the field lookup below fails.
		if (clazz == null) {
			return 0;
		}

		String fieldName = names[names.length - 1];
		int ret = 0;
		try {
			ret = clazz.getField(fieldName).getInt(null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return ret;
	}

}
