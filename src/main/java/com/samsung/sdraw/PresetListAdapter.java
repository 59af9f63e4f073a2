/*
 * Builds list rows for pen presets. Each row shows a pen-type icon, a select button whose image is
 * a sample stroke drawn into the preset's bitmap, and a delete button. Clicks on either button
 * report the row position to the OnClickPresetItemListener. The key listener adjusts selection and
 * choices on the parent ListView for D-pad, thumb and enter keys. The preset list is the same one
 * given to ArrayAdapter, so changes to it appear after a notify call.
 */
package com.samsung.sdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

class PresetListAdapter extends ArrayAdapter<PenPreset> {
	public interface OnClickPresetItemListener {
		void deletePresetItem(int index);

		void selectPresetItem(int index);
	}

	protected Context context;
	protected String assetPath;
	protected Drawable[] icons;
	protected PresetDrawableLoader iconLoader;
	protected List<PenPreset> presets;
	protected StrokeSprite previewSprite;
	protected OnClickPresetItemListener listener;
	protected String addDescription = "Delete";

	public PresetListAdapter(Context context, int textViewResourceId, List<PenPreset> objects, String assetPath, String presetAddDesc) {
		super(context, textViewResourceId, objects);

		this.assetPath = assetPath;
		this.context = context;
		presets = objects;

		iconLoader = new PresetDrawableLoader(context, assetPath);
		// Icons are indexed by pen type in getView, so this array must have an entry for every pen
		// type a preset can hold.
		icons = iconLoader.loadDrawables();

		addDescription = presetAddDesc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Recycled rows are reused as they are; only tags, listeners, images and focus settings
		// are refreshed below.
		if (rowView == null) {
			PresetListItem item = new PresetListItem(context, assetPath, addDescription);
			rowView = item.getPenPresetListRow();
		}

		// setting the select button
		ImageButton selectButton = (ImageButton) rowView.findViewById(12070501);
		// The tag carries the row position, which the shared click listeners read back to know
		// which preset was pressed.
		selectButton.setTag(position);
		selectButton.setOnClickListener(selectListener);

		// setting the delete button.
		ImageButton deleteButton = (ImageButton) rowView.findViewById(12070502);
		deleteButton.setTag(position);
		deleteButton.setOnClickListener(deleteListener);

		if (presets != null) {
			// This assumes position is within the list, which the ListView guarantees when it asks
			// for the adapter's own items.
			PenPreset preset = presets.get(position);

			// setting image
			ImageView icon = (ImageView) rowView.findViewById(12070601);
			icon.setImageDrawable(icons[preset.getPenType()]);

			// Each preset's bitmap is drawn only once and then cached through the preview flag, so
			// later calls just reuse it.
			if (preset.isPreviewDrawn() == false) {
				renderPreview(preset);
				preset.setPreviewDrawn(true);
			}

			selectButton.setImageBitmap(preset.getBitmap());
		}

		rowView.setFocusable(true);
		// Every row gets the same id, and its down and right focus targets point back to that id.
		rowView.setId(1003);
		rowView.setNextFocusLeftId(1008);
		rowView.setNextFocusDownId(1003);
		rowView.setNextFocusRightId(1003);
		rowView.setNextFocusUpId(1000);
		rowView.setOnKeyListener(keyListener);

		return rowView;
	}

	protected void renderPreview(PenPreset preset) {
		if (preset != null) {
			Bitmap bmp = preset.getBitmap();
			// The bitmap is cleared first so the new stroke is not drawn over an older preview.
			bmp.eraseColor(Color.TRANSPARENT);

			StrokeSprite.Type type = null;

			// Pen type 4 and any unknown type fall back to a solid stroke.
			switch (preset.getPenType()) {
			case 0:
				type = StrokeSprite.Type.Solid;
				break;

			case 1:
				type = StrokeSprite.Type.Brush;
				break;

			case 2:
				type = StrokeSprite.Type.Pencil;
				break;

			case 3:
				type = StrokeSprite.Type.Hightlighter;
				break;
			case 5:
				type = StrokeSprite.Type.Zenbrush;
				break;
			default:
				type = StrokeSprite.Type.Solid;
				break;
			}

			int color = preset.getPenColor();
			if (type == StrokeSprite.Type.Hightlighter) {
				// Only the highlighter keeps the preset's alpha; other types are forced opaque.
				// For example, color 0x80FF0000 with alpha 0x40 becomes 0x40FF0000 for the
				// highlighter and 0xFFFF0000 for the others.
				color = (color & 0x00FFFFFF) | (preset.getPenAlpha() << 24);
			} else {
				color = (color & 0x00FFFFFF) | (255 << 24);
			}

			Setting setting = new Setting(context);

			previewSprite = new StrokeSpriteBuilder(context).create(type,
					StrokeSprite.ThicknessParameter.lookup(StrokeSprite.ThicknessParameter.Constant.name()),
					StrokeSprite.InputMethod.lookup(StrokeSprite.InputMethod.Hand.name()),
					preset.getPenWidth(), color);


			previewSprite.setStrokeStyle(setting.getStrokeStyle());
			previewSprite.setRealtimeUpdate(setting.getRealtimeUpdate());

			Canvas canvas = new Canvas(bmp);
			PointF points[] = new PointF[] {
					new PointF(36, 48), new PointF(47, 47), new PointF(52, 46), new PointF(56, 47),
					new PointF(60, 48)
			};

			// The offsets move every point 3 up and spread them out. x goes from 36..60 (span 24)
			// to 22..70 (span 48).
			if (previewSprite.getType() == StrokeSprite.Type.Hightlighter) {
				// Correct the points to match with highlighter shape
				points[0].offset(-14, -3);
				points[1].offset(-7, -3);
				points[2].offset(0, -3);
				points[3].offset(3, -3);
				points[4].offset(10, -3);
			}

			for (PointF point : points) {
				// Each point is added with a fixed pressure of 255 and a time of 1; a true return
				// switches the sprite to realtime update.
				if (previewSprite.addPoint(point.x, point.y, 255, 1L)) {
					previewSprite.setRealtimeUpdate(true);
				}
			}

			previewSprite.endStroke();

			// The sprite is disposed right after drawing, so previewSprite is not usable after
			// this method returns.
			previewSprite.setFinished(true);
			previewSprite.draw(canvas, new RectF(0, 0, bmp.getWidth(), bmp.getHeight()));
			previewSprite.dispose();
		}
	}

	protected View.OnKeyListener keyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter or D-pad center reports -1 instead of a row position.
			if (((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				if (listener != null) {
					listener.selectPresetItem(-1);
				}
			} else if (((keyCode == KeyEvent.KEYCODE_BUTTON_THUMBL) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
					&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
				((ListView) v.getParent()).clearChoices();
				((ListView) v.getParent()).requestLayout();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// Pressing down selects the first item when nothing is selected, or on key-up
				// while the first item is selected, and invalidates the data. Otherwise it only
				// notifies a change.
				if ((((ListView) v.getParent()).getSelectedItemPosition() == -1)
						|| ((((ListView) v.getParent()).getSelectedItemPosition() == 0) && (event.getAction() == KeyEvent.ACTION_UP))) {
					((ListView) v.getParent()).setSelection(0);
					notifyDataSetInvalidated();
				} else {
					notifyDataSetChanged();
				}
			} else if (((keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
					&& (event.getAction() == KeyEvent.ACTION_UP)) {
				if (((ListView) v.getParent()).getSelectedItemPosition() == -1) {
					((ListView) v.getParent()).setSelection(0);
					notifyDataSetInvalidated();
				} else {
					notifyDataSetChanged();
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				// Moving up from the first item clears the list's choices, the same as pressing
				// left.
				if (((ListView) v.getParent()).getSelectedItemPosition() == 0) {
					((ListView) v.getParent()).clearChoices();
					((ListView) v.getParent()).requestLayout();
				}
			}
			// Always returns false, so the key still goes on to the default handling after these
			// side effects.
			return false;
		}
	};

	protected View.OnClickListener selectListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The position comes from the tag set in getView; it refers to the position at the
			// time the row was last bound.
			int index = (Integer) v.getTag();
			if (listener != null) {
				listener.selectPresetItem(index);
			}
		}
	};

	protected View.OnClickListener deleteListener = new View.OnClickListener() {
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			if (listener != null) {
				listener.deletePresetItem(index);
			}
		}
	};

	public void setListener(OnClickPresetItemListener listener) {
		this.listener = listener;
	}

}
