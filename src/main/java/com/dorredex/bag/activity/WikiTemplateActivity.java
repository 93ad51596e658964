/*
 * Lists three built-in wiki templates in a vertical RecyclerView. Each template has a name and
 * summary from string resources and an empty icon URL. onCreate sets up the toolbar, fills the
 * list, attaches the adapter and registers the activity with BagApplication. Home, from either the
 * action bar or the toolbar menu, closes the screen.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.WikiTemplate;
import com.dorredex.bag.view.adapter.WikiTemplateAdapter;

import java.util.ArrayList;

public class WikiTemplateActivity extends BaseNoticeViewAcitivity implements Toolbar.OnMenuItemClickListener {
    
    /**
     * Filled once by loadTemplates and then passed to WikiTemplateAdapter.
     */
    private ArrayList<WikiTemplate> templates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wiki_template_rl);
        setupToolbar();
        // The templates are added before the adapter is attached, so the adapter starts over a
        // full list and no change notification is needed.
        loadTemplates();
        setupRecycler();
        BagApplication.getInstance().addActivity(this);
    }

    private void setupRecycler() {
        RecyclerView recycler = (RecyclerView)findViewById(R.id.wiki_template_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(new WikiTemplateAdapter(this, templates));
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id._wiki_template_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitleTextColor(getResources().getColor(R.color.icons));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadTemplates() {
        // Always builds three entries in a fixed order: index 0 uses the default strings, 1 the
        // improve strings and 2 the swesome strings.
        for (int i = 0; i < 3; i++) {
            WikiTemplate temp = new WikiTemplate();
            temp.setIconUrl("");
            if (i == 0) {
                temp.setName(getString(R.string.wiki_template_default_text));
                temp.setSummary(getString(R.string.wiki_template_default_summary_text));
            } else if (i == 1) {
                temp.setName(getString(R.string.wiki_template_improve_text));
                temp.setSummary(getString(R.string.wiki_template_improve_summary_text));
            } else if (i == 2) {
                temp.setName(getString(R.string.wiki_template_swesome_text));
                temp.setSummary(getString(R.string.wiki_template_swesome_summary_text));
            }
            templates.add(temp);
        }
    }
    
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any item other than home returns false and is left unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int i = item.getItemId();
        switch (i) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
    
}
