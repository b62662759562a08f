/*
 * Static helpers that place ringtone files in a folder on external storage and register them with
 * the system. playMusic works on a new thread: when the file is missing it exports a raw resource
 * through exportMp3, and it can play the file through the given RingMediaPlayer. setVoice finds or
 * inserts the file's MediaStore row and flags it by the chosen type. It then sets the file as the
 * default ringtone, notification sound or alarm, or all three. Every path here is built from the
 * folder that getRootPath returns.
 */
package com.obmerix.ringtone;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RingtoneUtils {
	
    /**
     * 将raw资源导出到SD卡（不存在时），并按需播放
     * 
     * @param ring
     * @param text
     */
    public static void playMusic(final int ring, final String text, final RingMediaPlayer mPlay,
            final Context context,final boolean play) {
        // Copying and playback run off the calling thread; the file name is getRootPath, then
        // text, then ".mp3".
        new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath = getRootPath() + text + ".mp3";
                File f = new File(getRootPath());
                if (!f.exists()) {
                    f.mkdirs();
                }
                File file = new File(filePath);
                // An existing file is neither rewritten nor checked; it is only played if
                // requested.
                if (!file.exists()) {// 手机中不存在指定文件
                	exportMp3(ring, filePath,context, mPlay, play);
                } else {
                	if(play)
                		mPlay.play(filePath);
                }
            }
        }).start();
    }

    /**
     * Copies the raw resource to fileName in 1 KB chunks and, when play is true, plays it after
     * flushing. An IOException deletes the partial file. A FileNotFoundException is caught first
     * and deletes nothing. Both streams are closed in finally on every path.
     */
    public static void exportMp3(int ring,String fileName,Context context, RingMediaPlayer mPlay,boolean play) {

        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = context.getResources().openRawResource(ring);
            out = new FileOutputStream(new File(fileName));
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.flush();
            
            if(play)
            	mPlay.play(fileName);
            
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        	Log.e("import", "exception occured!"+e.getMessage());
        } catch (IOException e) {
        	e.printStackTrace();
        	Log.e("import", "exception occured!"+e.getMessage());
        	new File(fileName).delete();
        } finally {
          if (out != null) {
             try {
                 out.close();
             } catch (IOException e) {
            	   e.printStackTrace();
             }
            }
          if (in != null) {
             try {
                 in.close();
             } catch (IOException e) {
            	   e.printStackTrace();
             }
            }
       }
    }

    /**
     * Ends with a separator, so callers append a file name directly.
     */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().toString() + File.separator
                + "FashionRingtones" + File.separator;
    }

    /**
     * selectId 0, 1, 2 and 3 mean ringtone, notification, alarm and all three. It sets the
     * matching MediaStore flags, then looks for a row whose DATA column equals path.
     */
    public static void setVoice(String path, int selectId,Context context) {
        ContentValues cv = new ContentValues();
        switch (selectId) {
            case 0:// 来电铃声
                cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                cv.put(MediaStore.Audio.Media.IS_ALARM, false);
                cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case 1:
                cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                cv.put(MediaStore.Audio.Media.IS_ALARM, false);
                cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case 2:
                cv.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                cv.put(MediaStore.Audio.Media.IS_ALARM, true);
                cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
            case 3:
                cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                cv.put(MediaStore.Audio.Media.IS_ALARM, true);
                cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
                break;
        }
        Uri newUri = null;
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?", new String[] {
                    path
                }, null);
        // For an existing row, it updates the flags and builds the content URI from the cursor's
        // first column, read as the id.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            String _id = cursor.getString(0);
            cursor.close();
            context.getContentResolver().update(uri, cv,
                    MediaStore.MediaColumns.DATA + "=?", new String[] {
                        path
                    });
            newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));
            Log.e("test", "exist music file!");
        } else {
            Log.e("test", "not exist music file!");
            if (cursor != null)
                cursor.close();
            // insert it
            File f = new File(path);
            cv.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            cv.put(MediaStore.MediaColumns.TITLE, f.getName());
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            try {
                newUri = context.getContentResolver().insert(uri, cv);
            } catch (Exception e) {
                // 插入失败时不设置铃声
                Log.e("test", "insert music file failed!");
                return;
            }
            Log.e("test", "insert music file success!");
        }

        // Applies newUri as the system default for the chosen type; type 3 sets all three
        // defaults.
        switch (selectId) {
            case 0:// 来电铃声
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                        newUri);
                break;
            case 1:// 通知
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_NOTIFICATION,
                        newUri);
                break;
            case 2:// 闹钟
                RingtoneManager
                        .setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM,
                                newUri);
                break;
            case 3:// 所有
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE,
                        newUri);
                RingtoneManager.setActualDefaultRingtoneUri(context,
                        RingtoneManager.TYPE_NOTIFICATION, newUri);
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM,
                        newUri);
                break;
        }
        Toast.makeText(context, R.string.ringtone_set_success, Toast.LENGTH_SHORT).show();
    }
}
