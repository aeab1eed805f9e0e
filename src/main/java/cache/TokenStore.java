/*
 * Stores three server answers as raw text in the shared preferences, under fixed keys, and returns
 * them unparsed. Each getter returns whatever the matching save last wrote.
 */
package cache;

import com.mx.talbetia.lord.common.util.PrefUtil;

/**
 * The start data the screens read: each a whole server answer, kept in the preferences.
 */
public class TokenStore {
	private static final String BANNER = "banner_cache", BRAND_BANNER = "brand_banner_cache", EVENT = "event_cache";

	public static String getBannerCache() {
		return get(BANNER);
	}

	public static void saveBannerCache(String answer) {
		save(BANNER, answer);
	}

	public static String getBrandBannerCache() {
		return get(BRAND_BANNER);
	}

	public static void saveBrandBannerCache(String answer) {
		save(BRAND_BANNER, answer);
	}

	/** The mall event. */
	public static String readCache() {
		return get(EVENT);
	}

	public static void saveCache(String answer) {
		save(EVENT, answer);
	}

	private static String get(String key) {
		// A key that was never saved gives the empty string, not null.
		return PrefUtil.getInstance().getSharedPrefs().getString(key, "");
	}

	private static void save(String key, String value) {
		// commit writes to storage before returning, so a read right after a save sees the new
		// value.
		PrefUtil.getInstance().getSharedPrefs().edit().putString(key, value).commit();
	}
}
