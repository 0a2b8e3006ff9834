/*
 * Decodes JPEG byte arrays into Android bitmaps subsampled toward a 2056-pixel box, optionally
 * rotates them, rescales oversize images and re-encodes them as JPEG. compressImage,
 * compressImage2Byte and compressImage2Byte2 share one pipeline: a bounds-only decode fills the
 * options, calculateInSampleSize picks a subsample factor, a second decode builds the bitmap,
 * rotaingImage turns it, and a size and aspect branch picks the final size and JPEG quality.
 * compressImage returns the bitmap, the two compressImage2Byte variants return encoded bytes, and
 * compressImage2Byte3 instead lowers quality step by step until the output is small. All methods
 * are static and keep no state; rotaingImage and the scaling steps recycle the bitmap they
 * replace.
 */
package com.cynovel.agis.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * 压缩图片
     */
    public static Bitmap compressImage(byte[] jpeg, int degree) {

        // Returns the decoded, possibly rotated and rescaled bitmap rather than encoded bytes, or
        // null when decoding or rotation yields nothing; degree goes straight to rotaingImage and
        // zero skips rotation.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The first decode only reads dimensions into opt.outWidth and opt.outHeight without
        // allocating pixels, so calculateInSampleSize can size the real decode; the flag must be
        // cleared before the second decode or it returns no bitmap.
        opt.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, opt);
        System.out.println("bitmap"+bitmap);

        System.out.println("原始的宽：" + opt.outWidth + "原始的高：" + opt.outHeight);

        int height = 2056;
        int width = 2056;
        // Example: a 4000x3000 JPEG gets a sample size of 1, so it is decoded at full size and
        // later shrunk by the final scaling branch.
        opt.inSampleSize = calculateInSampleSize(opt, width, height);
        opt.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, opt);
        System.out.println("压缩前的尺寸：宽：" + opt.outWidth + "……高：" + opt.outHeight);

        // A failure inside rotation is only printed and bitmap keeps its previous value; a null
        // result from rotaingImage after an out-of-memory error ends the method at the null check
        // below.
        if (Math.abs(degree) > 0) {
            try {
                bitmap = rotaingImage(degree, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Default JPEG quality; raised to 100 only for images already inside the 2056 box whose
        // pixel buffer is small.
        int quality = 80;
        if (bitmapWidth <= width && bitmapHeight <= height) {
            // getByteCount measures the decoded pixel buffer, not file size: a 256x200 ARGB_8888
            // bitmap is exactly 204800 bytes, the limit here.
            if (bitmap == null || bitmap.getByteCount() <= 200 * 1024) {
                quality = 100;
            }
        } else if (bitmapWidth <= width && bitmapHeight <= height || bitmapWidth / bitmapHeight > 2) {
            // When one side still fits inside 2056, the wide image keeps its decoded size and is
            // only logged, with quality staying 80.
            if (bitmapWidth <= width || bitmapHeight <= height || bitmapWidth / bitmapHeight <= 2) {
                if (bitmapWidth > width / 2 && bitmapHeight < height || bitmapWidth < width && bitmapHeight > height && bitmapWidth / bitmapHeight > 2) {
                    System.out.println("==image==宽或者高大于1280，但是图片宽高比大于2时，并且宽或者高其中一个小于1280，则压缩至同尺寸的小文件图片");
                }
            } else {
                // 宽高都超出且宽高比大于2：短边缩放至 2056
                int newX = width;
                int newY;
                // Both sides exceed 2056 here: height becomes 2056 and width keeps the aspect
                // ratio, e.g. 9000x3000 becomes 6168x2056.
                if (bitmapWidth >= bitmapHeight) {
                    newX = (int) (bitmapWidth * (float) height / bitmapHeight);
                    newY = height;
                } else {
                    newY = (int) (bitmapHeight * (float) width / bitmapWidth);
                }
                // Scaling uses no filtering; the decoded bitmap is recycled once the scaled copy
                // exists, so only the copy is kept.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, false);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                bitmap = scaledBitmap;
            }
        } else {
            // 宽高比不大于2：长边缩放至 2056
            int newX = width;
            int newY;
            // Some side is over 2056 and width is under three times height, so the longer side
            // becomes 2056: 2000x4000 becomes 1028x2056, and 3000x2000 becomes 2056x1370 because
            // the cast truncates 1370.67.
            if (bitmapWidth <= bitmapHeight) {
                newX = (int) (bitmapWidth * (float) height / bitmapHeight);
                newY = height;
            } else {
                newY = (int) (bitmapHeight * (float) width / bitmapWidth);
            }
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, false);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            bitmap = scaledBitmap;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The caller receives the bitmap itself, not these encoded bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            System.out.println("宽："+bitmap.getWidth()+"高："+bitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * byte数组
     */
    public static byte[] compressImage2Byte(byte[] data, int degree) {

        // Runs the same decode, rotate and rescale steps as compressImage but returns the JPEG
        // bytes, or null when decoding or rotation produced no bitmap.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opt);

        System.out.println("原始的宽：" + opt.outWidth + "原始的高：" + opt.outHeight);

        int height = 2056;
        int width = 2056;
        opt.inSampleSize = calculateInSampleSize(opt, width, height);
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        System.out.println("压缩前的尺寸：宽：" + opt.outWidth + "……高：" + opt.outHeight);

        if (Math.abs(degree) > 0) {
            try {
                bitmap = rotaingImage(degree, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bitmap == null) {
            return null;
        }

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        //获取图片大小
        int ScreenSizeX = 2056; //屏幕宽度
        int ScreenSizeY = 2056;//屏幕高度

        int quality = 80;

        if (imageWidth <= ScreenSizeX && imageHeight <= ScreenSizeY) {
            if (null == bitmap || bitmap.getByteCount() <= 200 * 1024) {
                quality = 100;
            }
        } else if ((imageWidth <= ScreenSizeX && imageHeight <= ScreenSizeY) || imageWidth / imageHeight > 2) {
            if ((imageWidth <= ScreenSizeX || imageHeight <= ScreenSizeY) || imageWidth / imageHeight <= 2) {
                if ((imageWidth > ScreenSizeX && imageHeight < ScreenSizeY) || (imageWidth < ScreenSizeX && imageHeight > ScreenSizeY && imageWidth / imageHeight > 2)) {
                    System.out.println("==image==宽或者高大于1280，但是图片宽高比大于2时，并且宽或者高其中一个小于1280，则压缩至同尺寸的小文件图片");
                }
            } else {
                // 宽高都超出且宽高比大于2：短边缩放至屏幕值
                int newX = ScreenSizeX;
                int newY;
                if (imageWidth >= imageHeight) {
                    newX = (int) (imageWidth * (float) ScreenSizeY / imageHeight);
                    newY = ScreenSizeY;
                } else {
                    newY = (int) (imageHeight * (float) ScreenSizeX / imageWidth);
                }
                // 图像压缩
                Bitmap newbmBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, false);
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = newbmBitmap;
            }
        } else {
            // 宽高比不大于2：长边缩放至屏幕值
            int newX = ScreenSizeX;
            int newY;
            if (imageWidth <= imageHeight) {
                newX = (int) (imageWidth * (float) ScreenSizeY / imageHeight);
                newY = ScreenSizeY;
            } else {
                newY = (int) (imageHeight * (float) ScreenSizeX / imageWidth);
            }
            Bitmap newbmBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, false);
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = newbmBitmap;
        }

        //压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // If encoding throws, the exception is printed and whatever bytes reached the buffer,
            // possibly none, are returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            System.out.println("宽："+bitmap.getWidth()+"高："+bitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    /**
     * byte数组
     */
    public static byte[] compressImage2Byte2(byte[] data, float angle) {

        // Chooses rotation from an angle in degrees plus the decoded orientation; returns null
        // when the angle is -1, negative, NaN, or above 135 up to 225.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        System.out.println("bitmap" + bitmap);

        System.out.println("原始的宽：" + opt.outWidth + "原始的高：" + opt.outHeight);

        int height = 2056;
        int width = 2056;
        opt.inSampleSize = calculateInSampleSize(opt, width, height);
        opt.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        System.out.println("压缩前的尺寸：宽：" + opt.outWidth + "……高：" + opt.outHeight);
        // Here the null check precedes rotation, and rotation is not wrapped in a try, so runtime
        // exceptions from it reach the caller.
        if (bitmap == null) {
            return null;
        }
        //  -1: 未定义方向；
        if (angle != -1) {
            //  0 正下方
            if ((angle >= 0 && angle <= 45) || angle > 315) {
                System.out.println("不旋转");
                // In this range a landscape decode is turned 90 degrees and a portrait or square
                // one is kept.
                if(opt.outWidth>opt.outHeight){
                    bitmap = rotaingImage(90, bitmap);
                }
            } else if (angle > 45 && angle <= 135) {//正右方
                // Between 45 and 135 degrees a portrait image turns 90 degrees, while a landscape
                // or square one turns 180.
                if (opt.outWidth < opt.outHeight){
                    System.out.println("旋转90");
                    bitmap = rotaingImage(90, bitmap);
                }else{
                    System.out.println("旋转-180");
                    bitmap = rotaingImage(-180, bitmap);
                }
            } else if (angle > 135 && angle <= 225) {//正上方
                bitmap = null;
            } else if (angle > 225 && angle <= 315) {//正左方
                // Between 225 and 315 degrees only a portrait image turns -90; others are kept as
                // decoded.
                if (opt.outWidth < opt.outHeight){
                    bitmap = rotaingImage(-90, bitmap);
                }
            } else {
                bitmap = null;
            }
        }else {
            bitmap = null;
        }

        if (bitmap == null) {
            return null;
        }

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        //获取图片大小
        int ScreenSizeX = 2056; //屏幕宽度
        int ScreenSizeY = 2056;//屏幕高度

        int quality = 80;

        // Sizing and quality follow compressImage, e.g. a 4000x3000 decode turned to 3000x4000
        // becomes 1542x2056.
        if (imageWidth <= ScreenSizeX && imageHeight <= ScreenSizeY) {
            if (null == bitmap || bitmap.getByteCount() <= 200 * 1024) {
                quality = 100;
            }
        } else if ((imageWidth <= ScreenSizeX && imageHeight <= ScreenSizeY) || imageWidth / imageHeight > 2) {
            if ((imageWidth <= ScreenSizeX || imageHeight <= ScreenSizeY) || imageWidth / imageHeight <= 2) {
                if ((imageWidth > ScreenSizeX && imageHeight < ScreenSizeY) || (imageWidth < ScreenSizeX && imageHeight > ScreenSizeY && imageWidth / imageHeight > 2)) {
                    System.out.println("==image==宽或者高大于1280，但是图片宽高比大于2时，并且宽或者高其中一个小于1280，则压缩至同尺寸的小文件图片");
                }
            } else {
                // 宽高都超出且宽高比大于2：短边缩放至屏幕值
                int newX = ScreenSizeX;
                int newY;
                if (imageWidth >= imageHeight) {
                    newX = (int) (imageWidth * (float) ScreenSizeY / imageHeight);
                    newY = ScreenSizeY;
                } else {
                    newY = (int) (imageHeight * (float) ScreenSizeX / imageWidth);
                }
                // 图像压缩
                Bitmap newbmBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, false);
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = newbmBitmap;
            }
        } else {
            // 宽高比不大于2：长边缩放至屏幕值
            int newX = ScreenSizeX;
            int newY;
            if (imageWidth <= imageHeight) {
                newX = (int) (imageWidth * (float) ScreenSizeY / imageHeight);
                newY = ScreenSizeY;
            } else {
                newY = (int) (imageHeight * (float) ScreenSizeX / imageWidth);
            }
            Bitmap newbmBitmap = Bitmap.createScaledBitmap(bitmap, newX, newY, false);
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = newbmBitmap;
        }

        //压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            System.out.println("宽："+bitmap.getWidth()+"高："+bitmap.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baos.toByteArray();
    }

    /**
     * byte数组
     */
    public static byte[] compressImage2Byte3(byte[] data, float angle) {
        // Ignores angle and the 2056 box: decodes at full size and re-encodes with falling JPEG
        // quality until the output is at most 4096 bytes or quality 10 has been tried.
        System.out.println(data.length);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        System.out.println("照片" + bitmap);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Each pass encodes at options and then lowers it by 10, so qualities 100, 90 down to 10
        // are tried; after the pass at 10, options reaches 0 and that output is kept even if still
        // over 4096 bytes.
        while (baos.toByteArray().length > 4 * 1024 && options > 0) {    //压缩比值

            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);    //压缩options%，把压缩后的数放在baos中
            options -= 10;     //步长为10

        }

        data = baos.toByteArray();
        try {
            baos.close();
            baos = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 计算inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Returns 1 when both sides fit the box; otherwise each side's ratio is rounded to nearest
        // and the smaller is used, so the decode can stay larger than requested: 8000x6000 against
        // 2056 gives 4 and 3, hence 3, and 4000x3000 gives 2 and 1, hence 1.
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 按指定角度旋转图片
     */
    public static Bitmap rotaingImage(int angle, Bitmap bitmap) {

        Bitmap returnBm = null;

        // For 90 or -90 degrees the new bitmap has width and height swapped; filtering is enabled
        // for the rotated copy.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // The source is recycled only when a distinct bitmap was produced, so callers must use
            // the returned bitmap instead of the one passed in.
            if (returnBm == null) {
                returnBm = bitmap;
            }
            if (bitmap != returnBm) {
                bitmap.recycle();
            }
        } catch (OutOfMemoryError e) {
            // On out-of-memory the error is printed and null is returned with the source left
            // unrecycled; a null source throws NullPointerException to the caller.
            e.printStackTrace();
        }

        return returnBm;
    }
}
