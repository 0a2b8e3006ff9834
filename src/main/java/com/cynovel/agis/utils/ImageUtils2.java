/*
 * Decodes image bytes with Android's BitmapFactory, optionally rotates them, caps their size
 * around 2056 pixels and re-encodes them as JPEG. compressImage, compressImage2Byte and
 * compressImage2Byte2 each read only the bounds first, pass them to calculateInSampleSize to pick
 * a subsample factor, and then decode the pixels. They then share one sizing rule: images within
 * 2056 on both sides keep their size, images at least three times as wide as tall that exceed on
 * only one side are left as they are, and the rest are rescaled with the old bitmap recycled.
 * Every rotation goes through rotaingImage, which recycles its input when it makes a new bitmap.
 * The methods share no state, and each compress method returns null when its decode fails.
 */
package com.cynovel.agis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class ImageUtils2 {
	/**
	 * 根据图片字节数据解码并压缩，返回bitmap用于显示
	 *
	 * @param data
	 * @param degree
	 * @return
	 */

	public static Bitmap compressImage(byte[] data,int degree) {
		// Two decode passes share this Options object: the first only fills outWidth and
		// outHeight, and the second uses the inSampleSize computed from them.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;// 同时设置才会有效
		options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		// 获取这个图片的宽和高
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, the decoder returns null and only fills outWidth and
		// outHeight, so the printed bitmap is null here; both stay -1 if the bytes are not a
		// decodable image.
		Bitmap bitmap   = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		System.out.println("bitmap"+bitmap);

		//Calculate the sampling rate         
		System.out.println("原始的宽："+options.outWidth+"原始的高："+options.outHeight);

		int w = 2056;
		int h = 2056;
		options.inSampleSize = calculateInSampleSize(options, w, h);

		//Decode the picture into the memory

		options.inJustDecodeBounds = false;
		// This pass decodes the pixels; afterwards outWidth and outHeight hold the subsampled
		// size, and the bitmap is null if the bytes cannot be decoded.
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		System.out.println("压缩前的尺寸：宽："+options.outWidth+"……高："+options.outHeight);

		// If decoding returned null, rotaingImage throws on bitmap.getWidth(); the catch absorbs
		// that, and the null check below then returns null.
		if (Math.abs(degree)>0) {
			try {
				bitmap = rotaingImage(degree,bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Checked after rotation because rotaingImage returns null when it runs out of memory.
		if(bitmap==null){
			return null;
		}
		// 获取这个图片的宽和高
		int PhotoWidth = bitmap.getWidth();
		int PhotoHeight = bitmap.getHeight();
		// 最大宽高
		int width = 2056;
		int height = 2056;
		int quality = 80;//压缩质量百分比
		// Within 2056 on both sides nothing is scaled, and only the quality is chosen from the
		// in-memory size, not the file size. For example, 300 x 200 in ARGB_8888 is 240000 bytes,
		// which is above 204800, so quality stays 80.
		if (PhotoWidth <= width && PhotoHeight <= height) {
			// do not compress
			if (bitmap!=null) {
				//如果小于200kb，则不压缩质量
				if (bitmap.getByteCount()>200*1024) {
					quality = 80;
				}
				else {
					quality = 100;
				}
			}
		}  else if ((PhotoWidth <= width && PhotoHeight <= height)
				|| PhotoWidth / PhotoHeight > 2) {
			// Reached only when a side exceeds 2056 and width divided by height, in integer
			// division, is 3 or more; a tall image gives 0 and goes to the last branch. If either
			// side is still within 2056, the image is only logged.
			if (PhotoWidth <= width || PhotoHeight <= height
					|| PhotoWidth / PhotoHeight <= 2) {
				if ((PhotoWidth > 1028 && PhotoHeight < height)
						|| (PhotoWidth < width && PhotoHeight > height
						&& PhotoWidth / PhotoHeight > 2)) {
					System.out
							.println("==image==宽或者高大于1280，但是图片宽高比大于2时，并且宽或者高其中一个小于1280，则压缩至同尺寸的小文件图片");
				}
			} else {
				// 宽高均超出且宽高比大于2时，短边缩放至最大宽高
				int w2 = 0, h2 = 0;
				// Both sides exceed 2056 here, so the shorter side is set to 2056 and the longer
				// one grows in proportion: 9000 x 3000 becomes 6168 x 2056.
				if (PhotoWidth >= PhotoHeight) {

					w2 = (int) (PhotoWidth * (float) width / PhotoHeight);
					h2 = width;

				} else {

					h2 = (int) (PhotoHeight * (float) width / PhotoWidth);
					w2 = width;

				}
				// Recycling releases the source's pixel memory at once, and only newBitmap is used
				// after this.
				Bitmap newBitmap=	Bitmap.createScaledBitmap(bitmap, w2,h2, false);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = newBitmap;
			}

		} else {
			// At least one side exceeds 2056 and the image is less than three times as wide as
			// tall, so the longer side becomes 2056 and quality stays 80: 4000 x 3000 becomes 2056
			// x 1542, and 1500 x 5000 becomes 616 x 2056.
			int w2 = 0, h2 = 0;
			if (PhotoWidth <= PhotoHeight) {

				w2 = (int) (PhotoWidth * (float) width / PhotoHeight);
				h2 = width;

			} else {

				h2 = (int) (PhotoHeight * (float) width / PhotoWidth);
				w2 = width;

			}
			Bitmap newBitmap=Bitmap.createScaledBitmap(bitmap, w2,h2, false);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = newBitmap;

		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();//baos先定义在外
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 对bitmap进行处理//
			System.out.println("宽：" + bitmap.getWidth() + "高：" + bitmap.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any bitmap replaced by rotation or scaling has already been recycled, so only the
		// returned one is valid.
		return bitmap;
	}
	/**
	 * 根据图片字节数据解码并压缩，返回JPEG字节数据
	 *
	 * @param data
	 * @param degree
	 * @return
	 */

	public static byte[] compressImage2Byte(byte[] data,int degree) {
		// Follows the same decode, rotation and size rules as compressImage, but returns the JPEG
		// bytes instead of the bitmap.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;// 同时设置才会有效
		options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		// 获取这个图片的宽和高
		options.inJustDecodeBounds = true;
		Bitmap bitmap   = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		System.out.println("bitmap"+bitmap);

		//Calculate the sampling rate
		System.out.println("原始的宽："+options.outWidth+"原始的高："+options.outHeight);

		int w = 2056;
		int h = 2056;
		options.inSampleSize = calculateInSampleSize(options, w, h);

		//Decode the picture into the memory

		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		System.out.println("压缩前的尺寸：宽："+options.outWidth+"……高："+options.outHeight);

		if (Math.abs(degree)>0) {
			try {
				bitmap = rotaingImage(degree,bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(bitmap==null){
			return null;
		}
		// 获取这个图片的宽和高
		int PhotoWidth = bitmap.getWidth();
		int PhotoHeight = bitmap.getHeight();
		// 最大宽高
		int width = 2056;
		int height = 2056;
		int quality = 80;//压缩质量百分比
		if (PhotoWidth <= width && PhotoHeight <= height) {
			// do not compress
			if (bitmap!=null) {
				//如果小于200kb，则不压缩质量
				if (bitmap.getByteCount()>200*1024) {
					quality = 80;
				}
				else {
					quality = 100;
				}
			}
		}  else if ((PhotoWidth <= width && PhotoHeight <= height)
				|| PhotoWidth / PhotoHeight > 2) {
			if (PhotoWidth <= width || PhotoHeight <= height
					|| PhotoWidth / PhotoHeight <= 2) {
				// Compares width with 2056 where compressImage uses 1028; in both methods this
				// branch only logs.
				if ((PhotoWidth > width && PhotoHeight < height)
						|| (PhotoWidth < width && PhotoHeight > height
						&& PhotoWidth / PhotoHeight > 2)) {
					System.out
							.println("==image==宽或者高大于1280，但是图片宽高比大于2时，并且宽或者高其中一个小于1280，则压缩至同尺寸的小文件图片");
				}
			} else {
				// 宽高均超出且宽高比大于2时，短边缩放至最大宽高
				int w2 = 0, h2 = 0;
				if (PhotoWidth >= PhotoHeight) {

					w2 = (int) (PhotoWidth * (float) width / PhotoHeight);
					h2 = width;

				} else {

					h2 = (int) (PhotoHeight * (float) width / PhotoWidth);
					w2 = width;

				}
				Bitmap newBitmap =	Bitmap.createScaledBitmap(bitmap, w2,h2, false);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = newBitmap;
			}

		} else {
			int w2 = 0, h2 = 0;
			if (PhotoWidth <= PhotoHeight) {

				w2 = (int) (PhotoWidth * (float) width / PhotoHeight);
				h2 = width;

			} else {

				h2 = (int) (PhotoHeight * (float) width / PhotoWidth);
				w2 = width;

			}
			Bitmap newBitmap =	Bitmap.createScaledBitmap(bitmap, w2,h2, false);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = newBitmap;

		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();//baos先定义在外
		try {
			// If compress throws, the catch keeps whatever was written, so the returned array may
			// be empty.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 对bitmap进行处理//
			System.out.println("宽：" + bitmap.getWidth() + "高：" + bitmap.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
	/**
	 * Same as compressImage2Byte, except that the rotation is picked from angle in degrees and the
	 * decoded shape.
	 */
	public static byte[] compressImage2Byte2(byte[] data,float angle) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;// 同时设置才会有效
		options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		// 获取这个图片的宽和高
		options.inJustDecodeBounds = true;
		Bitmap bitmap   = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		System.out.println("bitmap"+bitmap);

		//Calculate the sampling rate
		System.out.println("原始的宽："+options.outWidth+"原始的高："+options.outHeight);

		int w = 2056;
		int h = 2056;
		options.inSampleSize = calculateInSampleSize(options, w, h);

		//Decode the picture into the memory

		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
		System.out.println("压缩前的尺寸：宽："+options.outWidth+"……高："+options.outHeight);
		// Checked before the angle switch because rotaingImage would throw on a null bitmap and
		// nothing here catches it.
		if(bitmap==null){
			return null;
		}

		// [0,45] and above 315 turn landscape images by 90. (45,135] turns portrait images by 90
		// and landscape ones by -180. (225,315] turns portrait images by -90. Every other case
		// keeps the decoded orientation. A failed decode has returned null above.
		if (angle!=-1.0f) {
			//手机旋转x为长边为正常方向
			if ((angle>=0&&angle<=45)||(angle>315)) {
					System.out.println("不旋转");
					// outWidth and outHeight now hold the subsampled size of the same image; for
					// example, angle 10 with a 4000 x 3000 photo gives 3000 x 4000.
					if (options.outWidth>options.outHeight) {
						bitmap = rotaingImage(90,bitmap);
					}
			}else if (angle>45&&angle<=135) {
				// A square image fails this portrait test and is turned by -180.
				if (options.outWidth<options.outHeight) {
					System.out.println("旋转90");
					bitmap = rotaingImage(90,bitmap);
				}else {
					System.out.println("旋转-180");
					bitmap = rotaingImage(-180,bitmap);
				}


			}else if (angle>225&&angle<=315) {
				// Landscape and square images in this range keep their orientation.
				if (options.outWidth<options.outHeight) {
					bitmap = rotaingImage(-90,bitmap);
				}
			}else {
				// Angles in (135,225], any negative angle other than -1, and NaN all reach here,
				// so the method returns null.
				bitmap = null;
			}

		}
		else {
			// An angle of exactly -1 also ends in null.
			bitmap = null;
		}
		// Also catches a null from rotaingImage after an OutOfMemoryError.
		if(bitmap==null){
			return null;
		}
		// 获取这个图片的宽和高
		int PhotoWidth = bitmap.getWidth();
		int PhotoHeight = bitmap.getHeight();
		// 最大宽高
		int width = 2056;
		int height = 2056;
		int quality = 80;//压缩质量百分比
		// From here, the sizing and quality rules match compressImage2Byte.
		if (PhotoWidth <= width && PhotoHeight <= height) {
			// do not compress
			if (bitmap!=null) {
				//如果小于200kb，则不压缩质量
				if (bitmap.getByteCount()>200*1024) {
					quality = 80;
				}
				else {
					quality = 100;
				}
			}
		}  else if ((PhotoWidth <= width && PhotoHeight <= height)
				|| PhotoWidth / PhotoHeight > 2) {
			if (PhotoWidth <= width || PhotoHeight <= height
					|| PhotoWidth / PhotoHeight <= 2) {
				if ((PhotoWidth > width && PhotoHeight < height)
						|| (PhotoWidth < width && PhotoHeight > height
						&& PhotoWidth / PhotoHeight > 2)) {
					System.out
							.println("==image==宽或者高大于1280，但是图片宽高比大于2时，并且宽或者高其中一个小于1280，则压缩至同尺寸的小文件图片");
				}
			} else {
				// 宽高均超出且宽高比大于2时，短边缩放至最大宽高
				int w2 = 0, h2 = 0;
				if (PhotoWidth >= PhotoHeight) {

					w2 = (int) (PhotoWidth * (float) width / PhotoHeight);
					h2 = width;

				} else {

					h2 = (int) (PhotoHeight * (float) width / PhotoWidth);
					w2 = width;

				}
				Bitmap newBitmap =	Bitmap.createScaledBitmap(bitmap, w2,h2, false);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				bitmap = newBitmap;
			}

		} else {
			int w2 = 0, h2 = 0;
			if (PhotoWidth <= PhotoHeight) {

				w2 = (int) (PhotoWidth * (float) width / PhotoHeight);
				h2 = width;

			} else {

				h2 = (int) (PhotoHeight * (float) width / PhotoWidth);
				w2 = width;

			}
			Bitmap newBitmap =	Bitmap.createScaledBitmap(bitmap, w2,h2, false);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = newBitmap;

		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();//baos先定义在外
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 对bitmap进行处理//
			System.out.println("宽：" + bitmap.getWidth() + "高：" + bitmap.getHeight());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	public static byte[] compressImage2Byte3(byte[] data,float angle) {
		System.out.println(data.length);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;// 同时设置才会有效
		options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		options.inJustDecodeBounds = true;
		// A failed decode gives null, and then null is returned.
		Bitmap bitmap   = BitmapFactory.decodeByteArray(data, 0, data.length);
		System.out.println("照片"+bitmap);
		if(bitmap==null){
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// This first encoding at quality 100 is what the loop measures first.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int quality = 100;
		// 逐步降低质量，直到不超过4KB
		while (baos.toByteArray().length > 4096 && quality > 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;
		}
		byte[] bitmaByte = baos.toByteArray();
		//释放资源
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmaByte;

	}
	/**
	 * 将图片重新绘制到ARGB_8888位图上并输出为JPEG
	 * @param data
	 * @return
	 */
	public static byte[] compressImage2Byte4(byte[] data) {
		// A failed decode leaves srcBitmap null, and then null is returned.
		Bitmap srcBitmap = BitmapFactory.decodeByteArray(data,0,data.length);
		if(srcBitmap==null){
			return null;
		}
		// Same size as the source; drawing at (0,0) without scaling copies the pixels one to one,
		// so the JPEG keeps the source's dimensions.
		Bitmap maskBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(maskBitmap);
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(false);
		canvas.drawBitmap(srcBitmap,0f,0f, paint);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		maskBitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
		byte[] bitmaByte = baos.toByteArray();
		//释放资源
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmaByte;
	}

	/**
	 * Returns 1 when both sides fit the target, otherwise the smaller of the two rounded side
	 * ratios.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
											int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// A failed bounds decode leaves both sizes at -1, which passes neither test, so 1 is
		// returned.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	/**
	 * 旋转图片
	 *
	 * @param degree
	 * @param bitmap
	 */
	public static Bitmap rotaingImage(int degree, Bitmap bitmap) {
		// createBitmap shifts the rotated image so it fits wholly, swapping width and height for
		// ±90, and its filter argument true smooths the result.
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);

		Bitmap returnBm = null;
		try {
			// createBitmap may return the source itself when nothing changes, so the identity
			// check keeps a returned bitmap from being recycled.
			returnBm = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			if (returnBm == null) {
				returnBm = bitmap;
			}
			if (bitmap != returnBm) {
				bitmap.recycle();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return returnBm;
	}
}
