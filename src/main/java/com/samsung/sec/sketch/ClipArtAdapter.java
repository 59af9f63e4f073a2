/*
 * Grid adapter that shows clip-art thumbnails and, in check mode, tracks which items are selected
 * for deletion. The constructor fixes the item count and sizes a per-position selection array.
 * toggleItem and setCheckAll update both that array and a list of selected items, enable or
 * disable the delete-done menu entry, and report the count to the selection bar. getView inflates
 * or reuses a cell and calls bindView, which loads the thumbnail through the shared ImageLoader
 * and draws the checkbox from the per-position flag. Asset clip arts are shown but never become
 * selected.
 */
package com.samsung.sec.sketch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.sec.sketch.clipart.ClipArtLoader;
import com.samsung.sec.sketch.clipart.ClipArtStorage;
import com.samsung.sec.sketch.imageloader.ImageDisplayConfig;
import com.samsung.sec.sketch.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ClipArtAdapter extends BaseAdapter {

    private static final String TAG = "IS-ClipArtAdapter";
    private Context mContext = null;
    private final LayoutInflater mInflater;
    private boolean mCheckMode = false;
    private ClipArtStorage mServerDataManager;
    private ArrayList mSelectedClipArtList;
    private ArrayList mClipArtList = null;
    private ImageDisplayConfig mImageCache; 
    // Adapter size
    private int mAdapterCount = 0;
    /**
     * Number of asset items, subtracted from the count when deciding whether every selectable item
     * is selected.
     */
    private int mDisabledCount = 0;
    /**
     * Selection flag per position, indexed like the clip-art list; getView reads it to draw each
     * checkbox.
     */
    private boolean[] mIsSelected;
    /**
     * Set once the selected list holds every non-asset item; cleared by any deselection or by
     * resetAllChecked.
     */
    private boolean mIsAllChecked;
    private SelectionActionBar mOnSelectionListener;
    private Menu mMenu;
	boolean mIsCheckBoxVisible = false;
    public ClipArtAdapter(final Context context, final boolean checkMode,
            final ClipArtStorage serverDataManager, 
            final ArrayList clipArtList, final SelectionActionBar selectionListener,
            final Menu menu) {
        mContext = context;
        mCheckMode = checkMode;
        mServerDataManager = serverDataManager;
        mOnSelectionListener = selectionListener;
        mSelectedClipArtList = new ArrayList();
        mMenu = menu;
        mInflater = (LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageCache = new ImageDisplayConfig(mContext.getResources()
                .getDimensionPixelSize(R.dimen.clipart_item_size));
        mClipArtList = clipArtList;
        // The count is taken once here, so getCount and the flag array do not follow later changes
        // to the list.
        mAdapterCount = mClipArtList.size();
        mIsSelected = new boolean[mAdapterCount];

        // count asset clip arts, which cannot be selected
        final Iterator it = mClipArtList.iterator();
        while(it.hasNext()) {
            final ClipArtLoader item = (ClipArtLoader)it.next();
            if(item.isAsset()){
                mDisabledCount++; 
            }
        }
    }
    
    /**
     * Fills a cell's holder, building one from the cell's child views when none is given, and
     * returns it so getView can store it as the view tag.
     */
    private ClipArtViewHolder bindView(final View convertView, 
    		final ClipArtViewHolder holder, final int position, final boolean isChecked) {
    	ClipArtViewHolder holderTemp;
    	if (holder == null) {
    		final ClipArtViewHolder viewHolder = new ClipArtViewHolder();
    		viewHolder.checkBox = 
                (CheckBox)convertView.findViewById(R.id.clipart_item_checkbox);
    		viewHolder.imageView = 
                (ImageView)convertView.findViewById(R.id.clipart_item_imageview);
    		viewHolder.progressBar = 
                (ProgressBar)convertView.findViewById(R.id.clipart_progress);
    		holderTemp = viewHolder;
        } else {
            holderTemp = holder;
        }

    	final ClipArtLoader item = 
                (ClipArtLoader)mClipArtList.get(position);
    	
        // load bitmap
    	final String thumbnailPath = item.getThumbnailPath();
    	final ImageView imageView = holderTemp.imageView;
		
    	// Loading is asynchronous through the process-wide ImageLoader, using the display options
    	// for the current thumbnail size; the listener is handed this adapter and this holder.
    	ImageLoader.getInstance().displayImage(thumbnailPath, imageView, mImageCache.getDisplayOptions(), new ClipArtLoadingListener(this, holderTemp));
        
        holderTemp.clipArt = item;

        // In check mode the image is disabled and the checkbox is not clickable, so selection
        // changes only through toggleItem; asset cells keep the checkbox invisible.
        if (mCheckMode) {
        	imageView.setEnabled(false);
        	holderTemp.checkBox.setClickable(false);
        	holderTemp.checkBox.setVisibility(View.VISIBLE);
        	if(item.isAsset()){
            	holderTemp.checkBox.setVisibility(View.INVISIBLE);
        	}
        	holderTemp.checkBox.setChecked(isChecked);
            holderTemp.loading = isChecked;
        }

        // A recycled cell may have shown an asset before, so the flag is set both ways.
        holderTemp.visible = !item.isAsset();
        
        return holderTemp;
    }

    /**
     * Clear image cache
     */
    public static void releaseImageCache() {
    	// Clears both the memory and disk caches of the process-wide ImageLoader, which affects
    	// every user of that loader, not just this adapter.
    	ImageLoader.getInstance().clearMemoryCache();
    	ImageLoader.getInstance().clearDiskCache(); 
    }

    private void setDeleteDoneEnabled(final boolean enable) {
        // Requires the menu given to the constructor to be non-null and to contain the delete-done
        // item.
        mMenu.findItem(R.id.actionbar_menu_delete_done).setEnabled(enable);
    }
    
    /**
     * Update image cache
     * 
     * @param size
     */
    
    public final void setThumbnailSize(final int size) {
    	// An existing display config is kept and only its target size changes.
    	if (mImageCache != null) {
            mImageCache.setTargetSize(size);
        } else {
            mImageCache = new ImageDisplayConfig(size);
        }
                
        // Reset cache by resize
        releaseImageCache();
    }

    public final void setCheckBoxVisible(final boolean visible) {
        mIsCheckBoxVisible = visible;
    }
        
    public final ArrayList getSelectedItems() {
        return mSelectedClipArtList;
    }
    
    /**
     * Flips one position's selection. Example: with 10 items of which 3 are assets, 7 are
     * selectable, so the seventh selection sets the all-checked flag. The list is not redrawn
     * here; the checkbox changes at the next getView.
     */
    public final void toggleItem(int position){

    	final ClipArtLoader item = 
                (ClipArtLoader)mClipArtList.get(position);

        // Asset items are ignored, so their flag stays false.
        if (item.isAsset()) {
            return;
        }
     
        mIsSelected[position] = !mIsSelected[position];
		
    	final boolean isChecked = mIsSelected[position];
        if (isChecked == true) {
    		Logger.debug(TAG, "onCheckedChanged() : true");
    		// The check keeps the selected list free of duplicates; membership relies on the
    		// items' equals.
    		if (!mSelectedClipArtList.contains(item)) {
    			mSelectedClipArtList.add(item);
    		}
    		
    		setDeleteDoneEnabled(true);
    		
    		int itemCount = getCount() - mDisabledCount;
    		if (mSelectedClipArtList.size() == itemCount) {
    		    mIsAllChecked = true;
    		}
    		
    		Logger.debug(TAG, "onCheckedChanged() : added a clipart into delete list");
    	} else {
    		Logger.debug(TAG, "onCheckedChanged() : false");
    		
    		if (mSelectedClipArtList.contains(item)) {
    			mSelectedClipArtList.remove(item);
    		}
    		
    		// Need not change checkbox checked state. 
    		// Checked state will be set from mIsSelected
    		// when getView method is called.
    		
    		mIsAllChecked = false;
    		
    		// The done entry is disabled only when the last selection is removed.
    		if (mSelectedClipArtList.size() == 0) {
    			setDeleteDoneEnabled(false);
    		}
    		
    		Logger.debug(TAG, "onCheckedChanged() : remove a clipart from delete list");
    	}

    	Logger.debug(TAG, "onCheckedChanged() mSelectedClipArtList : "
    			+ mSelectedClipArtList.size());
        
        // The selection bar is optional; when present it receives the new total after every
        // toggle.
        if (mOnSelectionListener != null) {
            mOnSelectionListener.updateCount(mSelectedClipArtList.size());
        }
    }

    /**
     * Selects every non-asset item or clears all selections, then enables the done entry only if
     * something is selected and redraws every cell. The all-checked flag is left as it is.
     */
    public final void setCheckAll(final boolean checked) {
        // Put selected all items to deleting item list 
        // or unselected all items and clear deleting item list
    	final int size = mIsSelected.length;
    	Logger.debug(TAG, "setCheckAll size " + size);
    	if (checked == false) {
    	    if (mSelectedClipArtList != null) {
    	        mSelectedClipArtList.clear();
    	    }
            Arrays.fill(mIsSelected, false);
            
    	} else {
    		for (int i = 0; i < size; i++) {
    			 final ClipArtLoader clipart = 
                        (ClipArtLoader)mClipArtList.get(i);
    			if (null != clipart) {
    	    		if (clipart.isAsset()) {
    	    			continue;
    	    		}
	    			// Only items not yet in the list get their flag set here; items already
	    			// selected keep the flag they have.
	    			if (!mSelectedClipArtList.contains(clipart)) {
	    				mSelectedClipArtList.add(clipart);
	                    
	    				mIsSelected[i] = checked;
	    			}
    			}
    		}
    	}

    	if (mSelectedClipArtList.size() == 0) {
    	    setDeleteDoneEnabled(false);
    	} else {
    	    setDeleteDoneEnabled(true);
    	}
        // UI update
    	notifyDataSetChanged();
    }
    
    public final void resetAllChecked() {
    	mIsAllChecked = false;
    }
    
    public final boolean isAllChecked() {
        return mIsAllChecked;
    }
    @Override
    public final int getCount() {
        return mAdapterCount;
    }

    @Override
    public final Object getItem(final int position) {
        return mClipArtList.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, 
    		final ViewGroup parent) {
    	// The flag is read for this position before binding, so a recycled cell shows this
    	// position's state rather than its previous one.
    	boolean isChecked = mIsSelected[position];
        View returnView = convertView;
        if (returnView == null) {
        	// Inflated without attaching to the parent, because the grid adds the returned view
        	// itself.
        	returnView = mInflater.inflate(R.layout.clipart_item_container, parent, false);
        	returnView.setTag(bindView(returnView, null, position, isChecked));
        } else {
            bindView(returnView, (ClipArtViewHolder)returnView.getTag(), position, isChecked);
        }

        return returnView;
    }
}
