package unnamed;

public class AdUrls {
	/**
	 * These constants are built once, when the class loads. The debug flag must be set before
	 * first use; later changes to it do not affect them. The system property adlib.backend, when set
	 * (also before first use), replaces the base, e.g. http://127.0.0.1:8080/ for adsbackend.ConfigServer.
	 */
	public static final String gameListsUrl = buildUrl("ads/game_ads_lists");
	public static final String updateUrl = buildUrl("gameAds/updateDataV2");
	public static final String gameInitUrl = buildUrl("ads/game_init_ads");
	public static final String adsInitUrl = buildUrl("ads/ads_init_v2");

	public static String buildUrl(String url) {
		return System.getProperty("adlib.backend", AdDispatcher.getInstance().isDebug() ?  "http://staging.ads-backend.example/api/" : "http://live.ads-backend.example/api/") + url;
	}
}
