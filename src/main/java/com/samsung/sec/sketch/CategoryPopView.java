/*
 * Shows a popup list of category names under an anchor view and reports which row the user picks.
 * The constructor converts each Category into a title-cased label. It builds the popup and its
 * list adapter. show() then sizes the popup and places it according to the search and landscape
 * flags. A row click passes the row position and the search flag to the registered listener, then
 * dismisses the popup. The listener must be set before the first click.
 */
package com.samsung.sec.sketch;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.samsung.sec.sketch.data.Category;

import java.util.ArrayList;

public class CategoryPopView implements AdapterView.OnItemClickListener{
    private PopupWindow mPopWindow;
    private View mAnchor;
    private View root;
    private ListView mListView;
    private Context mContext;
    private LayoutInflater mInflater;
    private onCategoryPopViewListener mListener = null;
    private boolean mIsSearch = false;
    private boolean mIsLand = false;
    
    public CategoryPopView(View anchor, ArrayList<Category> categoryList, boolean isSearch, boolean isLand) {
        this.mAnchor = anchor;
        mPopWindow = new PopupWindow(mAnchor.getContext());
        // A touch outside the popup dismisses it and consumes the event. Every other event returns
        // false, so the popup handles it normally.
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        mContext = mAnchor.getContext();
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = (ViewGroup)mInflater.inflate(R.layout.category_pop_view, null);
        mIsSearch = isSearch;
        mIsLand = isLand;
        setContentView(root);
        mListView = (ListView)root.findViewById(R.id.category_listview);
        ArrayList<String> itemList = new ArrayList<String>();
        for (Category c : categoryList) {
            // A displayId of -1 means the label comes from the literal displayName. Any other
            // value is treated as a string resource id.
            if (c.displayId == -1) {
                itemList.add(makeTitle(c.displayName));
            } else {
                itemList.add(makeTitle(mContext.getString(c.displayId)));
            }
        }
        // Labels are added in categoryList order, so the position reported to the listener is the
        // index into the caller's categoryList.
        final ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(mContext, R.layout.list_item, itemList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }
    
    /**
     * onItemClick calls this listener without a null check, so it must be set before the list can
     * be clicked.
     */
    public void setOnListener(onCategoryPopViewListener listner) {
        mListener = listner;
    }
    
    public void show() {
        // root is only null if setContentView was given null, since the constructor always assigns
        // the inflated layout.
        if (this.root == null) {
            throw new IllegalStateException("IllegalStateException");
        }
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        // show() re-applies root each time, so a view passed to setContentView after construction
        // is the one displayed.
        mPopWindow.setContentView(root);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // showAtLocation uses the anchor only for its window, so gravity and offsets are relative
        // to that window. Search shows at the right edge, shifted up 25. Otherwise it shows
        // centered, shifted down 55 in landscape or 87 in portrait.
        if (mIsSearch) {
            mPopWindow.showAtLocation(mAnchor, Gravity.RIGHT, 0, -25);
        } else {
            if (mIsLand) {
                mPopWindow.showAtLocation(mAnchor, Gravity.CENTER, 0, 55);
            } else {
                mPopWindow.showAtLocation(mAnchor, Gravity.CENTER, 0, 87);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        // The listener is notified before dismiss, so it runs while the popup is still showing.
        mListener.onSelectItemHandler(position, mIsSearch);
        this.dismiss();
    }
    
    /**
     * Lowercases the whole text and uppercases only its first character, so "FRESH FOOD" becomes
     * "Fresh food". The text must be non-null and non-empty, or substring(0,1) throws.
     */
    public String makeTitle(String text){
        String result;
        String input = text;
        String s1, s2;
        input = input.toLowerCase();
        s1 = input.substring(0,1);
        s2 = input.substring(1,input.length());
        s1 = s1.toUpperCase();
        result = s1 + s2;
        return result;
    }

    public void setContentView(View root) {
        this.root = root;
        mPopWindow.setContentView(root);
    }
    
    /**
     * Inflates without a parent and routes through setContentView(View), so root and the popup
     * content stay the same view.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflator =
                (LayoutInflater) mAnchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflator.inflate(layoutResID, null));
    }
    
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopWindow.setOnDismissListener(listener);
    }
    
    public void dismiss() {
        mPopWindow.dismiss();
    }
    
    public boolean isShow() {
        return mPopWindow.isShowing();
    }
    
    public interface onCategoryPopViewListener {
        void onSelectItemHandler(int position, boolean isSearchCategory);
    }
}
