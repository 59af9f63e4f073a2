package com.samsung.spensdk.applistener;

import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SObjectStroke;

/**
 *This interface is a type of replacement of different {@link com.samsung.samm.common.SObjectChangeListener}
 *and {@link com.samsung.samm.common.SAllSObjectChangeListener}. It can be used for batch processing.
 *
 */
public interface SObjectUpdateListener {
	/**
	 * It is called before SObject is inserted. It returns false when it needs to be filtered.
	 */
	public boolean onSObjectStrokeInserting(SObjectStroke stroke);
	/**
	 *It is called the SObject is inserted.
	 */
	public void onSObjectInserted(SObject object, boolean isCurrentTool, boolean isUndoable);
	  /**
     * It is called when SObject is changed.
     */
	public void onSObjectChanged(SObject object, boolean isCurrentTool, boolean isUndoable);
	/**
	 *It is called when SObject is deleted.
	 */
	public void onSObjectDeleted(SObject object, boolean isCurrentTool, boolean isSelfChange,boolean isUndoable);
	/**
	 *It is called when SObject is selected.
	 */
	public void onSObjectSelected(SObject object, boolean selected);
	/**
	 *It is called when SObject is cleared.
	 */
	public void onSObjectClearAll(boolean isUndoable );
}
