/*
 * Tracks each ad from load to close and appends each finished record to a JSON log kept in shared
 * preferences. recordLoad creates an AdRecord keyed by the current time in milliseconds, stores it
 * in the singleton's in-memory list and returns that key. recordShow and recordClick stamp times
 * only on ids that recordLoad returned and recordClose has not yet removed. recordClose takes the
 * record out of the list and hands it to saveRecord, which reads the context and prefs set by
 * init, so init must run before the first close. extractAdText separately pulls a text out of an
 * ad object by reflection.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataUtil {
	/**
	 * One ad's lifecycle; the four event timestamps stay 0 until their event happens. packageName
	 * and clickArea keep their placeholder text when given null, but the constructor always
	 * overwrites actionText, so its default never survives.
	 */
	public static class AdRecord {
		private long id = 0;
		private String platform;
		private String adType;
		private String adLocation;
		private String adId;
		private String packageName = "null";
		private String actionText = "null";
		private String clickArea = "unknown";
		private long loadTime;
		private long showTime;
		private long clickTime;
		private long closeTime;
		
		public AdRecord(String platform, String adType, String adLocation,
				String adId, String packageName, String actionText, long time) {
			super();
			// The id doubles as the load time, so it is a millisecond timestamp and the only field
			// equals compares.
			this.id = time;
			this.platform = platform;
			this.adType = adType;
			this.adLocation = adLocation;
			this.adId = adId;
			if (packageName != null) {
				this.packageName = packageName;
			}
			this.actionText = actionText;
			this.loadTime = time;
		}

		@Override
		public boolean equals(Object o) {
			boolean result = false;
			if (o instanceof AdRecord) {
				AdRecord record = (AdRecord)o;
				if (getId() == record.getId()) {
					result = true;
				}
			}
			return result;
		}

		public long getId() {
			return id;
		}

		public void onShown() {
			showTime = System.currentTimeMillis();
		}

		public void onClicked(String area) {
			clickTime = System.currentTimeMillis();
			if (area != null) {
				clickArea = area;
			}
		}

		public void onClosed() {
			closeTime = System.currentTimeMillis();
		}
		
		/**
		 * Returns null if any put throws, and saveRecord treats that as nothing to save; a time of
		 * 0 in the output means that event never happened.
		 */
		public JSONObject toJson() {
			JSONObject o = null;
			try {
				o = new JSONObject();
				o.put("platform", platform);
				o.put("ad_type", adType);
				o.put("ad_location", adLocation);
				o.put("ad_id", adId);
				o.put("package", packageName);
				o.put("actionText", actionText);
				o.put("loadTime", loadTime);
				o.put("showTime", showTime);
				o.put("clickTime", clickTime);
				o.put("clickArea", clickArea);
				o.put("closeTime", closeTime);
			} catch (JSONException e) {
				e.printStackTrace();
				o = null;
			}
			return o;
		}

		public void setAdLocation(String adLocation) {
			this.adLocation = adLocation;
		}
	}
	
	private Context context;
	private SharedPreferences prefs;
	/**
	 * Records loaded but not yet closed, touched only under the instance lock by addRecord,
	 * findRecord and removeRecord.
	 */
	private ArrayList<AdRecord> records = new ArrayList<AdRecord>();
	
    private static AdDataUtil instance = null;
	private static final String URL = null;
	
	/**
	 * Created on first call; every static record method reaches the list through this instance.
	 */
	public static AdDataUtil getInstance() {
		if (instance == null) {
			instance = new AdDataUtil();
		}
		return instance;
	}
	
	private AdDataUtil() {
	}

	/**
	 * Records still open when the instance is finalized are saved with a close time of 0.
	 */
	@Override
	protected void finalize() throws Throwable {
		for (AdRecord record : records) {
			saveRecord(record);
			Log.i("AdDataUtil", "ad " + record.getId() + " is not closed when app destroy");
		}
		super.finalize();
	}

	public synchronized void init(Context c) {
		context = c;
		// All records go to this private preferences file under the key ad_data.
		prefs = context.getSharedPreferences("ad_data_statistics_sec",  Context.MODE_PRIVATE);
	}
	
	private synchronized void addRecord(AdRecord record) {
		records.add(record);
	}

	private synchronized AdRecord findRecord(long recordId) {
		AdRecord record = null;
		Iterator<AdRecord> it = records.iterator();
		while (it.hasNext()) {
			AdRecord exist = it.next();
			if (exist.getId() == recordId) {
				record = exist;
				break;
			}
		}
		return record;
	}

	/**
	 * findRecord takes the same lock again, which Java allows, and remove matches by equals, that
	 * is by id.
	 */
	private synchronized AdRecord removeRecord(long recordId) {
		AdRecord record = findRecord(recordId);
		if (record != null) {
			records.remove(record);
		}
		return record;
	}

	public synchronized void clear() {
	}
	
	public static long recordLoad(String platform, String adType, String adLocation, String adId, String packageName, String actionText) {
		long recordId = -1;
		// Ads with neither a package name nor an action text are not tracked and get -1, which
		// later calls will not find; for example packageName "" with actionText null returns -1.
		if (!TextUtils.isEmpty(packageName) || !TextUtils.isEmpty(actionText)) {
			long time = System.currentTimeMillis();
			AdRecord record = new AdRecord(platform, adType, adLocation, adId, packageName, actionText, time);
			AdDataUtil.getInstance().addRecord(record);
			recordId = record.getId();
			Log.i("AdDataUtil",String.format("%d--%s %s ad of %s is loaded", time, platform, adType, adLocation));
		}
		return recordId;
	}

	public static void recordShow(long recordId, String adLocation) {
		AdRecord record = AdDataUtil.getInstance().findRecord(recordId);
		if (record != null) {
			record.onShown();
			record.setAdLocation(adLocation);
			Log.i("AdDataUtil", "onAdShow: " + recordId);
		}
	}

	public static void recordClick(long recordId, String adLocation) {
		AdRecord record = AdDataUtil.getInstance().findRecord(recordId);
		if (record != null) {
			// The click area is stored as unknown here, and the caller's adLocation replaces the
			// one given at load.
			record.onClicked("unknown");
			record.setAdLocation(adLocation);
			Log.i("AdDataUtil", "onAdClicked: " + recordId);
		}
	}
	
	public static void recordClose(long recordId) {
		// Removing before saving means a second close of the same id finds nothing and saves
		// nothing twice.
		AdRecord record = AdDataUtil.getInstance().removeRecord(recordId);
		if (record != null) {
			record.onClosed();
			AdDataUtil.getInstance().saveRecord(record);
			Log.i("AdDataUtil","onAdClosed: " + recordId);
		}
	}
	
	synchronized private void saveRecord(AdRecord record) {
		if (record == null) {
			return;
		}
		JSONObject o = record.toJson();
		if (o == null) {
			return;
		}
		Log.i("AdDataUtil", "saveAdRecord: " + o.toString());
		try {
			JSONObject base = null;
			JSONArray array = null;
			// The stored value is one JSON object: header fields written once when absent, plus a
			// data array that grows by one record per save, e.g. after two closes {app, user,
			// startTime, area, data:[r1, r2]}.
			String baseString = prefs.getString("ad_data", null);
			if (baseString == null) {
				base = new JSONObject();
				base.put("app", context.getPackageName());
				base.put("user", AdConfigStore.getInstance(context).getUserId());
				base.put("startTime", AdConfigStore.getInstance(context).getFirstUseTime());
				base.put("area", Locale.getDefault().getCountry());
			} else {
				base = new JSONObject(baseString);
				// getJSONArray throws if data is missing; the catch below swallows it and this
				// record is not stored.
				array = base.getJSONArray("data");
			}
			if (array == null) {
				array = new JSONArray();
			}
			array.put(o);
			base.put("data", array);
			// commit writes synchronously; any exception earlier leaves the stored value
			// unchanged.
			prefs.edit().putString("ad_data", base.toString()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans the ad's own declared fields for the first whose type name contains the adapter
	 * package prefix, then scans that value's fields for one whose type name ends in Collection
	 * and returns the string of its first element. An empty collection, no such field, or any
	 * reflection failure gives null.
	 */
	public static String extractAdText(Object ad) {
		String result = null;
		if (ad == null)
			return result;
		try {
			Field[] fs = ad.getClass().getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				Field field = fs[i];
				field.setAccessible(true);
				Object value = field.get(ad);
				// Class.toString gives "class a.b.C" or "interface a.b.C", so contains and
				// endsWith match on the name part.
				String type = field.getType().toString();
				if (value == null || type == null)
					continue;
				if (type.contains("com.facebook.ads.internal.adapters")) {
					try {
						Field[] fsInternal = value.getClass().getDeclaredFields();
						for (int j = 0; j < fsInternal.length; j++) {
							Field fieldInternal = fsInternal[j];
							fieldInternal.setAccessible(true);
							Object valueInternal = fieldInternal.get(value);
							String typeInternal = fieldInternal.getType().toString();
							if (valueInternal == null || typeInternal == null)
								continue;
							if (typeInternal.endsWith("Collection")) {
								Iterator it = ((Collection)valueInternal).iterator();
								if (it != null && it.hasNext()) {
									return it.next().toString();
								} else {
									break;
								}
							}
						}
						// Only the first matching adapter field is inspected
						return null;
					} catch (Exception e) {
						break;
					}
				}
			}
		} catch (Throwable ex) {
			
		}
		return result;
	}
}
