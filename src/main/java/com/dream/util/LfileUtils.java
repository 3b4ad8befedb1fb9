/*
 * Provides static storage and stream helpers. It copies a raw-resource database into the app's
 * databases folder, and it names and creates files under external storage and under
 * Pictures/com.dream.tea. It also copies files through channels, reads files and assets as text,
 * writes and reads bitmaps as JPEG, and parses JSON held in XML assets. getOutputMediaFile sets
 * the media naming used by getOutputMediaFileUri, bitmapToFile and GetBitmapFromeFile, and getFile
 * rebuilds the same paths. closeIO and inputStream2String are shared by most readers. Some
 * failures are printed and turned into null or false; others are thrown as KException.
 */
package com.dream.util;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.dream.application.LModelManager;
import com.dream.core.KException;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static members and keeps no state.
 */
public final class LfileUtils {

    /**
     * Type codes for getOutputMediaFile, getOutputMediaFileUri and getFile: 1 gives "IMG_" names
     * ending ".jpg", 2 gives "VID_" names ending ".mp4".
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * A read-only mount reports a different state, so it gives false here.
     */
    public static boolean checkSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies raw resource sql_id to the app's database file only once; if the file already exists
     * it returns true without checking or replacing its content, and it returns false when the
     * copy throws.
     */
    public static boolean importDatabase(String database_filename, int sql_id) {
        boolean flag = false;
        FileOutputStream fos = null;
        InputStream is = null;
        File dbfile = null;
        try {
            // For example, package "com.x" and name "a.db" give "/data/data/com.x/databases/a.db".
            String dbPath = "/data/data/" + LModelManager.getInstance().getContext().getPackageName() + "/databases/"
                    + database_filename;
            dbfile = new File(dbPath);

            if (dbfile.exists()) {
                return true;
            }

            // 如果父目录不存在，创建父目录，使得输出流能够创建成功数据库文件
            if (!dbfile.getParentFile().exists()) {
                dbfile.getParentFile().mkdirs();
            }

            if (!dbfile.exists()) {
                dbfile.createNewFile();
            }
            // 加载数据文件
            is = LModelManager.getInstance().getContext().getResources().openRawResource(sql_id);
            fos = new FileOutputStream(dbfile);
            byte[] buffer = new byte[1024];// 缓存大小为1024字节
            int count = 0;
            // 开始复制sql文件
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            // Set only after every byte has been written and flushed, so a partial copy returns
            // false.
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy leaves no file behind, so the next call copies again.
            if (dbfile != null) {
                dbfile.delete();
            }
        } finally {
            // Errors on close are swallowed so they cannot change the result already decided.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }

            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
        return flag;
    }

    /**
     * Creates the file in a folder under the external storage root; createNewFile leaves an
     * existing file untouched, and an IOException is printed while the File is still returned.
     */
    public static File getSaveFile(String folderPath, String fileNmae) {
        File mFile = new File(getSaveFolder(folderPath).getAbsolutePath() + File.separator + fileNmae);
        try {
            mFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }

    /**
     * The name is the timestamp directly followed by fileName, so "_a.jpg" becomes
     * "<yyyyMMdd_HHmmss>_a.jpg"; two calls with the same fileName in the same second return the
     * same file.
     */
    public static File getSaveFile(String fileName) {
        File mFolder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + LModelManager.getInstance().getContext().getPackageName());
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        File mFile = null;
        try {
            if (!mFolder.exists())
                mFolder.mkdirs();
            mFile = new File(mFolder.getAbsolutePath() + File.separator + timeStamp + fileName);
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mFile;
    }

    /**
     * folderName may hold separators to nest folders; the result of mkdirs is not checked, so the
     * File is returned even if the folder could not be made.
     */
    public static File getSaveFolder(String folderName) {
        File mFolder = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + File.separator + folderName + File.separator);
        mFolder.mkdirs();
        return mFolder;
    }

    /**
     * Reads in 100-byte chunks until read gives 0 or -1; null input or an IOException gives null,
     * and only the buffer is closed, so the caller still owns inStream.
     */
    public static final byte[] input2byte(InputStream inStream) {
        if (inStream == null) {
            return null;
        }
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        try {
            while ((rc = inStream.read(buff, 0, 100)) > 0) {
                swapStream.write(buff, 0, rc);
            }
            return swapStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally{
        	closeIO(swapStream);
        }
        return null;
    }

    /**
     * 根据uri查询媒体文件的路径并返回对应的File
     *
     * @param aty 当前activity
     * @param uri 媒体文件uri
     * @return
     */
    public static File uri2File(Activity aty, Uri uri) {
        File file;
        // Below API 11 the activity manages the cursor from managedQuery, which is why it is not
        // closed in this branch.
        if (LappUtil.getSDKVersion() < 11) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Both branches read the data column of the first row and expect the query to return
            // at least one row.
            Cursor actualimagecursor = aty.managedQuery(uri, proj, null, null,
                    null);
            int actual_image_column_index = actualimagecursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            actualimagecursor.moveToFirst();
            String img_path = actualimagecursor
                    .getString(actual_image_column_index);
            file = new File(img_path);
        } else {
            String[] projection = {MediaStore.Images.Media.DATA};
            CursorLoader loader = new CursorLoader(aty, uri, projection,
                    null, null, null);
            // loadInBackground runs the query synchronously on the calling thread here; the cursor
            // is closed once the path is read.
            Cursor cursor = loader.loadInBackground();
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            file = new File(cursor.getString(column_index));
            cursor.close();
        }
        return file;
    }

    /**
     * Returns quietly on a null or missing source or a null target; copy errors are rethrown as
     * KException, and both streams are closed in finally in every case.
     */
    public static void copyFile(File sourceFile, File targetFile) {
        if (sourceFile == null || !sourceFile.exists() || targetFile == null)
            return;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            if (!targetFile.exists())
                targetFile.createNewFile();
            // FileOutputStream truncates an existing target, so it is overwritten from the start.
            outputStream = new FileOutputStream(targetFile);
            copyFileFast(inputStream, outputStream);
        } catch (Exception e) {
            throw new KException(LfileUtils.class.getClass().getName(), e);
        } finally {
            closeIO(inputStream, outputStream);
        }
    }

    /**
     * Does not close either stream; the caller owns them, as copyFile does.
     */
    public static void copyFileFast(FileInputStream sourceFileInputStream, FileOutputStream targetFileOutputStream)
            throws IOException {

        FileChannel in = sourceFileInputStream.getChannel();

        FileChannel out = targetFileOutputStream.getChannel();

        // A single transferTo may move fewer than in.size() bytes, so it runs until all are moved.
        long size = in.size();
        // n starts at 1 only to enter the loop, and a transferTo result of 0 ends it so a stalled
        // transfer cannot spin. For example, with size 10, a first call moving 6 and a second
        // moving 4 brings done to 10 and the loop exits.
        for (long done = 0, n = 1; done < size && n > 0; done += n) {
            n = in.transferTo(done, size - done, out);
        }

    }

    /**
     * A null or empty array does nothing and null elements are skipped; an IOException from one
     * close is rethrown at once, so elements after it are not closed.
     */
    public static void closeIO(Closeable... c) {
        if (c == null || c.length <= 0)
            return;
        for (Closeable cb : c) {
            if (cb == null)
                continue;
            try {
                cb.close();
            } catch (IOException e) {
                throw new KException(LfileUtils.class.getClass().getName(), e);
            }
        }
    }

    /**
     * Create a file Uri for saving an image or video
     */
    public static Uri getOutputMediaFileUri(int type) {
        // Null when getOutputMediaFile gives null, that is when the folder cannot be made or the
        // type is unknown.
        File mi = getOutputMediaFile(type);
        return mi != null ? Uri.fromFile(mi) : null;
    }

    /**
     * Create a File for saving an image or video
     */
    public static File getOutputMediaFile(int type) {
        // The empty name makes the file name fall back to the timestamp.
        return getOutputMediaFile(type, "");
    }

    /**
     * Looks up an existing file in the folder getOutputMediaFile uses; any type other than
     * MEDIA_TYPE_IMAGE is treated as video. Returns null when the file does not exist.
     */
    public static File getFile(int type, String Filename) {
    	String Path=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "com.dream.tea").getPath();
    	String pathString="";
    	if (type == MEDIA_TYPE_IMAGE) { 
    		pathString=Path
    		+File.separator + "IMG_"+Filename + ".jpg";
    	} else {
    		pathString=Path
    		+File.separator + "VID_"+Filename + ".mp4";
    	} 
    	// Filename "a" with type 1 gives ".../com.dream.tea/IMG_a.jpg"; an empty Filename looks
    	// for "IMG_.jpg", not the timestamped name getOutputMediaFile would choose.
    	File file=new File(pathString);
    	if(!file.exists()){
    		file=null;
    	}
		return file;
	}

	public static File getOutputMediaFile(int type, String Filename) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "com.dream.tea");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                // Callers such as bitmapToFile and getOutputMediaFileUri check for this null.
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        // The file is only named here, not created on disk; a type other than 1 or 2 leaves it
        // null.
        if (type == MEDIA_TYPE_IMAGE) {
        	if(!LstrUtil.isEmpty(Filename)){
        		mediaFile = new File(mediaStorageDir.getPath() + File.separator
        	            + "IMG_" + Filename + ".jpg");
        	}else{
        		mediaFile = new File(mediaStorageDir.getPath() + File.separator
        				+ "IMG_" + timeStamp + ".jpg");
        	}
        } else if (type == MEDIA_TYPE_VIDEO) {
        	if(!LstrUtil.isEmpty(Filename)){
        		mediaFile = new File(mediaStorageDir.getPath() + File.separator
        				+ "VID_" + Filename + ".mp4");
        	}else{
        		mediaFile = new File(mediaStorageDir.getPath() + File.separator
        				+ "VID_" + timeStamp + ".mp4");
        	}
        } 
        return mediaFile;
    }

    /**
     * The output is JPEG at quality 70, written to a ".jpg" name. Returns null when
     * getOutputMediaFile gives no file.
     */
    public static File bitmapToFile(Bitmap bitmap) {
        File file = LfileUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE, "");
        if (file == null) {
            return null;
        }
        OutputStream outStream = null;
        try {

            outStream = new BufferedOutputStream(
                    new FileOutputStream(file), 8192);

            // The boolean from compress is not checked, so the file is returned even if nothing
            // was encoded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeIO(outStream);
        }
        return file;
    }

    public static Bitmap GetBitmapFromeFile(String filename) {
        // Reads "IMG_<filename>.jpg" from the same folder bitmapToFile writes to.
        File file = LfileUtils.getOutputMediaFile(MEDIA_TYPE_IMAGE, filename);
        FileInputStream fileInputStream = null;
        Bitmap bitmap = null;
        try {
            fileInputStream = new FileInputStream(file);
            // Gives null when the file is missing, since that exception is caught, or when the
            // stream cannot be decoded.
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeIO(fileInputStream);
        }
        return bitmap;
    }

    /**
     * 读文件，若要在此进行国际化，考虑编码问题
     *
     * @param path
     * @return
     */
    public static String readFile(String path) {
        InputStream is = null;
        try {
            is = new FileInputStream(path);
        } catch (Exception e) {
            throw new KException(LfileUtils.class.getName() + "readFile---->"
                    + path + " not found");

        }
        // inputStream2String closes the stream, so no close is needed here.
        return inputStream2String(is);
    }

    public static String readFileFromAssets(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(path);
        } catch (Exception e) {
            throw new KException(LfileUtils.class.getName()
                    + ".readFileFromAssets---->" + path + " not found");

        }
        return inputStream2String(is);
    }

    public static String getRootPath() {
        File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        try {
            // The canonical form resolves symbolic links and "." and ".." parts.
            return sdDir.getCanonicalPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads as UTF-8 and joins lines without separators. A read error is thrown as KException;
     * null input gives null.
     */
    public static String inputStream2String(InputStream is) {
        String res = null;
        StringBuilder sb = null;
        BufferedReader br = null;
        if (is != null) {
            try {
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                // readLine drops line endings, so "a\nb" comes back as "ab".
                for (String line = null; (line = br.readLine()) != null; ) {
                    sb.append(line);
                }
            } catch (Exception e) {
                throw new KException(LfileUtils.class.getName(), e);
            } finally {
                // The source stream is closed even when reading fails, so callers must not reuse
                // it.
                closeIO(is);
            }
        }
        if (sb != null) {
            res = sb.toString();
        }
        return res;
    }

    /**
     * The caller picks T through an unchecked cast; the text of every element named nodeName goes
     * into one buffer, which is parsed into typeOf at end-tag events.
     */
    public static <T> T getAssetXml(String xmlFileName, String nodeName, Class<?> typeOf) {
        StringBuffer sb = new StringBuffer();
        T t = null;
        InputStream is = null;
        try {
            is = LModelManager.getInstance().getContext().getResources().getAssets()
                    .open(xmlFileName);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(is, "UTF-8");
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String nodeString = xpp.getName();
                        if (nodeString.equals(nodeName)) {
                            // nextText leaves the parser on this element's END_TAG and next() then
                            // moves past it, so the switch never sees that tag. For example, in
                            // <r><n>{"a":1}</n></r> with nodeName "n", the buffer {"a":1} is
                            // parsed when </r> is reached.
                            sb.append(xpp.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Each end tag parses the whole buffer again, so t holds the result from
                        // the last end tag in the document.
                        t = (T) new Gson().fromJson(sb.toString(), typeOf);

                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
        } catch (Exception e) {
            // Any parse or read error is printed, and t keeps the value of the last successful
            // parse, or null.
            e.printStackTrace();
        } finally {
            closeIO(is);
        }
        return t;
    }

}
