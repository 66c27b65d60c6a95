package ar.com.rr.game.hephaistos.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.FloatMath;

import ar.com.rr.game.hephaistos.collection.FastResourceLocator;

/**
 * BitmapManager
 */
public class BitmapManager
{
	/**
	 * Singleton
	 */
	private static BitmapManager instance = new BitmapManager();
	/**
	 * Bitmap Container
	 */
	private FastResourceLocator<Bitmap> bitmapContainer;
	/**
	 * Resources
	 */
	private Resources resources;
	/**
	 * Scale X
	 */
	private float scaleX;
	/**
	 * Scale Y
	 */
	private float scaleY;
	/**
	 * Int scale
	 */
	private int iScale;
	
	/**
	 * Gets the instance
	 * @return
	 */
	public static BitmapManager getInstance() 
	{
		return instance;
	}

	/**
	 * Private constructor
	 */
	private BitmapManager()
	{
	}
	
	/**
	 * Initialize bitmap manager
	 */
	public void initialize(Resources res, float scaleX, float scaleY)
	{
		this.resources = res;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		// initialize bitmap container
		bitmapContainer = new FastResourceLocator<Bitmap>();
		// The larger scale factor, floored, becomes the decode sample size; e.g. scaleX 1.5 and
		// scaleY 2.4 give 2.
		iScale = (int)FloatMath.floor(((scaleX>scaleY) ? scaleX : scaleY));
	}
	
	/**
	 * Get bitmap
	 * @param rId
	 * @return
	 */
	public Bitmap get(int rId)
	{
		// Bitmaps are cached by resource id, so each is loaded and scaled once until initialize
		// replaces the container.
		Bitmap bmp = bitmapContainer.get(rId);
		if (bmp == null)
		{
			// load bitmap
			bmp = loadBitmap(rId);
			bitmapContainer.put(rId, bmp);
		}
		return bmp;
	}
	
	/**
	 * Load bitmap
	 * @param rId
	 * @return
	 */
	private Bitmap loadBitmap(int rId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// it decodes only the bounds
		options.inJustDecodeBounds = true;
		// returns null no worries
		BitmapFactory.decodeResource(resources, rId, options);
		// do not return null now
		options.inJustDecodeBounds = false;
		// the final width and height of the scaled image
		int finalW = (int)FloatMath.floor(options.outWidth * scaleX);
		// Target size comes from the original bounds, e.g. 100x200 at scales 1.5 and 2.0 gives
		// 150x400.
		int finalH = (int)FloatMath.floor(options.outHeight * scaleY);	
		// Values of 1 or less decode at full size; 2 halves each dimension before
		// createScaledBitmap resizes to the target.
		options.inSampleSize = iScale;
		Bitmap temp = BitmapFactory.decodeResource(resources, rId, options);
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(temp, finalW, finalH, true);
		// at the decoded size createScaledBitmap hands back temp itself
		if (scaledBitmap != temp)
		{
			temp.recycle();
		}
		return scaledBitmap;
	}
}
