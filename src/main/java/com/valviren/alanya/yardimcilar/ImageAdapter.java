/*
 * List adapter for news rows, each with a title, an HTML text and a photo loaded from a URL by
 * Universal Image Loader. The constructor configures and initialises the shared ImageLoader and
 * keeps the three lists, which are parallel and indexed by list position; getCount follows the
 * photo list, so the title and text lists must be at least as long. getView reuses rows through a
 * ViewHolder and starts an asynchronous image load for each row it shows.
 */
package com.valviren.alanya.yardimcilar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valviren.alanya.belediyesi.R;

import java.util.ArrayList;

/** Tüm İmagetview ve text Item için 1 adapter **/ 


public class ImageAdapter extends BaseAdapter {
	ArrayList<String> habermetin = new ArrayList<String>();
	ArrayList<String> haberbaslik = new ArrayList<String>();
	ArrayList<String> haberfoto = new ArrayList<String>();
	Bundle bundle = new Bundle();
	Context ctx;
	Activity act;
	DisplayImageOptions options;

	
	protected ImageLoader imageLoader;
	
	private LayoutInflater mInflater;

	public ImageAdapter(Activity act,Context context, ArrayList<String> fotolar,ArrayList<String> baslik,ArrayList<String> metin) {
		
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Memory cache of 40 × 1024 × 1024 bytes and disc cache of 100 × 1024 × 1024 bytes, with
		// ten loader threads run one step below normal priority.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(act)
	    .threadPriority(Thread.NORM_PRIORITY - 1)
	    .memoryCacheSize(41943040)//40
	    .discCacheSize(104857600)//100
	    .threadPoolSize(10)
	    .build();
		// Rows show the municipality icon while loading and foto_yok for an empty URL, draw
		// corners rounded by 10 pixels, and are cleared before loading so a recycled row does not
		// keep showing the previous photo.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icon_belediye)
		.displayer(new RoundedBitmapDisplayer(10))
		.showImageForEmptyUri(R.drawable.foto_yok)
		.cacheInMemory()
		.cacheOnDisc()
		.resetViewBeforeLoading()
		.build();
		   imageLoader = ImageLoader.getInstance();	
		imageLoader.init(config);
		ctx = context;
		this.act = act;
		habermetin = metin;
		haberbaslik = baslik;
		haberfoto = fotolar;
		
	}

	public int getCount() {
		return haberfoto.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Caches a row's three child views in its tag so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView haber_baslik;
		ImageView imageview;
		TextView haber_metin;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		ViewHolder holder;
		if(convertView == null){
			v = act.getLayoutInflater().inflate(R.layout.image_item, null);
			holder = new ViewHolder();
			holder.haber_baslik = (TextView) v.findViewById(R.id.haber_baslik);
			holder.imageview = (ImageView) v.findViewById(R.id.imgView);
			holder.haber_metin = (TextView) v.findViewById(R.id.haber_metin);
			holder.haber_baslik.setMaxLines(2);
			holder.haber_baslik.setEllipsize(TextUtils.TruncateAt.END);
			holder.haber_metin.setMaxLines(4);
			holder.haber_metin.setEllipsize(TextUtils.TruncateAt.END);
			
			v.setTag(holder);	
			}else {
				holder=(ViewHolder)v.getTag();
			}	
			holder.imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.haber_baslik.setText(Html.fromHtml(haberbaslik.get(position)));
			// Image tags in the HTML text are drawn as the foto_yok placeholder through
			// imageGetter instead of being fetched.
			holder.haber_metin.setText(Html.fromHtml(habermetin.get(position), imageGetter, null));		
			holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageLoader.displayImage(haberfoto.get(position), holder.imageview, options);
			return v;	
	}
	public Html.ImageGetter imageGetter = new Html.ImageGetter()
	{
	    public Drawable getDrawable(String source)
	    {
	        Drawable drawable = ctx.getResources().getDrawable( R.drawable.foto_yok );
	        return drawable;
	    }
	};

}
