/*
 * Holds ads in a static map from location to a list that addToPool keeps in descending priority
 * order. The typed getters take one location's ads of the requested kinds and runtime class and
 * reorder them with sortByPrice. applyFilter releases whole locations or single ads, as a
 * caller-supplied AdPoolFilter decides. Every access to the map and its lists in this class locks
 * on the map itself, but getPool returns the stored list, so callers read it outside that lock.
 */
package unnamed;

import com.brinedor.adlib.common.AdKind;
import com.brinedor.adlib.model.AdObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdPool {
	/**
	 * For each location shouldReleaseLocation is asked first; shouldRemove is asked per ad only
	 * for locations that were not released.
	 */
	public interface AdPoolFilter {
		public abstract boolean shouldReleaseLocation(String location);
		public abstract boolean shouldRemove(String location, AdObject adObject);
	}

	private static Map<String, List<AdObject>> pools = new HashMap<String, List<AdObject>>();
	
	public static void addToPool(AdObject adObject) {
		if (adObject == null || adObject.getLocation() == null) {
			return;
		}
		synchronized (pools) {
			String location = adObject.getLocation();
			List<AdObject> pool = pools.get(location);
			if (pool != null) {
				// Kept in descending priority order
				int index = 0;
				// The new ad goes after every entry of higher priority and before the first of
				// equal or lower, so the newest leads among equals; e.g. priorities [5,3,3] plus a
				// 3 insert at index 1.
				while ((index < pool.size()) && (adObject.getPriority() < pool.get(index).getPriority())) {
					index++;
				}
				pool.add(index, adObject);
			} else {
				pool = new ArrayList<AdObject>();
				pool.add(adObject);
				pools.put(location, pool);
			}
		}
	}

	public static void removeFromPool(AdObject adObject) {
		if (adObject == null || adObject.getLocation() == null) {
			return;
		}
		synchronized (pools) {
			String location = adObject.getLocation();
			List<AdObject> pool = pools.get(location);
			if (pool != null) {
				// Matching uses the ad's equals; an emptied list stays in the map, so isEmpty
				// still reports false.
				pool.remove(adObject);
			}
		}
	}

	public static void clearPool() {
		synchronized (pools) {
			pools.clear();
		}
	}
	
	public static List<AdObject> getPool(String location) {
		synchronized (pools) {
			// Returns the stored list itself, or null for an unknown or released location.
			return pools.get(location);
		}
	}

	public static List<String> getLocations(){
		List<String> keys = new ArrayList<String>();
		synchronized (pools) {
			keys.addAll(pools.keySet());
		}
		return keys;
	}
	
	/**
	 * Always returns a new list in pool order, empty when the location is absent or released.
	 */
	private static List<AdObject> filterByKind(String location, AdKind kind) {
		synchronized (pools) {
			List<AdObject> pool = pools.get(location);
			List<AdObject> result = new ArrayList<AdObject>();
			if (pool != null && !pool.isEmpty()) {
				for (AdObject ad : pool) {
					if (ad.getAdKind() == kind) {
						result.add(ad);
					}
				}
			}
			return result;
		}
	}

	/**
	 * The break adds an ad at most once, even if kinds lists the same kind twice.
	 */
	private static List<AdObject> filterByKinds(String location, AdKind... kinds) {
		synchronized (pools) {
			List<AdObject> pool = pools.get(location);
			List<AdObject> result = new ArrayList<AdObject>();
			if (pool != null && !pool.isEmpty()) {
				for (AdObject ad : pool) {
					for (AdKind kind : kinds) {
						if (ad.getAdKind() == kind) {
							result.add(ad);
							break;
						}
					}
				}
			}
			return result;
		}
	}

	public static List<InterstitialAd2> getInterstitials(String location) {
		//interstitial
		List<AdObject> works = filterByKind(location, AdKind.interstitial);
		List<InterstitialAd2> result = new ArrayList<InterstitialAd2>(); 
		for (AdObject ad : works) {
			if (ad instanceof InterstitialAd2) {
				result.add((InterstitialAd2)ad);
			}
		}
		// Pool priority order survives only as the tiebreak among equal prices and as the order of
		// unpriced ads.
		return sortByPrice(result);
	}
	
	public static List<BannerAd> getBanners(String location) {
		//banner
		List<AdObject> works = filterByKind(location, AdKind.banner);
		List<BannerAd> result = new ArrayList<BannerAd>(); 
		for (AdObject ad : works) {
			if (ad instanceof BannerAd) {
				result.add((BannerAd)ad);
			}
		}
		return sortByPrice(result);
	}
	
	public static List<AltamobNativeAdObject> getNativeAds(String location) {
		//native_ad
		List<AdObject> works = filterByKind(location, AdKind.native_ad);
		List<AltamobNativeAdObject> result = new ArrayList<AltamobNativeAdObject>(); 
		for (AdObject ad : works) {
			if (ad instanceof AltamobNativeAdObject) {
				result.add((AltamobNativeAdObject)ad);
			}
		}
		return sortByPrice(result);
	}
	
	public static List<RewardedVideoAd2> getVideos(String location) {
		//video
		//reward_video
		List<AdObject> works = filterByKinds(location, AdKind.video, AdKind.reward_video);
		List<RewardedVideoAd2> result = new ArrayList<RewardedVideoAd2>(); 
		for (AdObject ad : works) {
			if (ad instanceof RewardedVideoAd2) {
				result.add((RewardedVideoAd2)ad);
			}
		}
		return sortByPrice(result);
	}

	/**
	 * app_back ads are returned as InterstitialAd2, and any of another class are skipped.
	 */
	public static List<InterstitialAd2> getAppBacks(String location) {
		//app_back
		List<AdObject> works = filterByKind(location, AdKind.app_back);
		List<InterstitialAd2> result = new ArrayList<InterstitialAd2>(); 
		for (AdObject ad : works) {
			if (ad instanceof InterstitialAd2) {
				result.add((InterstitialAd2)ad);
			}
		}
		return sortByPrice(result);
	}

	/**
	 * A location whose value is null or an empty list still counts as present.
	 */
	public static boolean isEmpty() {
		synchronized (pools) {
			return pools.isEmpty();
		}
	}
	
	public static void applyFilter(AdPoolFilter filter) {
		synchronized (pools) {
			Set<String> locations = pools.keySet();
			for (String location : locations) {
				List<AdObject> pool = pools.get(location);
				if (pool == null) {
					continue;
				}
				if (filter.shouldReleaseLocation(location)) {
					// Replacing a value while iterating keySet does not change the key set, so the
					// loop continues; the null value makes later filters skip this location and
					// getPool return null.
					pools.put(location, null);
					for (AdObject ad : pool) {
						ad.release();
					}
					continue;
				}
				List<AdObject> retain = new ArrayList<AdObject>();
				for (AdObject ad : pool) {
					if (filter.shouldRemove(location, ad)) {
						ad.release();
					} else {
						retain.add(ad);
					}
				}
				// A fresh list replaces the old one, so lists handed out earlier by getPool no
				// longer reflect the pool.
				pools.put(location, retain);
			}
		}
	}

	// Priced ads in descending price order; unpriced ads appended as they come
	public static <T extends AdObject>List<T> sortByPrice(List<T> works) {
		List<T> result = new ArrayList<T>();
		for (T ad : works) {
			if (ad.getPrice() <= 0) {
				result.add(ad);
			} else {
				int index = 0;
				// A priced ad goes after every ad of equal or higher price and before every
				// unpriced one; e.g. prices 2,0,5,2 give 5,2,2,0.
				while (index < result.size() && ad.getPrice() <= result.get(index).getPrice()) {
					index++;
				}
				result.add(index, ad);
			}
		}
		return result;
	}
}
