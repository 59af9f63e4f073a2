/*
 * Renders a sample pen stroke by replaying a short synthetic touch gesture through a pen plugin
 * into an offscreen bitmap, then copying that bitmap onto the view's canvas. Callers set the
 * registry, pen name, size, colour, alpha and advanced setting. onSizeChanged allocates the bitmap
 * and onLayout records the bounds. onDraw then looks up the named plugin, pushes the settings into
 * it and feeds it ten MotionEvents along a horizontal line. setRegistry must run before the first
 * draw.
 */
package com.samsung.android.colorpicker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

final class BrushPreviewView extends View
{
	private Context context = null;
	
	private Bitmap bitmap = null;
	private Paint paint = null;

	private RectF bounds = null;
	/**
	 * Ten (x, y) pairs for the stroke, x at even and y at odd indices; pressures holds one value
	 * per pair.
	 */
	private float[] points = null;
	private float[] pressures = null;
	private int left = 0;
	private int right = 0;
	private int top = 0;
	private int bottom = 0;
	/**
	 * Replaced in the constructor by the smaller display dimension; onDraw's vertical offset
	 * applies only when it equals 1600.
	 */
	private int canvasSize = 1080;
	
	private PenPluginList registry = null;
	/**
	 * Entries from the registry, indexed by the position indexOfClassPath returns for penName.
	 */
	private ArrayList penList = null;
	
	private String penName = null;
	
	private float penSize = 20.0f;
	private int penColor = 0xFF000000;
	private String advancedSetting = null;

	
	public BrushPreviewView(Context context)
	{
		super(context);
		
		this.context = context;
		this.points = new float[20];
		this.pressures = new float[10];
		this.bounds = new RectF();
		this.paint = new Paint(Paint.DITHER_FLAG);
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		canvasSize = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
	}

	public final void release()
	{
		// Drops references and recycles the bitmap; onDraw and onLayout read these fields, so the
		// view must not be drawn or laid out afterwards.
		this.context = null;
		
		this.points = null;
		this.pressures = null;
		
		this.penName = null;
		
		if (this.bitmap != null)
		{
			this.bitmap.recycle();
			this.bitmap = null;
		}
		
		if (this.penList != null)
		{
			this.penList.clear();
			this.penList = null;
		}

		this.bounds = null;
		this.paint = null;
	}
	
	public final void setPenSize(float size)
	{
		this.penSize = size;
	}
	
	public final void setPenAlpha(int alpha)
	{
		// Keeps the RGB bits and replaces the top byte: alpha 0x80 on 0xFF112233 gives 0x80112233.
		// Alpha should be 0–255, as any higher bits are shifted out of the int.
		this.penColor = (this.penColor & 0x00FFFFFF) | (alpha << 24);
	}

	public final void setRegistry(PenPluginList registry)
	{
		this.registry = registry;
		this.penList = this.registry.getEntries();
	}
	
	public final void setPenName(String name)
	{
		this.penName = name;
	}
	
	public final void setPenColor(int color)
	{
		this.penColor = color;
	}

	public final void setAdvancedSetting2(String advancedSetting)
	{
		this.advancedSetting = advancedSetting;
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// -1 means the pen name is not registered, and nothing is drawn.
		int index = this.registry.indexOfClassPath(this.penName);
		if (index != -1)
		{
			if (((PenPluginEntry)this.penList.get(index)).getPenInterface() == null)
			{
				// The plugin is loaded lazily on first draw; if loading still leaves no interface,
				// this draw is skipped.
				this.registry.loadPluginFor(this.context, this.penName);
				if (((PenPluginEntry)this.penList.get(index)).getPenInterface() == null)
					return;
			}
			
			((PenPluginEntry)this.penList.get(index)).getPenInterface().setBitmap(this.bitmap);
			// The advanced setting string is passed only when the plugin reports attribute 4 as
			// set.
			if (((PenPluginEntry)this.penList.get(index)).getPenInterface().getPenAttribute(4))
				((PenPluginEntry)this.penList.get(index)).getPenInterface().setAdvancedSetting(this.advancedSetting);

			((PenPluginEntry)this.penList.get(index)).getPenInterface().setSize(this.penSize);
			((PenPluginEntry)this.penList.get(index)).getPenInterface().setColor(this.penColor);
			
			// Clears the previous preview so strokes do not pile up across draws; this comes after
			// the plugin gets the bitmap and before any event.
			this.bitmap.eraseColor(0x00000000);
			
			int viewWidth = this.right - this.left;
			int viewHeight = this.bottom - this.top;
			
			float pointGap = viewWidth / 16.0f;
			float centerY = viewHeight / 2.0f;

			this.points[0] = this.left;
			// On 1600px screens, markers and brushes are shifted up in proportion to their size
			if (canvasSize == 1600 && (this.penName.contains("Marker") || this.penName.contains(".Brush")))
			{
				float minSize;
				float maxSize;
				float displayMinPixel;
				float displayMaxPixel;
				float offset;

				int currentPenIndex = this.registry.indexOfClassPath(this.penName);
				minSize = ((PenPluginEntry)this.penList.get(currentPenIndex)).getPenInterface().getMinSettingValue();
				maxSize = minSize + 10.0f;
				
				displayMaxPixel = canvasSize * maxSize / 360.0f;
				displayMinPixel = canvasSize * minSize / 360.0f;
				// Worked example: canvasSize 1600 and a min setting of 1 give displayMinPixel ≈
				// 4.44 and displayMaxPixel ≈ 48.89; penSize 20 then yields offset = 15.56 × 10 /
				// 44.44 ≈ 3.5, raising the stroke 3.5 px.
				offset = (penSize - displayMinPixel) * 10.0f / (displayMaxPixel - displayMinPixel);
				
				this.points[1] = (this.top - offset) + centerY;
				this.points[19] = (this.top - offset) + centerY;
			}
			else
			{
				this.points[1] = this.top + centerY;
				this.points[19] = this.top + centerY;
			}
			this.points[18] = this.left + (pointGap * 16.0f);
			// points[18] ends at left plus the full width, and the gap is then redone over nine
			// steps so the ten points are evenly spaced: width 900 gives x = left, left+100, …,
			// left+900, all at one y.
			pointGap = (this.points[18] - this.points[0]) / 9.0f;
			for (int i = 2; i < 18; i = i + 2)
			{
				this.points[i] = this.points[i - 2] + pointGap;
				this.points[i + 1] = this.points[1];
			}
			
			this.pressures[0] = 0.7f;
			// Pressure falls by 0.025 per point, from 0.7 down to 0.475 at index 9.
			for (int i = 1; i < 10; i++)
			{
				this.pressures[i] = this.pressures[i - 1] - 0.025f;
			}
			
			float startMargin = (this.penSize / 2.0f) * this.pressures[0];
			// The first and last points are pulled inward by half the pen size scaled by pressure;
			// penSize 20 gives margins of 7 and 4.75.
			float endMargin = (this.penSize / 2.0f) * this.pressures[9];
			
			if (this.penName.contains("Marker"))
			{
				startMargin = 0f;
				endMargin = this.penSize / 2f;
				// If the end margin puts the last x left of the second-to-last point, that point
				// is moved 1 px before it so x keeps increasing.
				if (this.points[18] - endMargin < this.points[16])
				{
					this.points[16] = this.points[18] - endMargin - 1f;
				}
			}
			
			if (this.penName.contains("ObliquePen"))
			{
				startMargin = this.penSize / 2.0f;
				endMargin = this.penSize / 2.0f;
			}

			if (this.penName.contains(".Brush"))
			{
				endMargin = (this.penSize / 2.0f) * this.pressures[0];
			}
			
			long downTime = 0;
			// Point 0 sends ACTION_DOWN, point 9 ACTION_UP and the rest ACTION_MOVE, all with one
			// downTime so the plugin sees one gesture; each event is recycled right after drawing.
			for (int i = 0; i < 10; i++)
			{
				MotionEvent event;
				
				if (i == 0)
				{
					downTime = System.currentTimeMillis();
					event = MotionEvent.obtain(
							downTime,
							downTime,
							MotionEvent.ACTION_DOWN,
							this.points[(i * 2)] + startMargin,
							this.points[(i * 2) + 1],
							this.pressures[i],
							this.penSize,
							0,
							0.0f,
							0.0f,
							0,
							0);
					((PenPluginEntry)this.penList.get(index)).getPenInterface().draw(event, this.bounds);
					event.recycle();
				}
				else if (i == 9)
				{
					event = MotionEvent.obtain(
							downTime,
							downTime + ((10 - i) * 5),
							MotionEvent.ACTION_UP,
							this.points[(i * 2)] - endMargin,
							this.points[(i * 2) + 1],
							this.pressures[i],
							this.penSize,
							0,
							0.0f,
							0.0f,
							0,
							0);
					((PenPluginEntry)this.penList.get(index)).getPenInterface().draw(event, this.bounds);
					event.recycle();
				}
				else
				{
					event = MotionEvent.obtain(
							downTime,
							downTime + ((10 - i) * 5),
							MotionEvent.ACTION_MOVE,
							this.points[(i * 2)],
							this.points[(i * 2) + 1],
							this.pressures[i],
							this.penSize,
							0,
							0.0f,
							0.0f,
							0,
							0);
					((PenPluginEntry)this.penList.get(index)).getPenInterface().draw(event, this.bounds);
					event.recycle();
				}
			}

			((PenPluginEntry)this.penList.get(index)).getPenInterface().setBitmap(null);
			// The plugin's target bitmap is cleared before the result is copied to the canvas.
			canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		// Only a changed layout recomputes; it stores the bounds onDraw reads and lays out the
		// same evenly spaced points and falling pressures, without any pen-specific offset.
		if (changed)
		{
			float pointGap;
			float centerY;
			
			centerY = (bottom - top) / 2.0f;

			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			
			this.points[0] = left;
			this.points[1] = top + centerY;
			pointGap = (right - left) / 16.0f;
			this.points[18] = left + (pointGap * 16.0f);
			this.points[19] = top + centerY;
			pointGap = (this.points[18] - this.points[0]) / 9.0f;
			for (int i = 2; i < 18; i = i + 2)
			{
				this.points[i] = this.points[i - 2] + pointGap;
				this.points[i + 1] = this.points[1];
			}
			
			this.pressures[0] = 0.7f;
			for (int i = 1; i < 10; i++)
			{
				this.pressures[i] = this.pressures[i - 1] - 0.025f;
			}
		}
	}
	
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The old bitmap is recycled before a new one of the view's size replaces it.
		if (this.bitmap != null && !this.bitmap.isRecycled())
		{
			this.bitmap.recycle();
		}
		
		this.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}
}
