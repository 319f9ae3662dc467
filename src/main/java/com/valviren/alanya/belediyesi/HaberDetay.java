/*
 * Full-screen view of one news item. It reads the body, title, image address and date from the
 * intent extras, shows the title in a TextView, and renders the rest as one HTML page in a WebView
 * with zoom controls. The close button finishes the activity.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

public class HaberDetay extends Activity
{
	Bundle bundle = new Bundle();
	final String mimeType = "text/html"; 
	final String encoding = "utf-8"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.haber_detay); 
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// This replaces the empty bundle from the field initializer, so the activity needs to be
		// started with extras, as HaberListesi does.
		bundle = getIntent().getExtras();
        String body = bundle.getString("haber_body"); 
        String title = bundle.getString("haber_title"); 
        String photo = bundle.getString("haber_image"); 
        String tarih = bundle.getString("haber_tarih");
        String tarih_formatli;
        // Without a date, a single space is appended and the page ends after the body. With a
        // date, it follows on a new line in grey.
        if (tarih==null)
        	tarih_formatli = " ";
        else
        	tarih_formatli = "<br> <font color=\"A9A9A9\">"+tarih+"</font>";
        TextView tw_title = (TextView) findViewById(R.id.txt_title);
        tw_title.setText(title);
        // body is inserted as raw HTML, and photo becomes the image source, centred at 70% of the
        // page width.
        String html = "<html><body>"
                + "<center><img width=\"70%\" src=\"" + photo + "\"/></center>"
                + "<br>"
                + body + tarih_formatli
                + " </body></html>";
        WebView wv = (WebView) findViewById(R.id.webView);
        wv.getSettings().setBuiltInZoomControls(true);
        // loadDataWithBaseURL renders the string itself as the page, using the given MIME type and
        // encoding.
        wv.loadDataWithBaseURL(null, html, mimeType, encoding, null);
        ImageButton btnkapat = (ImageButton) findViewById(R.id.btn_kapat);
		btnkapat.setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View arg0) 
				{
			        finish();
				}
		});

    }
}
