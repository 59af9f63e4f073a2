/*
 * Keeps the in-memory list of pen presets, newest first, together with a parallel list of their
 * ids, and mirrors each add and remove into SharedPreferencesManager as per-preset data plus a
 * comma-joined id string. A selection cursor moves through the list with nextPreset, or is set by
 * matching a pen setting. After every add or remove, the listener receives the new count.
 * setPreferences must be called before adding, removing or loading, because those paths use
 * preferences without a null check.
 */
package com.samsung.sdraw;

import java.util.ArrayList;

class PresetDataManager {
	/**
	 * The same list object is handed out by getPresets, so callers see every change made here.
	 */
	private ArrayList<PenPreset> presets = new ArrayList<PenPreset>();
	/**
	 * Ids stay in the same order as presets because both are inserted at the same index, so index
	 * 0 holds the newest id.
	 */
	private ArrayList<Integer> presetIds = new ArrayList<Integer>();
	private boolean initialized = false;
	/**
	 * -1 means nothing is selected, so the first nextPreset call moves the cursor to 0.
	 */
	private int selectedIndex = -1;
	private SharedPreferencesManager preferences;

	public void setPreferences(SharedPreferencesManager preferences) {
		this.preferences = preferences;
	}

	public void addPreset(PenPreset preset) {
		if (presets != null) {
			if (preset != null) {
				// At most 12 presets are kept; a 13th add is dropped silently, with no save and no
				// notification.
				if (presets.size() < 12) {
					// The id must be taken before insertPreset, because nextId reads the current
					// head of presetIds.
					preset.setId(nextId());
					// Inserting at 0 puts the new preset first in the list and in presetIds.
					insertPreset(0, preset);

					preferences.savePreset(preset.getSaveData(), preset.getId(), idsToString());
					if (listener != null) {
						listener.dataChanged(presets.size());
					}
				}
			}
		}
	}

	public boolean containsPreset(PenPreset preset) {
		return presets.contains(preset);
	}

	/**
	 * Joins ids in list order, for example [5, 3, 0] gives "5,3,0"; an empty list gives "".
	 */
	protected String idsToString() {
		StringBuilder sb = new StringBuilder();
		if (presetIds != null) {
			for (int i = 0; i < presetIds.size(); ++i) {
				sb.append(presetIds.get(i));
				if (i != presetIds.size() - 1) {
					sb.append(",");
				}
			}
			return sb.toString();
		} else {
			return sb.toString();
		}
	}

	/**
	 * Returns one more than the id at the head of the list, for example 5 when the head is 4, and
	 * 0 when there are no ids.
	 */
	private int nextId() {
		if (presetIds != null) {
			if (!presetIds.isEmpty()) {
				int id = presetIds.get(0);
				return id + 1;
			}
		}
		return 0;
	}

	/** Retrieves the pen preset. */
	public PenPreset getPreset(int index) {
		if (index >= 0 && index < presets.size()) {
			return presets.get(index);
		} else {
			return null;
		}
	}

	public void removePreset(int index) {
		if (index >= 0 && index < presets.size()) {
			PenPreset preset = presets.remove(index);

			// Shifts the cursor down when a preset before it is removed, or when it now points
			// past the end. For example, with 3 presets and selectedIndex 2, removing index 2
			// leaves 2 presets, so the cursor becomes 1.
			if ((index < selectedIndex) || (selectedIndex >= getPresetCount())) {
				selectedIndex--;
			}

			if (presetIds.contains(preset.getId())) {
				// The cast makes remove work by value rather than by position.
				presetIds.remove((Integer) preset.getId());
			}

			removePresetId(preset.getId());

			preset.release();

			if (listener != null) {
				listener.dataChanged(presets.size());
			}
		}
	}

	private void removePresetId(int id) {
		preferences.deletePreset(id);
		preferences.savePresetIds(idsToString(), false);
	}

	public ArrayList<PenPreset> getPresets() {
		return presets;
	}

	/**
	 * Loaded presets keep the array order; entries that are already present are not added again.
	 */
	public void loadPresets() {
		PenPreset[] temp = preferences.loadPresets();
		if (temp != null) {
			for (int i = 0; i < temp.length; ++i) {
				insertPreset(i, temp[i]);
			}
		}
	}

	private void insertPreset(int i, PenPreset preset) {
		if (preset != null && presets != null) {
			if (!presets.contains(preset)) {
				presets.add(i, preset);
			}
			if (!presetIds.contains(preset.getId())) {
				presetIds.add(i, preset.getId());
			}
		}
	}

	public interface NotifyListener {
		void dataChanged(int count);
	}

	NotifyListener listener = null;

	public void setListener(NotifyListener listener) {
		this.listener = listener;
	}

	public int getPresetCount() {
		return presets.size();
	}

	public void setSelectedIndex(int index) {
		if ((index < getPresetCount()) && (index >= 0)) {
			selectedIndex = index;
		}
	}

	public void resetSelection() {
		selectedIndex = -1;
	}

	public boolean hasNextPreset() {
		// With 3 presets, this is true for selectedIndex -1, 0 and 1.
		return (selectedIndex + 1 < getPresetCount());
	}

	public PenPreset nextPreset() {
		selectedIndex++;
		// Wraps around to the start, for example from 2 to 0 when there are 3 presets.
		if (selectedIndex >= getPresetCount()) {
			selectedIndex = 0;
		}
		return getPreset(selectedIndex);
	}

	/**
	 * Checks whether a pen setting info equals one of the presets in the list and, if requested, selects it.
	 * 
	 * @param penInfo
	 *            : pen setting to compare
	 * @param drawHighlight
	 *            : whether the selected index is updated
	 * @return true if a matching preset was found
	 */
	public boolean selectMatchingPreset(PenSettingInfo penInfo, boolean drawHighlight) {
		boolean selected = false;
		int i;
		for (i = 0; i < presets.size(); ++i) {
			PenPreset penPreset = presets.get(i);
			if ((penInfo.getPenType() == penPreset.getPenType())
					&& ((penInfo.getPenColor() == penPreset.getPenColor()))
					&& (penInfo.getPenAlpha() == penPreset.getPenAlpha())
					&& (penInfo.getPenWidth() == penPreset.getPenWidth())) {
				break;
			}
		}
		// The loop runs to the end only when nothing matched; on a miss with highlighting, the
		// selection falls back to the first preset.
		if (i == presets.size()) {
			// not found
			if (drawHighlight) {
				selectedIndex = 0;
			}
		} else {
			if (drawHighlight) {
				selectedIndex = i;
			}
			selected = true;
		}
		return selected;
	}
}
