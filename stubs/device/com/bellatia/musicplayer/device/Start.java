/*
 * The start. The phone is the host and MainActivity the class it calls; under Robolectric this
 * class plays only the device's part: it enters the tracks of a list into the media store
 * stand-in, launches the manifest's launcher activity, allows storage as a user would, prints the
 * rows the screen lists and saves a screenshot to target/start.png.
 *
 *   mvn -q test -Dtest=Start                      (the sample in stubs/sample/tracks.txt)
 *   mvn -q test -Dtest=Start -Dtracks=LIST        (another list, in the sample's format)
 */
package com.bellatia.musicplayer.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowEmbeddedPicture.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Track paths are taken relative to the list's folder, so the list is made absolute and
		// always has a parent.
		File list = new File(System.getProperty("tracks", "stubs/sample/tracks.txt")).getAbsoluteFile();
		Device device = new Device();
		for (String line : Files.readAllLines(list.toPath())) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// Each line needs six |-separated fields; fewer throw.
			String[] field = line.split("\\|");
			device.addTrack(new File(list.getParentFile(), field[0].trim()).getPath(), field[1].trim(), field[2].trim(), field[3].trim(), field[4].trim(), Integer.parseInt(field[5].trim()));
		}

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Device.answerPermissions(activity, true);
		shadowOf(Looper.getMainLooper()).idle();

		ListView lvMusic = (ListView) activity.findViewById(R.id.lvMusic);
		System.out.println("The screen lists " + lvMusic.getCount() + " rows:");
		for (int i = 0; i < lvMusic.getCount(); i++) {
			System.out.println("  " + ((TextView) lvMusic.getAdapter().getView(i, null, lvMusic)).getText());
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}
}
