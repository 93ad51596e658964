/*
 * One editable keyword row, which starts read-only because its key listener is removed.
 * setEditable puts back the saved listener and shows the delete icon when the adapter is in edit
 * mode. A long press switches the whole adapter to edit mode, and focus in edit mode lets typed
 * text flow back into the adapter's list at this row's position. The delete icon removes the
 * matching keyword and refreshes the list.
 */
package com.dorredex.bag.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jallevan.bag.R;

class KeywordHolder extends RecyclerView.ViewHolder implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {
    int position;
    EditText editText;
    ImageView deleteIcon;
    final KeywordAdapter adapter;
    private KeyListener savedKeyListener;

    public KeywordHolder(KeywordAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        editText = (EditText) view.findViewById(R.id.keyword_et_text);
        deleteIcon = (ImageView) view.findViewById(R.id.key_word_del_icon);
        deleteIcon.setOnClickListener(this);
        editText.setOnLongClickListener(this);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        try {
            // The original key listener is kept so restoreKeyListener can make the field typeable
            // again; until then it accepts no key input.
            savedKeyListener = editText.getKeyListener();
            editText.setKeyListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restoreKeyListener() {
        try {
            editText.setKeyListener(savedKeyListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The match is found by the field's text, not by position, and the loop does not stop early,
     * so the last equal entry wins. For example, ["a","b","a"] with text "a" removes index 2. With
     * no match nothing changes.
     */
    private void removeKeyword() {
        try {
            // 按输入框中的文本查找要删除的关键字
            int count = adapter.keywords.size();
            int pos = -1;
            for (int i = 0; i < count; i++) {
                String key = editText.getText().toString();
                if (key.equals(adapter.keywords.get(i))) {
                    pos = i;
                }
            }
            if (pos != -1) {
                adapter.keywords.remove(pos);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeywordText(String keyword) {
        editText.setText(keyword);
        // The flag is raised only after setText, so from here on typing is not saved until focus
        // in edit mode clears it.
        adapter.suppressTextSync = true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // Text is written to the list only when suppression is off; the index is the position
            // from the last bind.
            if (!adapter.suppressTextSync) {
                adapter.keywords.set(position, editable.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEditable(boolean editable) {
        // INVISIBLE rather than GONE keeps the row width the same in both modes.
        deleteIcon.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
        if (editable) {
            restoreKeyListener();
        } else {
            try {
                editText.setKeyListener(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.key_word_del_icon) {
            removeKeyword();
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        try {
            if (b) {
                if (adapter.editMode) {
                    // With b true this sets suppressTextSync to false, so edits made after
                    // focusing a field in edit mode are saved; losing focus changes nothing.
                    adapter.suppressTextSync = !b;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Setting the field directly and rebinding makes every row editable at once; returning
        // true consumes the long press.
        adapter.editMode = true;
        adapter.notifyDataSetChanged();

        return true;
    }
}
