/*
 * Adapter for the scrolling banner: the constructor decodes each Base64 photo string into a
 * Drawable once, up front, and getView shows the drawable at a position. The photo, title,
 * description and url lists are parallel, read by the same index, and a tap on a banner opens the
 * HaberDetay screen with that item's text and photo or, when the description is empty, opens the
 * url with an ACTION_VIEW intent.
 */
package com.valviren.alanya.yardimcilar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valviren.alanya.belediyesi.HaberDetay;
import com.valviren.alanya.belediyesi.R;

import java.io.IOException;
import java.util.ArrayList;

import net.iharder.Base64;


public class BannerAdapter extends BaseAdapter {
	ArrayList<String> arr_aciklama = new ArrayList<String>();
	ArrayList<String> arr_baslik = new ArrayList<String>();
	ArrayList<String> arr_url = new ArrayList<String>();
	ArrayList<String> arr_foto_base64 = new ArrayList<String>();

	Context ctx;
	Activity act;
	private Drawable[] arr_foto;

	private LayoutInflater mInflater;

	public BannerAdapter(Activity act,Context context, ArrayList<String> fotolar,ArrayList<String> baslik,ArrayList<String> aciklama,ArrayList<String> url) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ctx = context;
		this.act = act;
		// The count comes from fotolar alone, so the title, description and url lists must be at
		// least as long, since a tap reads them at the same position.
		arr_foto = new Drawable[fotolar.size()];
		arr_aciklama=aciklama;
		arr_baslik=baslik;
		arr_url=url;
		arr_foto_base64=fotolar;
		
		for (int i = 0; i < fotolar.size(); i++) {
			if ((fotolar.get(i)!= null) && !(fotolar.get(i).equals(""))) {
				
				
				byte[] decodedString = null;
				try {
					// Each non-empty entry is a Base64-encoded image, decoded without options.
					decodedString = Base64.decode(fotolar.get(i), Base64.NO_OPTIONS);
				} catch (IOException e) {
					e.printStackTrace();
					// a photo that is not Base64 decodes to no picture
					decodedString = new byte[0];
				}
				 // decodeByteArray returns null for bytes it cannot read as an image.
				 Bitmap decodedByte= BitmapFactory.decodeByteArray(
						 decodedString, 0, decodedString.length);
				

				Drawable draw = new BitmapDrawable(decodedByte);
				
				arr_foto[i] = draw;

			} else {
				// Null or empty photo strings get the foto_yok placeholder, so every index of
				// arr_foto holds a drawable.
				arr_foto[i] = context.getResources().getDrawable(
						R.drawable.foto_yok);
			}
		}}

	public int getCount() {
		return arr_foto.length;
		
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled convertView is reused as is; the image and click listener are set again on
		// every call so the row shows and opens the current position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.banner_item, null);
			

		}
		ImageView imgview = (ImageView) convertView.findViewById(R.id.imgView);
		imgview.setImageDrawable(arr_foto[position]);
		//Listener atıyoruz resime basılınca açıklama varsa açıklamayı gösteriyoruz.
		imgview.setOnClickListener(new View.OnClickListener() {  
			
			
			@Override
			public void onClick(View v) {
				//eğer açıklama kısmı boşsa webbrowser açacak değilse detail sayfasına gidecek
				if ((arr_aciklama.get(position).length()!=0)  &&  !(arr_aciklama.get(position).equals(""))) {
					 Bundle bundle = new Bundle();
						bundle.putString("haber_body", arr_aciklama.get(position));
						bundle.putString("haber_title", arr_baslik.get(position));
						// The raw Base64 gets a data URI prefix, so a photo string "abc" is sent
						// as "data:image/png;base64,abc".
						bundle.putString("haber_image","data:image/png;base64," + arr_foto_base64.get(position));
						Intent intent = new Intent();
						intent.setClass(ctx,HaberDetay.class);
						intent.putExtras(bundle);
						ctx.startActivity(intent);
				}else{
					
					Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(arr_url.get(position) ) );
					ctx.startActivity( browse );
					
				}
				
			}
		});

		return convertView;

	}

}
