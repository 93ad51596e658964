/*
 * Creates the implementations named in the assets file bean.properties. getImpl looks up the
 * requested type's simple name as the key, then instantiates the class named by its value through
 * the no-argument constructor. initProperties must run first; until it does, and on any lookup or
 * creation failure, getImpl prints the error and returns null.
 */
package com.dorredex.bag.util;

import com.dorredex.bag.application.BagApplication;

import java.io.IOException;
import java.util.Properties;

/**
 * 读取配置文件
 */
public class BeanFactory {
	private static Properties properties = new Properties();
	@SuppressWarnings("unchecked")
	public static <T> T getImpl(Class<T> clazz){
		T result = null;
		try {
            String key = clazz.getSimpleName();
            String className=properties.getProperty(key);
			Class<T> resultClazz = (Class<T>) Class.forName(className);
			result = resultClazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static void initProperties() throws IOException{
		if (properties != null){
			properties.load(BagApplication.getInstance().getResources().getAssets().open("bean.properties"));
		}
	}
	
}
