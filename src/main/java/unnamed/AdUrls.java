package unnamed;

public class AdUrls {
	/**
	 * These constants are built once, when the class loads. The debug flag must be set before
	 * first use; later changes to it do not affect them.
	 */
	public static final String gameListsUrl = buildUrl("ads/game_ads_lists");
	public static final String updateUrl = buildUrl("gameAds/updateDataV2");
	public static final String gameInitUrl = buildUrl("ads/game_init_ads");
	public static final String adsInitUrl = buildUrl("ads/ads_init_v2");

	public static String buildUrl(String url) {
		return (AdDispatcher.getInstance().isDebug() ?  "http://staging.ads-backend.example/api/" : "http://live.ads-backend.example/api/") + url;
	}
}
