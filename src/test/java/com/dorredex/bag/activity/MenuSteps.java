package com.dorredex.bag.activity;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.jallevan.bag.R;

import launch.AppHost;

/** The right-hand menu (RightFragment) of the knowledge main screen, which the main screen's library card opens. */
public final class MenuSteps {

	private MenuSteps() {
	}

	/** Taps the menu's entry with this text, opening the knowledge main screen first if it is not in front. */
	public static void tapMenuEntry(AppHost host, String text) {
		if (!(host.current() instanceof MaterialMain)) {
			MaterialMain.start(host.current(), null, 0, false);
			host.idle(200);
			if (host.current() instanceof MainGuideActivity) { // its first-visit guide
				host.current().findViewById(R.id.main_guide_root).performClick();
			}
		}
		ListView menu = (ListView) host.waitForScreen(MaterialMain.class, 3000).findViewById(R.id.right_grid);
		ListAdapter entries = menu.getAdapter();
		for (int i = 0; i < entries.getCount(); i++) {
			if (text.equals(((TextEntry) entries.getItem(i)).text)) {
				menu.performItemClick(null, i, i);
				host.idle(100);
				return;
			}
		}
		throw new AssertionError("no menu entry " + text);
	}
}
