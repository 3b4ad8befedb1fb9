/*
 * Key names for SharedPreferences entries. The string values are what gets stored, so changing one
 * leaves data saved under the old key unread, while renaming a constant does not.
 */
package com.dream.base;

//SharePerference Key
public class ShpfKey {
	public static final String KEY_PROJECT = "project";
	
	public static final String KEY_DISPALY_WIDTH = "displaywidth";
	
	/**
	 * The height is stored under "hight", which differs from the constant's name. Keep the string
	 * as it is.
	 */
	public static final String KEY_DISPALY_HEIGHT = "hight";

	
	public static final String location = "locationdata";
	
	public static final String username = "username";
	
	public static final String mainusername = "mainusername";
	
	public static final String mainpassword = "mainpassword";

	
	public static final String password = "password";

	
	public static final String issave = "issave";
	
	public static final String orderfail = "orderfail";
	
	public static final String phone = "phone";
	
	public static final String fromeProductordetail = "fromeProductordetail";
	
	public static final String SinginUser = "SinginUser";
	public static final String lastcode = "lastcode";
	
	public static final String reshfetime = "reshfetime";
	
	public static final String first = "first";
	
	//上次点击时间
	public static final String LastClickTime = "lastClickTime";
	//是否设置摇一摇
	public static final String ShakeBool = "shakeBool";
	
	public static final String dfs = "sdjfhsdj";
	
	public static final String UserInfo = "userInfo";
	
	public static final String FirstInto = "FirstInto";
	
	/**
	 * This key and the two after it are static but not final, so assigning to one changes the key
	 * for every later caller.
	 */
	public static String FromTravel = "FromTravel";
	
	public static String movementId = "movementId";
	
	public static String errorlog = "errorlog";
	
	public static final String  login="login";

}
