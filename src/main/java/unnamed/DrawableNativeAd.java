/*
 * Gives a native ad its icon and cover as Drawables, built lazily from the bitmaps passed in at
 * construction, and drops all four references on release.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brinedor.adlib.model.AdObject;

public abstract class DrawableNativeAd extends NativeAdBase2 {

	private Bitmap iconBitmap;
	private Bitmap coverBitmap;

	private Drawable iconDrawable = null;
	private Drawable coverDrawable = null;

	public DrawableNativeAd(AdObject ao, Bitmap iconBitmap, Bitmap coverBitmap) {
		super(ao);
		this.iconBitmap = iconBitmap;
		this.coverBitmap = coverBitmap;
	}

	@Override
	public Drawable getAdIconDrawable() {
		// Locking on this makes creation and releaseResources exclusive, so after a release the
		// getter returns null and never builds from a cleared bitmap.
		synchronized (this) {
			if (iconDrawable == null && iconBitmap != null) {
				iconDrawable = new BitmapDrawable(iconBitmap);
			}
			return iconDrawable;
		}
	}

	@Override
	public Drawable getAdCoverDrawable() {
		synchronized (this) {
			if (coverDrawable == null && coverBitmap != null) {
				coverDrawable = new BitmapDrawable(coverBitmap);
			}
			return coverDrawable;
		}
	}

	@Override
	protected void releaseResources() {
		synchronized (this) {
			iconBitmap = null;
			iconDrawable = null;

			coverBitmap = null;
			coverDrawable = null;
		}
	}
}
