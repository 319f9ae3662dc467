package com.valviren.alanya.yardimcilar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valviren.alanya.belediyesi.R;

/**
 * Shows a warning with the message and a "Tamam" button. It may be called from any thread; the
 * alert is always shown on the main thread.
 */
public class UyariVer {

	public void uyari(Context ctx, String mesaj) {
		new Handler(Looper.getMainLooper()).post(goster(ctx, mesaj));
	}

	public void uyari(Activity act, Context ctx, String mesaj) {
		act.runOnUiThread(goster(ctx, mesaj));
	}

	private Runnable goster(final Context ctx, final String mesaj) {
		return new Runnable() {
			public void run() {
				new AlertDialog.Builder(ctx)
				.setMessage(mesaj)
				.setPositiveButton(R.string.tamam, null)
				.show();
			}
		};
	}
}
