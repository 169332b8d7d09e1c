/*
 * Collects static helpers for the word app. These cover index-to-language mappings, speech
 * download and playback, favorite toggling in a local SQLite file, and intents that open the
 * store, a mail app and a web page. The index-taking language methods share one 0–7 index, and any
 * index outside that range falls back to the entry for 0. downLoadVoiceFile writes fetched audio
 * to a file named tts in the app's files directory, and playDownLoadAudio reads that same file, so
 * a download must finish before playback. The database helpers all open data.db3 in that
 * directory.
 */
package com.valvalor.english.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvalor.english.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class Utils {

    //此处用来设定app的英语单词语言
    public static final Locale mStudyLocale = Locale.ENGLISH;

    /**
     * Two-letter code of the studied language; it matches the en column that getStudyLanguageSql
     * searches.
     */
    public static final String mStudyLanguage = "en";

    //作者联系方式
    public static final String emailAddress = "support@mail.example";

    //隐私协议
    public static final String privacy = "https://privacy.example/policy";

    /**
     * Log tag used by every message logged in this class.
     */
    public static final String TAG = "gucdxj";

    /**
     * Host of the speech and translation service: the system property "translate.host", by
     * default https://translate.google.cn.
     */
    public static String getTranslateHost() {
        // The property is read on every call, so changing it takes effect on the next download.
        return System.getProperty("translate.host", "https://translate.google.cn");
    }

    /// 设置英语单词 内容
    static public Locale getStudyLocale(int index){

        // Index 7 builds Spanish (Spain) directly because Locale has no constant for it. Index 5
        // returns Locale.GERMAN, which has a language but no country, unlike the other entries.
        if(index == 0){
            return Locale.CHINA;
        }else if(index == 1){
            return Locale.TAIWAN;
        }else if(index == 2){
            return Locale.JAPAN;
        }else if(index == 3){
            return Locale.KOREA;
        }else if(index == 4){
            return Locale.FRANCE;
        }else if(index == 5){
            return Locale.GERMAN;
        }else if(index == 6){
            return Locale.ITALY;
        }else if(index == 7){
            return new Locale("es", "ES");
        }

        return Locale.CHINA;
    }

    //此处用来设定app的英语单词语言
    static public String getStudyLanguage(){
        return mStudyLanguage;
    }

    static public String getStudyLanguageSql(){
        // The ? is bound by the caller; with LIKE, a value without % or _ matches only the same
        // text, ignoring ASCII case in SQLite.
        return "select * from  data where en like ?";
    }

    static public String getSelectLanguageSql(int index){

        // Only the column name differs between branches, for example index 2 searches the ja
        // column; the query comes from fixed strings, and the caller's text stays in the bound
        // parameter.
        if(index == 0){
            return "select * from  data where zh like ?";
        }else if(index == 1){
            return "select * from  data where tw like ?";
        }else if(index == 2){
            return "select * from  data where ja like ?";
        }else if(index == 3){
            return "select * from  data where ko like ?";
        }else if(index == 4){
            return "select * from  data where fr like ?";
        }else if(index == 5){
            return "select * from  data where de like ?";
        }else if(index == 6){
            return "select * from  data where it like ?";
        }else if(index == 7){
            return "select * from  data where es like ?";
        }

        return "select * from  data where zh like ?";
    }


    static public String getSetLanguage(int index){

        // These codes equal the column names in getSelectLanguageSql, for example index 1 gives tw
        // in both.
        if(index == 0){
            return "zh";
        }else if(index == 1){
            return "tw";
        }else if(index == 2){
            return "ja";
        }else if(index == 3){
            return "ko";
        }else if(index == 4){
            return "fr";
        }else if(index == 5){
            return "de";
        }else if(index == 6){
            return "it";
        }else if(index == 7){
            return "es";
        }

        return "zh";
    }

    static public String getSetLanguageVoice(int index){
        // Same as getSetLanguage except at index 1, which returns zh here, so both Chinese entries
        // share one code.
        if(index == 0){
            return "zh";
        }else if(index == 1){
            return "zh";
        }else if(index == 2){
            return "ja";
        }else if(index == 3){
            return "ko";
        }else if(index == 4){
            return "fr";
        }else if(index == 5){
            return "de";
        }else if(index == 6){
            return "it";
        }else if(index == 7){
            return "es";
        }
        return "zh";
    }


    /**
     * Fetches speech audio for inputdata and saves it, replacing any earlier file. Returns true
     * only when the status is 200, the body is fully written and the stream closes; any other
     * status or an I/O error gives false. It does blocking network I/O, which Android forbids on
     * the main thread.
     */
    public static boolean downLoadVoiceFile(String inputdata,String language,Activity mainActivity) {

        URL mUrl;
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;

        try {
            // Only the text is URL-encoded and language is appended as given; for example "good
            // day" with en yields q=good+day&tl=en.
            String url = getTranslateHost() + "/translate_tts?ie=UTF-8&q="
                    + URLEncoder.encode(inputdata, "UTF-8")
                    + "&tl="+language+"&client=tw-ob";
            mUrl = new URL(url);

            // Logs the full request URL, encoded text included, at error level.
            Log.e(TAG, "mUrl=" + url);

            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setRequestMethod("GET");
            // Both limits are 15 seconds; hitting one raises an IOException, which the catch below
            // turns into false.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.3; WOW64)"
                            + " AppleWebKit/537.36 (KHTML, like Gecko) "
                            + "Chrome/41.0.2272.89 Safari/537.36");

            // 获取返回码
            int code = conn.getResponseCode();
            // Any other status returns false before the file is touched, so an existing tts file
            // stays as it was.
            if (code == 200) {
                // 得到输入流,此处是声音
                is = conn.getInputStream();
                String appPath = mainActivity.getApplicationContext().getFilesDir()
                        .getAbsolutePath();

                File dir = new File(appPath);
                if (!dir.exists())
                    dir.mkdir();

                // The old file is deleted and re-created before writing, so earlier audio never
                // mixes with the new bytes.
                File file = new File(appPath + "/tts");
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }

                os = new FileOutputStream(file);

                // Copies in 2048-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[2048];
                int length;

                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            } else {
                //数据未找到
                return false;
            }
        } catch (MalformedURLException e1) {
            Log.e(TAG, "1exception" + e1.toString());

            e1.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.e(TAG, "2exception" + e.toString());
            e.printStackTrace();
            return false;
        } finally {
            // Disconnecting also closes the response stream.
            if (conn != null) {
                conn.disconnect();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "3exception" + e.toString());
                    // A return inside finally overrides the earlier result, so a failed close
                    // turns an otherwise successful download into false.
                    return false;
                }
            }
        }

        return true;
    }


    //播放音频文件
    public static  void playDownLoadAudio(Activity activity,int playspeed){

        // Plays the tts file in the files directory at a speed chosen by index. The player
        // releases itself when playback completes, so callers keep no reference to it. Any
        // failure, such as a missing file, is logged and the player is released.
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();

            String appPath = activity.getApplicationContext().getFilesDir()
                    .getAbsolutePath();

            FileInputStream fis = new FileInputStream(appPath + "/tts");
            mp.setDataSource(fis.getFD());

            // prepare is synchronous and returns once the file is ready to play.
            mp.prepare();

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //末尾执行
                    mediaPlayer.release();
                }
            });

            // Index 0 gives 0.5, 1 gives 0.75, 2 gives 1.0 and 3 gives 1.25; any other value keeps
            // the 1.0 set here.
            float playSpeed = 1.0f;

            switch (playspeed){
                case 0:
                    playSpeed = 0.5f;
                    break;
                case 1:
                    playSpeed = 0.75f;
                    break;
                case 2:
                    playSpeed = 1.0f;
                    break;
                case 3:
                    playSpeed = 1.25f;
                    break;
            }

            //设置播放速度
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(playSpeed));
            }

            mp.start();
            // Closing the stream here does not stop playback, since the player no longer needs the
            // descriptor once setDataSource has returned.
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "exception" + e.toString());
            if (mp != null) {
                mp.release();
            }
        }
    }


    //更新显示收藏图标
    public static void updateFavorite(ImageView iv, String key, Context context) {

        // Flips the favorite flag of the word matched by key between "0" and "1", shows the
        // matching icon, and writes the new value back. The first row returned by the LIKE query
        // decides the new value, while the update applies to every row whose en equals key
        // exactly.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir()
                        .getAbsolutePath() + "/data.db3",
                null);

        Cursor cs = db.rawQuery("select * from  data where en like ?", new String[]{
                key});

        cs.moveToFirst();

        ContentValues values = new ContentValues();
        // Compares as text, so a stored "0" becomes "1" with the favorited icon, and any other
        // value becomes "0" with the plain icon.
        if (cs.getString(cs.getColumnIndex("favorite")).equals("0")) {

            values.put("favorite", "1");
            iv.setImageResource(R.drawable.menu_favorited);
        } else {
            values.put("favorite", "0");
            iv.setImageResource(R.drawable.menu_favorate);
        }

        db.update("data", values, "en = ?", new String[]{key});

        if (!cs.isClosed())
            cs.close();
        db.close();
    }

    //获取sqlite数据库
    public static SQLiteDatabase openSQLiteDatabase(Context context) {
        // Opens data.db3 in the app's files directory, creating it if absent; the caller owns the
        // returned database and must close it.
        return SQLiteDatabase.openOrCreateDatabase(
                context.getFilesDir().getAbsolutePath() + "/data.db3", null);
    }


    //获取收藏单词列表
    public static Cursor getFavoriteCursor(Context context) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getFilesDir()
                .getAbsolutePath() + "/data.db3", null);

        // The caller must close the returned cursor.
        return db.rawQuery("select * from  data  WHERE  favorite = 1", null);
    }


    /**
     * Opens the store listing through a market: URI. NEW_TASK lets this work from a non-Activity
     * context. When no app handles the URI, the exception is caught and a toast is shown instead.
     */
    public static void rateApp(Context mContext, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(goToMarket);
        } catch (Exception e) {
            Toast.makeText(mContext, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Resolves the application's label resource and returns null if any step throws, for example
     * when labelRes is 0 because the label is a plain string.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //联系我们
    public static void contactUs(Activity context){
        //获取app name
        String appName = getAppName(context);

        // ACTION_SENDTO with a mailto: URI offers only apps that handle mailto links. The app name
        // serves as both subject and chooser title, and is null if getAppName failed.
        Uri uri = Uri.parse("mailto:" + emailAddress);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName);

        context.startActivity(Intent.createChooser(emailIntent, appName));
    }

    //隐私协议
    public static void goPrivacyPolicy(Activity context){

        // Opens the privacy page in whatever app handles the URL; unlike rateApp, an exception
        // from startActivity is not caught and reaches the caller.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri content_url = Uri.parse(privacy);
        intent.setData(content_url);

        context.startActivity(intent);
    }

    //根据资源 imageView 进行相应的设置
    public static void setImageViewImage(ImageView imageView, int id) {

        // Ids 0–33 map to img1–img34, so id n shows img n+1. Any other id, negative ones included,
        // falls back to img17, the same image as id 16.
        switch (id) {
            case 0:
                imageView.setImageResource(R.drawable.img1);
                break;
            case 1:
                imageView.setImageResource(R.drawable.img2);
                break;
            case 2:
                imageView.setImageResource(R.drawable.img3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.img4);
                break;
            case 4:
                imageView.setImageResource(R.drawable.img5);
                break;
            case 5:
                imageView.setImageResource(R.drawable.img6);
                break;
            case 6:
                imageView.setImageResource(R.drawable.img7);
                break;
            case 7:
                imageView.setImageResource(R.drawable.img8);
                break;
            case 8:
                imageView.setImageResource(R.drawable.img9);
                break;
            case 9:
                imageView.setImageResource(R.drawable.img10);
                break;
            case 10:
                imageView.setImageResource(R.drawable.img11);
                break;

            case 11:
                imageView.setImageResource(R.drawable.img12);
                break;
            case 12:
                imageView.setImageResource(R.drawable.img13);
                break;
            case 13:
                imageView.setImageResource(R.drawable.img14);
                break;
            case 14:
                imageView.setImageResource(R.drawable.img15);
                break;
            case 15:
                imageView.setImageResource(R.drawable.img16);
                break;
            case 16:
                imageView.setImageResource(R.drawable.img17);
                break;
            case 17:
                imageView.setImageResource(R.drawable.img18);
                break;
            case 18:
                imageView.setImageResource(R.drawable.img19);
                break;
            case 19:
                imageView.setImageResource(R.drawable.img20);
                break;
            case 20:
                imageView.setImageResource(R.drawable.img21);
                break;

            case 21:
                imageView.setImageResource(R.drawable.img22);
                break;
            case 22:
                imageView.setImageResource(R.drawable.img23);
                break;
            case 23:
                imageView.setImageResource(R.drawable.img24);
                break;
            case 24:
                imageView.setImageResource(R.drawable.img25);
                break;
            case 25:
                imageView.setImageResource(R.drawable.img26);
                break;
            case 26:
                imageView.setImageResource(R.drawable.img27);
                break;
            case 27:
                imageView.setImageResource(R.drawable.img28);
                break;
            case 28:
                imageView.setImageResource(R.drawable.img29);
                break;
            case 29:
                imageView.setImageResource(R.drawable.img30);
                break;
            case 30:
                imageView.setImageResource(R.drawable.img31);
                break;

            case 31:
                imageView.setImageResource(R.drawable.img32);
                break;
            case 32:
                imageView.setImageResource(R.drawable.img33);
                break;
            case 33:
                imageView.setImageResource(R.drawable.img34);
                break;

            default:
                imageView.setImageResource(R.drawable.img17);
                break;
        }
    }


}
