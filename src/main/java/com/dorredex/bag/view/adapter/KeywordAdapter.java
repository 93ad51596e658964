/*
 * Adapter for a list of keyword strings shown as editable rows through KeywordHolder. The holders
 * read and write the package fields directly: keywords holds the data, editMode decides whether
 * rows accept typing, and suppressTextSync decides whether text changes are written back into the
 * list. Adding or replacing keywords clears suppressTextSync and rebinds every row.
 */
package com.dorredex.bag.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jallevan.bag.R;

import java.util.ArrayList;

public class KeywordAdapter extends RecyclerView.Adapter {

    /**
     * The list passed in is stored as is, so edits made through the holders also change the
     * caller's list.
     */
    ArrayList<String> keywords;
    boolean editMode;
    /**
     * While true, afterTextChanged in KeywordHolder does not write text back into keywords;
     * binding sets it, and focus in edit mode or add/set clears it.
     */
    boolean suppressTextSync;
    private Context context;

    public KeywordAdapter(Context context, ArrayList keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createKeywordHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder keywordHolder, int i) {
        bindKeyword((KeywordHolder) keywordHolder, i);
    }

    public void bindKeyword(KeywordHolder keywordHolder, int position) {
        try {
            // The position is stored before the text is set, so any text change event writes to
            // the index being bound.
            keywordHolder.position = position;
            keywordHolder.setKeywordText(keywords.get(position));
            keywordHolder.setEditable(editMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addKeyword(String keyword) {
        try {
            // A null list makes add throw; the error is only printed and nothing is shown.
            keywords.add(keyword);
            suppressTextSync = false;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
        suppressTextSync = false;
        notifyDataSetChanged();
    }

    public KeywordHolder createKeywordHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout's root layout parameters are not
        // applied from a parent.
        final View root = View.inflate(context, R.layout.keyword_adpter_item_ll, null);
        KeywordHolder keywordHolder = new KeywordHolder(this, root);
        return keywordHolder;
    }

    public void exitEditMode() {
        // A rebind happens only when edit mode was actually on.
        if (editMode) {
            editMode = false;
            notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void enterEditMode() {
        editMode = true;
        notifyDataSetChanged();
    }

    public int getKeywordCount() {
        // A null list yields 0 because the exception is caught.
        try {
            return keywords.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }
}
