/*
 * Copies property values between two objects by reflection, reading each field of the source
 * through its getter and writing it through the target's setter. Fields come from the source
 * class, or from its direct superclass when the class declares none. Only names also declared on
 * the target or its superclass are copied. A helper also instantiates a class through its
 * no-argument constructor.
 */
package db;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ObjectUtils {
	// 对象复制赋值
	public static void objectCopy(Object object1, Object object2,
			List<String> ignoreProperty) throws Exception {
		Class<?> class1 = object2.getClass();

		Class<?> class2 = object1.getClass();

		Field fields[] = class1.getDeclaredFields();

		if (fields.length == 0) {
			fields = class1.getSuperclass().getDeclaredFields();
		}

		for (int i = 0; i < fields.length; i++) {
			String fieldName = fields[i].getName();

			if (ignoreProperty == null || (!ignoreProperty.contains(fieldName))) {
				Field field2;
				try {
					field2 = class2.getDeclaredField(fieldName);
				} catch (NoSuchFieldException e) {
					// Looks one superclass level up; if the field is missing there too, it is
					// skipped, as the reflection failures below are.
					try {
						field2 = class2.getSuperclass().getDeclaredField(fieldName);
					} catch (NoSuchFieldException missing) {
						continue;
					}
				}

				// Types must match exactly, so int on one side and Integer on the other throws and
				// aborts the remaining copy.
				if (fields[i].getType() != field2.getType()) {
					throw new Exception("同名属性类型不匹配！");
				}

				// 获得和属性对应的getXXX()方法的名字
				String getAction = "get"
						+ fieldName.substring(0, 1).toUpperCase()
						+ fieldName.substring(1);
				// 获得和属性对应的setXXX()方法的名字
				String setAction = "set"
						+ fieldName.substring(0, 1).toUpperCase()
						+ fieldName.substring(1);
				try {
					// 获得和属性对应的getXXX()方法
					Method getMethod;

					try {
						getMethod = class1.getDeclaredMethod(getAction);
					} catch (NoSuchMethodException ex) {
						getMethod = class1.getSuperclass().getDeclaredMethod(
								getAction);
					}

					// 获得和属性对应的setXXX()方法
					Method setMethod;
					try {
						setMethod = class2.getDeclaredMethod(setAction,
								new Class[] { fields[i].getType() });
					} catch (NoSuchMethodException ex) {
						setMethod = class2.getSuperclass().getDeclaredMethod(
								setAction, new Class[] { fields[i].getType() });
					}

					// 调用源对象的getXXX()方法
					Object result = getMethod.invoke(object2);

					// 调用拷贝对象的setXXX()方法
					setMethod.invoke(object1, new Object[] { result });
				} catch (IllegalArgumentException e) {
					// These failures, including a getter or setter missing at both levels, are
					// only printed, and the loop moves on to the next field.
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
		}

	}

	// 根据class创建对象
	public static Object instanceFromClass(Class beanClass) {
		// Returns null when instantiation fails, for example with no accessible no-argument
		// constructor, instead of throwing.
		Object bean = null;
		try {
			bean = beanClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
}
