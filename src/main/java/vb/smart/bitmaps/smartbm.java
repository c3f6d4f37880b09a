/*
 * Loads image files from disk into Bitmaps, shrinking them through BitmapFactory's inSampleSize
 * according to a requested size or to how much memory is free, and reports heap figures.
 * loadbitmap first decodes only the bounds, derives a sample size from the requested dimensions,
 * lets FreeMem override it when memory is low, and then decodes with fallback retries on
 * OutOfMemoryError. loadbitmap2 uses a sample size chosen by the caller, and HowBig reads only the
 * dimensions. No state is kept between calls; each decode opens its own stream, because a stream
 * consumed by one decode cannot be reused.
 */
package vb.smart.bitmaps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Debug;
import android.util.Log;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

@BA.ShortName("SmartBitmap")
@BA.Version(1.0F)
public class smartbm {

    private Resources getResources() {
        return null;
    }
    
    public Bitmap loadbitmap(String dir, String filename, Integer dWidth, Integer dHeight) throws IOException {
        System.gc();
        FileInputStream fis;
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        File f = new File(dir, filename);
        fis = new FileInputStream(f);
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before any real memory is used.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fis, null, bmOptions);
        fis.close();
        bmOptions.inSampleSize = 1;
        
        // FreeMem is in KB; the thresholds of 200 and 120 further down compare against this
        // figure.
        Double buddy = FreeMem();
        Log.i("B4A", "Buddy: " + buddy);
           
        int reqHeight = dHeight;
        int reqWidth = dWidth;
        int height = bmOptions.outHeight;
        int width = bmOptions.outWidth;
        int inSampleSize = 1;
        // Only images larger than the request in either dimension are sampled; otherwise
        // inSampleSize stays 1 and the full image is decoded.
        if (height > reqHeight || width > reqWidth) {
           // Base the sample size on the ratio of the shorter side
           if (width > height) {
        	   inSampleSize = Math.round((float) height / (float) dHeight);
           } else {
        	   inSampleSize = Math.round((float) width / (float) dWidth);
           }

           final float totalPixels = width * height;

           // Anything more than 2x the requested pixels we'll sample down further
           final float totalReqPixelsCap = dWidth * dHeight * 2;

           // Raises the sample size until the decoded pixel count is within twice the requested
           // area. Example: a 4000x3000 file with dWidth 100 and dHeight 1000 starts at
           // round(3000/1000)=3, giving 1,333,333 pixels against a cap of 200,000, and the loop
           // stops at 8, since 12,000,000/64 = 187,500.
           while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
               inSampleSize++;
           }
        }
           
        FileInputStream fis2;
        Bitmap bmp = null;
        File f2 = new File(dir, filename);
        fis2 = new FileInputStream(f2);
        try {
        	bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = inSampleSize;
            // Below 200 KB free the computed size is replaced by 512, and below 120 KB by 2048;
            // the second check runs last, so it wins.
            if (buddy < 200) {
            	bmOptions.inSampleSize = 512;
            }
            if (buddy < 120) {
            	bmOptions.inSampleSize = 2048;
            }
            Log.i("B4A", "############# START ####################");
            Log.i("B4A", "inSampleSize=" + bmOptions.inSampleSize);
            Log.i("B4A", "options.outHeight=" + bmOptions.outHeight);
            Log.i("B4A", "options.outWidth=" + bmOptions.outWidth);
            bmp = BitmapFactory.decodeStream(fis2, null , bmOptions);
        } catch (OutOfMemoryError e){
            Log.i("B4A", "####### ERROR OutOfMemoryError ##########");
            Log.i("B4A", "############# END ####################");
            Log.i("B4A", "Could not decodeStream correctly, trying at a really safe low res ");
            bmOptions.inSampleSize = 128;
            System.gc();
            FileInputStream fis3;
            File f3 = new File(dir, filename);
            fis3 = new FileInputStream(f3);
            try{
                Log.i("B4A", "Trying again with inSampleSize=" + bmOptions.inSampleSize);
                bmp = BitmapFactory.decodeStream(fis3, null , bmOptions);
                Log.i("B4A", "Worked! Loaded.");
            } catch (OutOfMemoryError e1){
            	Log.i("B4A", "you are out of memory");
            	try {
	            	// The last attempt uses 512. The Rect is the outPadding argument of
	            	// decodeStream, not a crop. If this attempt also fails, the error is swallowed
	            	// and bmp stays null.
	            	bmOptions.inSampleSize = 512;
	            	Log.i("B4A", "Trying again with inSampleSize=" + bmOptions.inSampleSize);
	            	Rect frame = new Rect();
	                frame.set(1, 1, 2, 2);
	                // the failed attempt has read from fis3, so the file is opened afresh
	                fis3.close();
	                fis3 = new FileInputStream(f3);
	                bmp = BitmapFactory.decodeStream(fis3, frame , bmOptions);
	                Log.i("B4A", "Worked! Loaded.");
            	} catch (OutOfMemoryError e2){
            		
            	}
            }
            fis3.close();
        } finally {
            // fis2 is closed whether the decode succeeds, falls back or throws.
            fis2.close();
        }
        // The result may be null when every attempt ran out of memory.
        return bmp;
    }
    
    /**
     * Finalizers can release more objects, so a second collection after runFinalization reclaims
     * what they freed.
     */
    public void Garbage() throws FileNotFoundException {
       System.gc();
       Runtime.getRuntime().runFinalization();
       System.gc();
    }
    
    public long getGlobalAllocSize() {
    	return Debug.getGlobalAllocSize();
    }
    
    public long getGlobalFreedSize() {
    	return Debug.getGlobalFreedSize();
    }
    
    /**
     * blurringfactor is used directly as inSampleSize, but it is forced to 128 when under 500 KB
     * is free. RGB_565 stores 2 bytes per pixel instead of the default 4.
     */
    public Bitmap loadbitmap2(String dir, String filename, Integer blurringfactor,Boolean reducequality) throws IOException {
        System.gc();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        if(FreeMem() < 500) {
        	 blurringfactor = 128;
        }
        bmOptions.inSampleSize = blurringfactor;
        if (reducequality) {
        	bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        FileInputStream fis;
        File f = new File(dir, filename);
        fis = new FileInputStream(f);
        Bitmap bmp = null;
        try{
            Log.i("B4A", "inSampleSize=" + bmOptions.inSampleSize);
            bmp = BitmapFactory.decodeStream(fis, null , bmOptions);
        } catch (OutOfMemoryError e){
            Log.i("B4A", "Could not decodeStream correctly, trying again");
            FileInputStream fis2;
            File f2 = new File(dir, filename);
            fis2 = new FileInputStream(f2);
            // The retry samples 6 steps coarser, so a factor of 4 becomes 10.
            bmOptions.inSampleSize = blurringfactor + 6;
            System.gc();
            try{
                Log.i("B4A", "inSampleSize=" + bmOptions.inSampleSize);
                bmp = BitmapFactory.decodeStream(fis2, null , bmOptions);
            } catch (OutOfMemoryError e1){
            	Log.i("B4A", "you are out of memory");
            }
            fis2.close();
        } finally {
            fis.close();
        }
        return bmp;
    }
    public String HowBig(String dir, String filename) throws IOException {
        System.gc();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;   // obtain the size of the image, without loading it in memory
        FileInputStream fis;
        File f = new File(dir, filename);
        fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, bmOptions);
        fis.close();
        // The result is height first, so a 4000-wide, 3000-high image gives "3000/4000".
        return (bmOptions.outHeight) + "/" + bmOptions.outWidth;
    }
    
    /**
     * Used memory is the Java heap in use (total minus free) plus the native heap, and it is
     * subtracted from the maximum heap. Example: a 256 MB maximum with 100 MB of Java and 50 MB of
     * native use leaves 106 MB, returned as 108544 KB.
     */
    public double FreeMem() {
       // This will return the available free heap space in KB
    	
       double available = (double)(Runtime.getRuntime().totalMemory() - Runtime.getRuntime()
       .freeMemory()); // obtain the allocated heap size, subtract from the heap maximum size to get remaining memory

       available += (double)Debug.getNativeHeapAllocatedSize(); // add size of native heap
       double total = (double)(Runtime.getRuntime().maxMemory());

       return (total - available) / 1024.0;
    }
    
    /**
     * Result is in bytes, and unlike FreeMem it ignores Java heap usage.
     */
    public long FreeMem2() {
       // Maximum heap size minus the allocated native heap
       long available = Runtime.getRuntime().maxMemory() - Debug.getNativeHeapAllocatedSize();

       return available;
    }
    
    /**
     * MaxMem, nativeUsage, heapRemaining and heapSize return raw byte counts as doubles, not KB.
     */
    public double MaxMem() {
      return (double)((Runtime.getRuntime().maxMemory()));
    }
    
    public double nativeUsage() {
      return (double)((Debug.getNativeHeapAllocatedSize()));
    }
    
    public double heapRemaining() {
      return (double)((Runtime.getRuntime().freeMemory()));
    }
    /**
     * totalMemory is the heap currently reserved by the runtime, which can grow up to maxMemory.
     */
    public static double heapSize() {
      return (double)((Runtime.getRuntime().totalMemory()));
    }
}
