package com.caltaro.mother.utils;

import java.util.List;

/**
 * json工具类
 * 
 */
public class JsonUtils {

	/**
	 * Shared default instance used by toJson; parsing builds its own Gson with a date format.
	 */
	public static com.google.gson.Gson gson = new com.google.gson.Gson();
	
	/**
	 * 将json转化为指定类型对象, 当前设置日期转换格式为: yyyy-MM-dd HH:mm:ss
	 * 
	 * @param json
	 * @param typeToken
	 * @return
	 */
	public static <T> T fromJson(String json, com.google.gson.reflect.TypeToken<T> typeToken) {
		return fromJsonWithFormat(json, typeToken, null);
	}

	/**
	 * 将json转化为指定类型对象
	 * 
	 * @param json
	 * @param typeToken
	 * @param datePattern 日期格式
	 * @return
	 */
	public static <T> T fromJsonWithFormat(String json, com.google.gson.reflect.TypeToken<T> typeToken, String datePattern) {
		// Null or empty json, or json that fails to parse, returns null; a parse failure is only
		// printed.
		T obj = null;
		if (!isEmpty(json)) {
			com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
			// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
			gsonBuilder.setDateFormat(isEmpty(datePattern) ? "yyyy-MM-dd HH:mm:ss" : datePattern );
			com.google.gson.Gson gson = gsonBuilder.create();
			try {
				obj = gson.fromJson(json, typeToken.getType());
			} catch (Exception e) {
				System.out.println(json + " 无法转换为 " + typeToken.getRawType().getName() + " 对象!");
			}
		}
		return obj;
	}
	
	/**
	 * 将对象转换为 json字符串
	 * 
	 * @param obj
	 * @return
	 */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
	
    /**
     * 判断字符串是否为空
     * 
     * @param str
     * @return
     */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as non-empty.
		return str == null || "".equals(str);
	}
    
	/**
	 * 将json转化为list集合 ,当前设置日期转换格式为: yyyy-MM-dd HH:mm:ss
	 * 
	 * @param json
	 * @param typeToken
	 * @return
	 */
	public static <T> List<T> fromJsonList(String json, com.google.gson.reflect.TypeToken<List<T>> typeToken) {
		return fromJsonListWithFormat(json, typeToken, null);
	}
	
	/**
	 * 将json转化为list集合
	 * 
	 * @param json
	 * @param typeToken
	 * @param datePattern  日期格式 
	 * @return
	 */
	
	public static <T> List<T> fromJsonListWithFormat(String json, com.google.gson.reflect.TypeToken<List<T>> typeToken, String datePattern) {
		// Null or empty json, or json that fails to parse, returns null rather than an empty list.
		List<T> list = null;
		if (!isEmpty(json)) {
			com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
			gsonBuilder.setDateFormat(isEmpty(datePattern) ? "yyyy-MM-dd HH:mm:ss" : datePattern);
			com.google.gson.Gson gson = gsonBuilder.create();
			try {
				list = gson.fromJson(json, typeToken.getType());
			} catch (Exception e) {
				System.out.println(json + " 无法转换为  list 集合!"); 
			}
		}
		return list;
	}
}
