package com.dorredex.bag.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.engine.dao.LoginEngine;
import com.dorredex.bag.service.UploadRegistry;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.PasswordEncoder;
import com.dorredex.bag.util.PreferenceStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import launch.AppHost;
import stub.backend.BackendServer;

/** Steps the sharing tests share: logging in, answering dialogs and the pickers of other screens. */
final class ShareSteps {

	private ShareSteps() {
	}

	/** Fresh backend data, no upload tasks, and the main screen after logging in. */
	static AppHost login() {
		BackendServer.ensureStarted();
		BackendServer.reset();
		// a fresh app process has no upload tasks; Robolectric keeps static fields across tests
		UploadRegistry.tasks.clear();
		return AppHost.loggedIn("13800000001", "abc123");
	}

	/** A login on another device: the account gets a new token, so the app's next call is answered "-2". */
	static void loginElsewhere() {
		BeanFactory.getImpl(LoginEngine.class).login2server(new PreferenceStore(RuntimeEnvironment.getApplication(), "other"),
				"13800000001", PasswordEncoder.encode("abc123"), "imei-2");
	}

	/** A local file of the given size (bytes 0..250 repeating), as a picker would hand over. */
	static File file(String name, int size) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		file.getParentFile().mkdirs();
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			data[i] = (byte) (i % 251);
		}
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/** Taps the button (or any text view) with this text on the dialog in front. */
	static void tapDialog(AppHost host, String text) {
		if (!tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text)) {
			throw new AssertionError("no \"" + text + "\" on the dialog: " + host.screenText());
		}
		host.idle(100);
	}

	/** The string a page call such as "javascript:f(\"a\")" hands the page: here a. */
	static String scriptArgument(String script) {
		return (String) JSON.parse(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
	}

	/** The picker in front (started for a result) closes with this result, as its own screen would. */
	static void answer(AppHost host, int resultCode, Intent data) {
		Activity picker = host.current();
		picker.setResult(resultCode, data);
		picker.finish();
		host.idle(100);
	}

	/** The knowledge map in front returns a node (result 12, Branch under "node"). */
	static void answerNode(AppHost host, int nodeId, String name) {
		Branch node = new Branch();
		node.setNodeID(nodeId);
		node.setNodeName(name);
		Bundle extras = new Bundle();
		extras.putParcelable("node", node);
		answer(host, 12, new Intent().putExtras(extras));
	}

	/** The people picker in front returns a person (result 13). */
	static void answerPerson(AppHost host, int userId, String name) {
		answer(host, 13, new Intent().putExtra("user_id", userId).putExtra("user_name", name));
	}

	private static boolean tap(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (tap(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
