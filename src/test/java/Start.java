/*
 * Runs the app's main screen against a local BackendServer inside Robolectric. It starts the
 * server, points ServerUrlConfig at it, builds MainActivity, and waits until some visible list has
 * rows. It then lays out the window if needed, prints every visible text, and draws the window
 * into target/start.png.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;
import com.app.suishixue.MainActivity;
import com.app.suishixue.server.ServerUrlConfig;

/**
 * The start (mvn -q test -Pstart), no test: the backend stand-in on 127.0.0.1, MainActivity in
 * Robolectric; prints the texts of the first screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start(0);
		// This must happen before MainActivity is built, because askServer reads SERVER_URL as
		// each request starts.
		ServerUrlConfig.SERVER_URL = server.getUrl();
		System.out.println("backend stand-in: " + server.getUrl());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		// the course list comes from an AsyncTask on a real thread
		for (int i = 0; i < 100 && !listFilled(decor); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle runs anything posted after the last check, including when the wait ran out
		// without a filled list.
		shadowOf(Looper.getMainLooper()).idle();
		// A window that was never laid out has zero width, so it is measured and laid out at 1080
		// by 1920 to give the bitmap a size.
		if (decor.getWidth() == 0) {
			decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 1080, 1920);
		}
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/start.png");
		server.stop();
	}

	private static boolean listFilled(View v) {
		if (v instanceof AdapterView && v.isShown()) {
			int n = ((AdapterView<?>) v).getCount();
			// Header and footer rows are subtracted, so a list holding only those does not count
			// as filled.
			if (v instanceof ListView)
				n -= ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount();
			if (n > 0)
				return true;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (listFilled(((ViewGroup) v).getChildAt(i)))
					return true;
		return false;
	}

	private static void printTexts(View v) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i));
	}
}
