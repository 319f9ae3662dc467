/*
 * The start of the app, with Robolectric as its host in place of a device: it brings up the
 * stand-in services, launches Splash, lets it open Anasayfa, writes a screenshot of that screen
 * to target/anasayfa.png and prints the texts that the screen shows. Run by the README's start
 * command; it is not one of the tests. The screenshot needs Robolectric's native graphics, whose
 * runtime (nativeruntime-dist-compat 1.0.19) has no Linux Arm build: there the start prints the
 * texts alone.
 */
package sunucu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviren.alanya.belediyesi.Anasayfa;
import com.valviren.alanya.belediyesi.R;
import com.valviren.alanya.belediyesi.Splash;

import java.io.FileOutputStream;
import java.util.Properties;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(Baslat.Host.class)
public class Baslat {
	static final boolean RESIM = !System.getProperty("os.name").startsWith("Linux")
			|| System.getProperty("os.arch").matches("amd64|x86_64");

	/** Robolectric, drawing for real where its native runtime exists for this machine. */
	public static class Host extends RobolectricTestRunner {
		public Host(Class<?> testClass) throws InitializationError {
			super(testClass, defaultInjector().bind(Properties.class, ozellikler()).build());
		}

		private static Properties ozellikler() {
			Properties ozellikler = new Properties();
			ozellikler.putAll(System.getProperties());
			ozellikler.setProperty("robolectric.graphicsMode", RESIM ? "NATIVE" : "LEGACY");
			return ozellikler;
		}
	}

	@Test
	public void baslat() throws Exception {
		Sunucu.baslat();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Intent intent = bekle(() -> shadowOf(splash).getNextStartedActivity());
		Anasayfa anasayfa = Robolectric.buildActivity(Anasayfa.class, intent).setup().get();
		View ekran = anasayfa.getWindow().getDecorView();
		// the slide's photo and the banner are shown once they are loaded
		bekle(() -> resimVar((ViewGroup) ekran.findViewById(R.id.viewflow)) && resimVar((ViewGroup) ekran.findViewById(R.id.banner_flow)) ? true : null);
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		if (RESIM) {
			Bitmap resim = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
			ekran.draw(new Canvas(resim));
			try (FileOutputStream out = new FileOutputStream("target/anasayfa.png")) {
				resim.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println(RESIM ? "Anasayfa (target/anasayfa.png):" : "Anasayfa (no screenshot on Linux Arm):");
		yazdir(ekran);
	}

	private static boolean resimVar(ViewGroup flow) {
		ImageView resim = flow.getChildCount() == 0 ? null : (ImageView) flow.getChildAt(0).findViewById(R.id.imgView);
		return resim != null && resim.getDrawable() != null;
	}

	private static void yazdir(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				yazdir(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static <T> T bekle(Supplier<T> kosul) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T sonuc = kosul.get();
			if (sonuc != null) {
				return sonuc;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the screen did not come up in 10 s");
	}
}
