package com.tormerel;

import android.app.Activity;
import android.view.WindowManager;

import com.tormerel.adapters.MenuAdapter;
import com.tormerel.adapters.rows.RowMenu;
import com.tormerel.settings.AppSettings;

import java.util.ArrayList;

/**
 * The library's entry points for a screen: its window mode and its default drawer menu.
 */
public class TormeRel {

	/**
	 * Called once by initMenu, with the default rows and a MenuAdapter made from them.
	 */
	public interface OnAddDefaultMenuListener {
		public void onAdded(ArrayList<RowMenu> listData, MenuAdapter menuAdapter);
	}

	// Runs before setContentView, so the window is laid out in the saved mode from the start.
	public static void setupScreen(Activity activity) {
		if (AppSettings.isFullScreen(activity)) {
			// The flag is passed as both value and mask, so only FLAG_FULLSCREEN is set and every
			// other window flag is left as it is.
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * The default rows, in order: 0 settings title, 1 app colour, 2 full screen, 3 confirm exit
	 * (a checkbox), 4 a second title, 5 more apps, 6 share app, 7 feedback. The listener may add
	 * its own rows around them before it shows the adapter.
	 */
	public static void initMenu(Activity activity, OnAddDefaultMenuListener onAddDefaultMenuListener) {
		ArrayList<RowMenu> listData = new ArrayList<RowMenu>();
		// Title rows pass 0 for the icon and true as the first flag. Only the confirm-exit row
		// sets the third flag, and it passes its saved state last.
		listData.add(new RowMenu(0, activity.getString(R.string.interfaceSettings), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_color, activity.getString(R.string.favoriteColor), false, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_full, activity.getString(R.string.fullScreen), false, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_power, activity.getString(R.string.confirmExit), false, false, true, AppSettings.isConfirmExit(activity)));
		listData.add(new RowMenu(0, activity.getString(R.string.moreOptions), true, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_star, activity.getString(R.string.moreApps), false, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_share, activity.getString(R.string.shareApp), false, false, false, false));
		listData.add(new RowMenu(R.drawable.ic_small_heart, activity.getString(R.string.feedback), false, false, false, false));
		// The listener is called before initMenu returns. A null listener throws here.
		onAddDefaultMenuListener.onAdded(listData, new MenuAdapter(activity, listData));
	}
}
