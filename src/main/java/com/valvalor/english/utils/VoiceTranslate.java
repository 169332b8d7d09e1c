/*
 * Fetches a translation of a text string from a web translate endpoint and reports it to an
 * Android Handler. translate builds the request URL through getTranslateUrl, runs a blocking GET,
 * reads the body with streamToString, joins the translated segments from the JSON reply and posts
 * a result or failure message. It does network I/O on the calling thread, so callers must run it
 * off the main thread.
 */
package com.valvalor.english.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;

public class VoiceTranslate {
    private static final String TAG = "VoiceTranslate";
    /**
     * Message codes sent to the caller's Handler: 100 and 101 carry the text under the "result"
     * key, and 102 (FAIL) carries no data.
     */
    public static final int TRANSLATE = 100;
    public static final int TRANSLATE_TARGET = TRANSLATE+1;
    public static final int FAIL = TRANSLATE_TARGET+1;
    public static final String USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/56.0.2924.87 Safari/537.36";
    private static final String mStudyLanguage = "en";

    public static void translate(String source, Handler handler, int id,boolean needtarget,String sourceLanguage,String targetLanguage){
        String query = source;
        try {
            // If encoding fails, the raw text goes into the URL unencoded.
            query = URLEncoder.encode(source, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpURLConnection mConnection = null;
        try {
            Log.e(Utils.TAG,"source="+needtarget+" ursourceLanguagel="+sourceLanguage+" targetLanguage="+targetLanguage);
            URL url = new URL(getTranslateUrl(id,query,needtarget,sourceLanguage,targetLanguage));
            Log.e(Utils.TAG,"url="+url);
            mConnection = (HttpURLConnection) url.openConnection();
            // A connect or read that takes longer than 5000 ms throws into the catch, which sends
            // FAIL.
            mConnection.setConnectTimeout(5000);
            mConnection.setReadTimeout(5000);
            mConnection.setUseCaches(false); //禁止缓存http请求
            mConnection.setRequestMethod("GET");   //请求方法为GET
            mConnection.setRequestProperty("User-Agent", USER_AGENT);  //Chrome 浏览器标识
            mConnection.connect();  //使用connect方法建立到远程对象的实际连接。

            int code = mConnection.getResponseCode();   //得到服务器的响应码
            String result = "";
            // A non-200 status leaves result empty, so the JSON parse below throws and the caller
            // gets FAIL.
            if (code == 200) {
                InputStream in = mConnection.getInputStream();  // 获取请求结果
                result = streamToString(in);
            }
            mConnection.disconnect();  //使用disconnect方法关闭连接

            String trans = "";
            // Element 0 of the reply lists segments whose own element 0 is translated text, e.g.
            // [[["Hello ",...],["world",...]]] joins to "Hello world".
            JSONArray sentences = new JSONArray(result);
            JSONArray submit = sentences.getJSONArray(0);
            for(int i = 0; i < submit.length(); i++){
                trans = trans + submit.getJSONArray(i).getString(0);
            }
            Log.e(Utils.TAG,"result="+trans);
            Message msg = Message.obtain();
            // needtarget true reports TRANSLATE, and false reports TRANSLATE_TARGET.
            if(needtarget){
                msg.what = TRANSLATE;
            }else{
                msg.what = TRANSLATE_TARGET;
            }
            Bundle bundle = new Bundle();
            bundle.putString("result",trans);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }catch (Exception e){
            Log.e(Utils.TAG,"exception"+e.toString());
            e.printStackTrace();
            if (mConnection != null) {
                mConnection.disconnect();
            }
            Message msg = handler.obtainMessage(FAIL);
            msg.sendToTarget();
        }

    }


    public static String getTranslateUrl(int type, String query,boolean needTarget,String sourceLanguage,String targetLanguage){

        // With needTarget false the two languages swap roles, so the reverse direction is
        // requested. query must already be URL-encoded, and the language codes are inserted as
        // given.
        if(needTarget){
            return Utils.getTranslateHost() + "/translate_a/single" +
                    "?client=gtx&sl=" + sourceLanguage +
                    "&tl=" + targetLanguage +
                    "&dt=t&q=" + query;
        }else{
            return Utils.getTranslateHost() + "/translate_a/single" +
                    "?client=gtx&sl=" + targetLanguage +
                    "&tl=" + sourceLanguage +
                    "&dt=t&q=" + query;
        }


    }
    public static String streamToString(InputStream inputStream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // read returns -1 at end of stream, and each chunk of up to 1024 bytes is copied by
            // its actual length.
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            inputStream.close();
            byte[] byteArray = baos.toByteArray();
            // The bytes are decoded with the platform default charset.
            return new String(byteArray);
        } catch (Exception e) {
            // Any read failure yields null, which makes the JSON parse in translate fail, so the
            // caller gets FAIL.
            return null;
        }
    }


}
