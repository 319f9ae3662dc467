/*
 * Lets the user send a comment and a star rating for the item named by the "poi_id" intent extra.
 * The send button URL-encodes both values and starts a ThreadYorumGonder worker only if one of
 * them is non-empty. The worker calls the service through GetJsonFromViaApi and stores jParse's
 * verdict in rapor. It then messages a handler that runs on the UI thread, which dismisses the
 * progress dialog and reports success or failure. On success the form is cleared.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;

import com.valviren.alanya.yardimcilar.GetJsonFromViaApi;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YorumYap extends Activity
{
    ImageButton btnSlide;

    RatingBar rating;
    EditText txt_yorum;
    Bundle bundle;

    String poi_id;
    UyariVer uyariver;
    ProgressDialog dialog;
    ThreadYorumGonder thread_yorum_yap;

    final Context ctx = this;
    JSONArray jArray = null;
    JSONArray sonuc = null;

    String yorum;
    String oy;

    /**
     * Written by the worker before it sends its message, and read by the handler afterwards.
     */
    boolean rapor = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yorum_gonder);
        // Makes this activity's window fill the screen rather than wrap its content.
        this.getWindow().setLayout(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);

        bundle = getIntent().getExtras();

        uyariver =  new UyariVer();

        // Sent unchanged as the poiId query parameter.
        poi_id = bundle.getString("poi_id");

        txt_yorum = (EditText) findViewById(R.id.editText1);
        rating = (RatingBar) findViewById(R.id.rating);

        ImageButton btnkapat = (ImageButton) findViewById(R.id.btn_kapat);
        btnkapat.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Button btngonder = (Button) findViewById(R.id.button1);
        btngonder.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                try
                {
                    // Encoding here lets the worker paste the values straight into the query
                    // string, since spaces or "&" would otherwise split the parameters.
                    yorum = URLEncoder.encode(txt_yorum.getText().toString(), "UTF-8");
                    // A rating of 3.5 becomes "3.5", which encoding leaves as is.
                    oy = URLEncoder.encode(Float.toString(rating.getRating()), "UTF-8");
                }

                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                // Send only when there is a comment or a rating
                if(yorum.length() > 0 || rating.getRating() > 0)
                {
                    dialog = new ProgressDialog(ctx);
                    dialog.setMessage(getString(R.string.gonderiliyor));
                    dialog.show();
                    thread_yorum_yap = new ThreadYorumGonder();
                    thread_yorum_yap.start();
                }

                else
                {
                    uyariver.uyari(ctx,getString(R.string.yorum_oy_vermelisiniz));
                }


            }
        });
    }

    private class ThreadYorumGonder extends Thread
    {
        /**
         * Built when the thread object is constructed in the click handler, so it handles messages
         * on the UI thread.
         */
        private android.os.Handler handler = new android.os.Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {

                dialog.dismiss();

                if(rapor)
                {
                    uyariver.uyari(ctx, getString(R.string.yorum_iletidi));
                    // The form is cleared only on success, so a failed send keeps the text for a
                    // retry.
                    txt_yorum.setText("");
                    rating.setRating(0);
                }
                else
                {
                    uyariver.uyari(ctx, getString(R.string.yorum_iletilmedi));
                }
            }
        };

        @Override
        public void run()
        {

            // The values were already URL-encoded in the click handler.
            String servis_link = "http://www.servis.example/belediye/servisler/ornekbelediye/setPoiYorum.php?belediyeId=3&yorum="+yorum+"&oy="+oy+"&poiId="+poi_id;
            GetJsonFromViaApi jsonfromurl = new GetJsonFromViaApi();
            jArray = jsonfromurl.getJSONFromUrl(servis_link);
            rapor = jParse(jArray);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns true only when the last object's "durum" is "OK". For example,
     * [{"durum":"HATA"},{"durum":"OK"}] gives true. A null array leaves result null, which gives
     * false. A JSONException stops the loop with the last value read so far.
     */
    public boolean jParse(JSONArray json)
    {
        String result = null;

        try
        {
            if (json != null)
            {
                sonuc = json;

                if (sonuc != null)
                {
                    for (int i = 0; i < sonuc.length(); i++)
                    {

                        JSONObject jObject = sonuc.getJSONObject(i);

                        result = jObject.getString("durum");

                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Comparing from the literal side makes a null result yield false.
        return "OK".equals(result);

    }
}
