// Stand-in for chip-navigation-bar's ChipNavigationBar (com.ismaeldivita.chipnavigation, not served):
// a horizontal bar of items read from the menu resource named by app:cnb_menuResource, one selected at
// a time, an item-selected listener and a count badge per item.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChipNavigationBar extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }

    private final Map<Integer, TextView> items = new LinkedHashMap<>();
    private final Map<Integer, CharSequence> titles = new LinkedHashMap<>();
    private final SparseIntArray badges = new SparseIntArray();
    private int selectedId = -1;
    private OnItemSelectedListener listener;

    public ChipNavigationBar(Context context) {
        this(context, null);
    }

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Only the menu attribute is read; the library's other cnb_ attributes have no effect
        // here.
        TypedArray a = context.obtainStyledAttributes(attrs, com.fenlanor.R.styleable.ChipNavigationBar);
        int menuRes = a.getResourceId(com.fenlanor.R.styleable.ChipNavigationBar_cnb_menuResource, 0);
        a.recycle();
        if (menuRes != 0) {
            setMenuResource(menuRes);
        }
    }

    public void setMenuResource(int menuRes) {
        removeAllViews();
        items.clear();
        titles.clear();
        Menu menu = new MenuBuilder(getContext());
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            final int id = item.getItemId();
            // Items show only their title, no menu icon, whereas the library shows icons and
            // expands the selected one with its title.
            TextView view = new TextView(getContext());
            view.setId(id);
            view.setGravity(Gravity.CENTER);
            view.setPadding(8, 24, 8, 24);
            view.setTextColor(Color.DKGRAY);
            view.setOnClickListener(v -> setItemSelected(id, true));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            items.put(id, view);
            titles.put(id, item.getTitle());
            refresh(id);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItemId() {
        return selectedId;
    }

    /** Selects (or clears) the item; the listener hears of each newly selected item. */
    public void setItemSelected(int id, boolean isSelected) {
        if (!items.containsKey(id)) {
            return;
        }
        if (!isSelected) {
            if (selectedId == id) {
                selectedId = -1;
                refresh(id);
            }
            return;
        }
        if (selectedId == id) {
            return;
        }
        int previous = selectedId;
        selectedId = id;
        refresh(previous);
        refresh(id);
        if (listener != null) {
            listener.onItemSelected(id);
        }
    }

    public void showBadge(int id, int count) {
        badges.put(id, count);
        refresh(id);
    }

    public void dismissBadge(int id) {
        badges.delete(id);
        refresh(id);
    }

    private void refresh(int id) {
        TextView view = items.get(id);
        if (view == null) {
            return;
        }
        int count = badges.get(id, 0);
        // The badge is text after the title, as in "Chats (3)"; a count of 0 or less shows none,
        // while the library draws a badge.
        view.setText(count > 0 ? titles.get(id) + " (" + count + ")" : titles.get(id));
        boolean selected = id == selectedId;
        view.setSelected(selected);
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        view.setBackgroundColor(selected ? 0xFFD6E4FF : Color.TRANSPARENT);
    }
}
