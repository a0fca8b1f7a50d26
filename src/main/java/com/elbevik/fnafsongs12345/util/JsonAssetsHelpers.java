package com.elbevik.fnafsongs12345.util;

import android.content.Context;
import android.util.Log;

import com.elbevik.fnafsongs12345.R;
import com.elbevik.fnafsongs12345.entity.ContentEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  A Small helpers class to read all inf from json assets or the online url
 *  and Load it into arraylist object
 */
public class JsonAssetsHelpers {

    /**
     * Returns null when the asset cannot be read or the download fails, and may return an empty or
     * partly filled list when the JSON is malformed.
     */
    public static ArrayList<ContentEntity> GetAllMenu(Context context)
    {
        JSONObject jsonobject;
        JSONArray jsonarray;
        ArrayList<ContentEntity> alContentEntity = null;
        // The icons cycle in order: items 0 to 3 get arrow1 to arrow4, and item 4 starts again at
        // arrow1.
        int[] resContentIcon = {
                R.drawable.arrow1,
                R.drawable.arrow2,
                R.drawable.arrow3,
                R.drawable.arrow4
        };


        String json = null;
        if (Constant.INSTANCE.getHTML_TYPE() == Constant.INSTANCE.getHTML_OFFLINE()){
            try {
                InputStream is = context.getAssets().open(Constant.INSTANCE.getFILE_JSON_NAME());//getting file from assets

                // Read until the end, since available() and one read() need not cover the file.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int read; (read = is.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, read);
                }

                is.close();

                json = bytes.toString("UTF-8");//encoding to UTF-8
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        }else{

            // Network call; it runs on the calling thread, so this must not be called on the main
            // thread.
            json = JsonUtils.getJSONString(Constant.INSTANCE.getHTML_URL_ONLINE());
        }

        // download failed
        if (json == null) {
            return null;
        }


        try {

            // parse the root object and get the content array from it
            int i,j;
            jsonobject= new JSONObject(json);
            jsonarray = jsonobject.getJSONArray(Constant.INSTANCE.getJSONARRAY_NAME());//getting json file content
            alContentEntity = new ArrayList<ContentEntity>();

            for(i=0,j=0; i < jsonarray.length(); i++,j++){

                // Keeps j within 0 to 3, the range of resContentIcon.
                if (j > 3 )
                    j=0;

                jsonobject = jsonarray.getJSONObject(i);//getting each content inside the file

                String str_contname= jsonobject.getString(Constant.INSTANCE.getJSONARRAY_CONTENTNAME());
                String str_contpath= jsonobject.getString(Constant.INSTANCE.getJSONARRAY_CONTENTPATH());
                String str_contcat= jsonobject.getString(Constant.INSTANCE.getJSONARRAY_CONTENTCATEGORY());
                String str_conttype= jsonobject.getString(Constant.INSTANCE.getJSONARRAY_CONTENTTYPE());

                // getString throws on a missing key instead of returning null, so a missing type
                // ends parsing through the catch below.
                if (str_conttype == null){
                    str_conttype = Constant.INSTANCE.getCONTENTTYPE_ARTICLE();
                }

                ContentEntity tempContent = new ContentEntity();
                tempContent.setName(str_contname);
                tempContent.setPath(str_contpath);
                tempContent.setCategory(str_contcat);
                tempContent.setResIcon(resContentIcon[j]);
                tempContent.setType(str_conttype);

                alContentEntity.add(tempContent);

            }



        } catch (JSONException ex) {
            // On a parse error the items read so far are kept and returned.
            Log.e("Error", ex.getMessage());
            ex.printStackTrace();
        }

        return alContentEntity;
    }


}
