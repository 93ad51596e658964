package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.view.adapter.UserIconAdapter2;
import com.rey.material.widget.Button;

/**
 * Picks a colleague (request 13 from the upload and case screens): hosts PeopleMainFragment, which
 * returns user_id, user_name and user_icon. The search box in the action bar filters by name. With
 * the extra "action" = "create_circle" several people can be ticked; the bar at the bottom shows
 * them and the confirm button closes the screen.
 */
public class ChoicePeopleAcitivity extends BaseActionbarActivity implements View.OnClickListener {

	PeopleMainFragment peopleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_people);
		// Registered so the app's loading dialog shows on this screen.
		BagApplication.getInstance().addActivity(this);
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.choice_people_title);
		}
		String action = getIntent().getStringExtra("action");
		peopleFragment = PeopleMainFragment.newInstance();
		Bundle args = new Bundle();
		args.putString("action", action);
		peopleFragment.setArguments(args);

		// The selection bar the fragment fills in as people are ticked.
		peopleFragment.listLayoutManager = new LinearLayoutManager(this);
		peopleFragment.listLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		peopleFragment.searchAdapter = new UserIconAdapter2();
		RecyclerView selectedList = (RecyclerView) findViewById(R.id.choice_people_selected);
		selectedList.setLayoutManager(peopleFragment.listLayoutManager);
		selectedList.setAdapter(peopleFragment.searchAdapter);
		peopleFragment.actionButton = (Button) findViewById(R.id.choice_people_ok);
		peopleFragment.actionButton.setOnClickListener(this);
		findViewById(R.id.choice_people_bar).setVisibility(
				"create_circle".equals(action) ? View.VISIBLE : View.GONE);

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.choice_people_container, peopleFragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.choice_people, menu);
		MenuItem item = menu.findItem(R.id.action_search_people);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
		if (searchView != null) {
			searchView.setOnQueryTextListener(new ChoicePeopleSearchListener(this));
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			peopleFragment.handleBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		peopleFragment.handleBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.choice_people_ok) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
