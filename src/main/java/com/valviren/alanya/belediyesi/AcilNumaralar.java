/*
 * Loads a list of phone entries from an XML web service on a worker thread, shows them in a list,
 * and calls the tapped number after the user confirms. onCreate shows a progress dialog and starts
 * mThread. Its run fills the two parallel lists through getListFromXml and then messages a
 * Handler. On the UI thread, that Handler either binds MyCustomAdapter or shows an error, and then
 * closes the dialog. The name and number of one entry share the same index in both lists, and both
 * the click handler and the adapter rely on that.
 */
package com.valviren.alanya.belediyesi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valviren.alanya.yardimcilar.AnaSayfaButton;
import com.valviren.alanya.yardimcilar.BaseActivity;
import com.valviren.alanya.yardimcilar.UyariVer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AcilNumaralar extends BaseActivity {

	ListView acil_numaralar_list;
	View anamenu;
	ImageButton btnSlide;
	View layout;
	
	ProgressDialog dialog;
	String servis_link;
	/**
	 * Held so the Handler can reach the loader thread; set once in onCreate.
	 */
	mThread thread = null;
	
	Context ctx = this;
	Activity act = this;
	
	/**
	 * Parallel lists: index i of names and index i of numbers belong to one entry. They are only
	 * appended to, together, in getListFromXml, and are read by list position.
	 */
	ArrayList<String> arr_telefon_ad = new ArrayList<String>();
	ArrayList<String> arr_telefon_no = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acil_numaralar);
        layout=getWindow().getDecorView();
        
        AnaSayfaButton anasayfabuton = new AnaSayfaButton();
        anasayfabuton.set(ctx, act);
              
        
        SetTitle setTitle= new SetTitle();
        setTitle.setTitle(layout, this.getClass().getSimpleName());
        
        btnSlide = (ImageButton) findViewById(R.id.menu_buton);
        btnSlide.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) { toggle(); }
        });
        
        acil_numaralar_list = (ListView) layout.findViewById(R.id.listView1);
        // Fixed endpoint, so every visit to this screen fetches the same list.
        servis_link = "http://belediye.service.example/servisler/municipality/getTelefonlar.php?lang=TR&belediyeId=3";
        dialog = new ProgressDialog(ctx);
        dialog.setMessage(getString(R.string.yukleniyor));
        // Shown before the thread starts and closed by the Handler however loading ends.
        dialog.show();
        
        // Constructed here on the UI thread, so the Handler field inside it is bound to the main
        // looper and handleMessage may touch views.
        thread = new mThread();
		thread.start();
		
		// Asks for confirmation, then calls the selected number
		acil_numaralar_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
				// The row position picks the entry from both lists, matching the order in which
				// the adapter drew them.
				alert.setMessage(arr_telefon_ad.get(position)+" aranacak!")
				.setCancelable(false)
				.setPositiveButton(R.string.tamam, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_CALL dials at once rather than opening the dialer, and it
							// needs the CALL_PHONE permission.
							Intent callIntent = new Intent(Intent.ACTION_CALL);
							callIntent.setData(Uri.parse("tel:"+arr_telefon_no.get(position)));
							ctx.startActivity(callIntent);
						}
					})
				.setNegativeButton(R.string.iptal, 
						new DialogInterface.OnClickListener() {
							// Nothing to do: the button closes the dialog and no call is made.
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				AlertDialog alert_ok = alert.create();
				alert_ok.show();		
			}
        });
	}
	
	/**
	 * Runs on the worker thread, since it opens a network stream. It parses the whole response
	 * with DOM, then for each TELEFON element takes the text of its first TELEFON_AD and first
	 * TELEFON_NO descendants. Results are appended and never cleared. A checked exception is
	 * printed and leaves the lists as they were at that point, so the Handler sees them as empty
	 * or partial.
	 */
	public void getListFromXml(String urlem) {
		try {
			URL url = new URL(urlem);
			DocumentBuilderFactory dFactory = DocumentBuilderFactory.newInstance();
			// Entity references are kept as their own nodes instead of being replaced by the text
			// they stand for.
			dFactory.setExpandEntityReferences(false);
			DocumentBuilder dBuilder = dFactory.newDocumentBuilder();
			InputStream akis = url.openStream();
			Document document;
			try {
				document = dBuilder.parse(new InputSource(akis));
			} finally {
				// Closed in finally so the stream is released even when parsing throws.
				akis.close();
			}
			// Merges adjacent text nodes, so the first child of an element holds its whole text
			// rather than a piece of it.
			document.getDocumentElement().normalize();
			
			// Matches at any depth in document order, which fixes the order of the rows.
			NodeList nodeListTelefon = document.getElementsByTagName("TELEFON");
			 
			for (int i = 0; i < nodeListTelefon.getLength(); i++) {

				Node node = nodeListTelefon.item(i);
				Element elementMain = (Element)node;
				NodeList TelefonAd = elementMain.getElementsByTagName("TELEFON_AD");
				NodeList TelefonNo = elementMain.getElementsByTagName("TELEFON_NO");

				// item(0) returns null when no such child exists, and the check below relies on
				// this.
				Element telefonad = (Element) TelefonAd.item(0);
				Element telefonno = (Element) TelefonNo.item(0);

				// Entries with a missing or empty name or number are skipped
				if(telefonad!=null && telefonno!=null && telefonad.getChildNodes().item(0)!=null && telefonno.getChildNodes().item(0)!=null){
					// Both adds happen in the same step, so the lists keep equal length. For
					// example, an entry with a name but an empty TELEFON_NO adds to neither list.
					arr_telefon_no.add(telefonno.getChildNodes().item(0).getNodeValue());
					arr_telefon_ad.add(telefonad.getChildNodes().item(0).getNodeValue());
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	} 

	/**
	 * Counts rows by the names list given to super. getView inflates its own row layout and fills
	 * it from both parallel lists, so the layout passed to super is not used for rows.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {

		public MyCustomAdapter(Context context, List<String> object) {
			super(context, R.layout.acil_numaralar, object);
		}
		
		@Override
		public View getView(int position, View ConvertView, ViewGroup parent) {
			View row = ConvertView;
			
			// A recycled row is reused as is; only its text is reset below.
			if (row == null) {
				LayoutInflater inflater=getLayoutInflater();
				row=inflater.inflate(R.layout.acil_numaralar_adaptor, parent, false);
			}
			
			TextView tw_acil_numara = (TextView) row.findViewById(R.id.txt_acil_numara);
			
			// For example, name "A" and number "555" at the same position show as "555 A".
			tw_acil_numara.setText(arr_telefon_no.get(position)+" "+arr_telefon_ad.get(position));
			
			return row;
		}
	}
	
	private class mThread extends Thread {
		/**
		 * Created when mThread is constructed in onCreate, so messages are handled on the UI
		 * thread.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				thread.interrupt();
	        	// An empty list covers both a failed download and a response with no complete
	        	// entry.
	        	if(arr_telefon_ad.size()!=0){
	        		MyCustomAdapter adapter = new MyCustomAdapter(ctx, arr_telefon_ad);
	        		acil_numaralar_list.setAdapter(adapter);
	        	}else{
	        		UyariVer uyariver = new UyariVer();
	        		uyariver.uyari(act,ctx, getString(R.string.acil_numaralar_hata));
	        	}
	        	// Closed in both branches so the spinner does not outlive loading.
	        	dialog.dismiss();
			}
		};
		
		@Override
		public void run() {
			// getListFromXml catches its checked exceptions, so the message below is sent after
			// such a failure too and the dialog still gets closed.
			getListFromXml(servis_link);
			handler.sendEmptyMessage(0);	
		}
	}
}
