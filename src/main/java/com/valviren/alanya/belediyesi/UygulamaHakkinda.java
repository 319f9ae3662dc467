/*
 * Shows an about screen with the developer's contact details, an app description and a privacy
 * text, all loaded from a remote XML service. onCreate sets up the title, home button and
 * slide-menu button, shows a progress dialog, then starts an mThread worker. The worker calls
 * getListFromXml, which parses the response into three HTML strings held in fields, then messages
 * a handler that runs on the UI thread. That handler calls SetText to render the strings and
 * dismisses the dialog. The fields are written on the worker and read only after that message, so
 * SetText always sees the finished parse.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UygulamaHakkinda extends BaseActivity
{
	View layout;

	ImageButton btnSlide;
	View anamenu;

	/**
	 * Created in onCreate; its handler is built then too, so it is bound to the UI thread's
	 * looper.
	 */
	mThread thread = null;
	/**
	 * Shown before the worker starts and dismissed by the handler once the texts are set.
	 */
	ProgressDialog dialog;

	Context ctx = this;
	Activity act = this;
	String servis_link;

	// Empty until the XML fills them, so a failed load shows empty texts
	String txt_gelistirici = "";
	String txt_uygulama_hakkinda = "";
	String txt_gizlilik_metni = "";


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uygulama_hakkinda);

		layout  = this.getWindow().getDecorView();

		SetTitle setTitle = new SetTitle();
		setTitle.setTitle(layout, this.getClass().getSimpleName());

		AnaSayfaButton anasayfabuton = new AnaSayfaButton();
		anasayfabuton.set(ctx,act);

		btnSlide = (ImageButton) findViewById(R.id.menu_buton);
		btnSlide.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				toggle();
			}
		});

		// Fetched once, by the worker thread started below.
		servis_link = "http://belediye.servis.example/servisler/ornekbelediye/getGelistirici.php?belediyeId=3";

		dialog = new ProgressDialog(ctx);
		dialog.setMessage(getString(R.string.yukleniyor));
		// The dialog must be showing before the thread starts, since the handler may dismiss it as
		// soon as parsing ends.
		dialog.show();

		thread = new mThread();
		thread.start();

	}


	/**
	 * Runs on the worker thread. Every exception is printed and swallowed, so any failure leaves
	 * the three text fields as they were, and the handler still renders them.
	 */
	public void getListFromXml(String urlem)
	{
		try
		{

			URL url = new URL(urlem);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder =dbFactory.newDocumentBuilder();
			InputStream akis = url.openStream();
			Document document;
			try {
				document = dBuilder.parse(new InputSource(akis));
			} finally {
				// The finally closes the stream even when parse throws.
				akis.close();
			}



			// Merges adjacent text nodes, so item(0) below yields the element's whole text rather
			// than a fragment.
			document.getDocumentElement().normalize();

			NodeList nodeListGelistirici = document.getElementsByTagName("GELISTIRICI");
			for (int i = 0; i < nodeListGelistirici.getLength(); i++)
			{
				
				Node node = nodeListGelistirici.item(i);

				// getElementsByTagName returns only elements, so this cast always holds.
				Element elementMain = (Element) node;

				// Each list holds matching descendants; only the first of each is used.
				NodeList Gelistirici_Ad = elementMain.getElementsByTagName("AD");
				NodeList Gelistirici_Telefon = elementMain.getElementsByTagName("GELISTIRICI_TELEFON");
				NodeList Gelistirici_Fax = elementMain.getElementsByTagName("GELISTIRICI_FAX");
				NodeList Gelistirici_Adres = elementMain.getElementsByTagName("GELISTIRICI_ADRES");
				NodeList Gelistirici_Web = elementMain.getElementsByTagName("GELISTIRICI_WEB");
				NodeList Gelistirici_Mail = elementMain.getElementsByTagName("GELISTIRICI_EMAIL");
				NodeList Uygulama_Hakkinda = elementMain.getElementsByTagName("UYGULAMA_HAKKINDA");
				NodeList Gizlilik_Metni = elementMain.getElementsByTagName("GIZLILIK_METNI");


				Element gelistirici_ad = (Element) Gelistirici_Ad.item(0);
				Element gelistirici_telefon = (Element) Gelistirici_Telefon.item(0);
				Element gelistirici_fax = (Element) Gelistirici_Fax.item(0);
				Element gelistirici_adres = (Element) Gelistirici_Adres.item(0);
				Element gelistirici_mail = (Element) Gelistirici_Mail.item(0);
				Element gelistirici_web = (Element) Gelistirici_Web.item(0);
				Element uygulama_hakkinda = (Element) Uygulama_Hakkinda.item(0);
				Element gizlilik_metni = (Element) Gizlilik_Metni.item(0);


				// A missing tag or an empty element gives null here, and that line is skipped. AD
				// resets the developer text, so with several GELISTIRICI elements the last one
				// with an AD wins. Without AD, the later lines append to the earlier text.
				if(gelistirici_ad != null && gelistirici_ad.getChildNodes().item(0)  != null)
					txt_gelistirici = gelistirici_ad.getChildNodes().item(0).getNodeValue();

				// Each detail goes on its own HTML line, e.g. AD "X" with phone "123" gives
				// "X<br>Tel: 123", which Html.fromHtml shows as two lines.
				if(gelistirici_telefon != null && gelistirici_telefon.getChildNodes().item(0) != null)
					txt_gelistirici = txt_gelistirici+"<br>Tel: " + gelistirici_telefon.getChildNodes().item(0).getNodeValue();

				if(gelistirici_fax != null && gelistirici_fax.getChildNodes().item(0) !=  null)
					txt_gelistirici = txt_gelistirici+"<br>Fax: " + gelistirici_fax.getChildNodes().item(0).getNodeValue();

				if(gelistirici_adres != null && gelistirici_adres.getChildNodes().item(0) != null)
					txt_gelistirici =txt_gelistirici+"<br>Adres: " + gelistirici_adres.getChildNodes().item(0).getNodeValue();

				if(gelistirici_mail != null && gelistirici_mail.getChildNodes().item(0) != null)
					txt_gelistirici = txt_gelistirici+"<br>E-posta: " + gelistirici_mail.getChildNodes().item(0).getNodeValue();

				if(gelistirici_web != null && gelistirici_web.getChildNodes().item(0) != null)
					txt_gelistirici = txt_gelistirici+"<br>Web: " + gelistirici_web.getChildNodes().item(0).getNodeValue();

				// These two replace rather than append, so only the last GELISTIRICI that has them
				// counts.
				if(uygulama_hakkinda != null && uygulama_hakkinda.getChildNodes().item(0) != null)
					txt_uygulama_hakkinda = uygulama_hakkinda.getChildNodes().item(0).getNodeValue();

				if(gizlilik_metni != null && gizlilik_metni.getChildNodes().item(0) != null)
					txt_gizlilik_metni = gizlilik_metni.getChildNodes().item(0).getNodeValue();

			
			}
			

		
		}
		
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}

		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		}

		catch (SAXException e)
		{
			e.printStackTrace();
		} 

		catch (IOException e)
		{
			e.printStackTrace();
		}

		

	}

	/**
	 * Must run on the UI thread; it is only called from the handler. Html.fromHtml turns the <br>
	 * separators into line breaks.
	 */
	private void SetText()
	{
		TextView tw_uygulama_hakkinda = (TextView) findViewById(R.id.uylama_hakkinda_metin);
		TextView tw_gelistici = (TextView) findViewById(R.id.yazilim_gelistirici_metin);
		TextView tw_gizlilik = (TextView) findViewById(R.id.gizlilik_metin);

		tw_uygulama_hakkinda.setText(Html.fromHtml(txt_uygulama_hakkinda));
		tw_gelistici.setText(Html.fromHtml(txt_gelistirici));
		tw_gizlilik.setText(Html.fromHtml(txt_gizlilik_metni));
	}

	// Loads the XML in the background, then fills the text views on the UI thread
	private class mThread extends Thread
	{
		private android.os.Handler handler = new android.os.Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Runs after getListFromXml has returned, since the message is sent only after
				// parsing.
				thread.interrupt();
				SetText();

				dialog.dismiss();


			}
		};

		@Override
		public void run()
		{
			getListFromXml(servis_link);
			handler.sendEmptyMessage(0);
		}
	}
}
