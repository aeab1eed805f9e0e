/*
 * Static fields that screens fill from answers and read back later, so data survives between
 * screens for as long as the process lives. Only the screens themselves set them back to null.
 */
package config;

import java.util.ArrayList;
import java.util.HashMap;

import data.DataMap;

/**
 * What the screens keep between requests while the app runs.
 */
public class UserCache {
	/** The signed-in user, with its "token"; null when signed out. */
	public static DataMap<String, String> userInfo = null;
	/** The mall's service info: "phone" and "address". */
	public static DataMap<String, String> shopInfo = null;

	/**
	 * Lists for the ad, brand and early-buy sections; null until first loaded.
	 */
	public static ArrayList<DataMap<String, Object>> adList = null;
	public static ArrayList<DataMap<String, Object>> brandList = null;
	public static ArrayList<DataMap<String, Object>> earlyList = null;

	public static ArrayList<DataMap<String, Object>> cartResult = null;
	/** Cart line id to checked, while the cart is being edited. */
	public static HashMap<String, Boolean> cartCheckedMap = null;
	/** Cart line id to count. */
	public static HashMap<String, Integer> cartCountMap = null;

	/**
	 * Empty rather than null before any screen sets them.
	 */
	public static String currentPage = "";
	public static String currentTab = "";

	/**
	 * Goods lists and goods details kept per screen; null until that screen has loaded them.
	 */
	public static ArrayList<DataMap<String, Object>> newGoodsCache = null;
	public static ArrayList<DataMap<String, Object>> allGoodsCache = null;
	public static ArrayList<DataMap<String, Object>> searchCache = null;
	public static ArrayList<DataMap<String, Object>> goodsListCache = null;
	public static DataMap<String, Object> goodsInfoCache = null;
}
