/*
 * Routes touch and hover input on a view to pen-aware listener callbacks, sets the hovering
 * pointer icon, and watches for pen insert broadcasts. Each touch event is sorted into a finger,
 * pen or eraser call, and side button edges are found by comparing each event with the previous
 * one. All hover paths lead to attachHoverListener, which installs one View.OnHoverListener. That
 * listener sets or registers an icon on enter and on the first move, resets the icon on exit, and
 * forwards events to the caller's listener. Icon work goes through the CanvasHelper singleton, and
 * the detachment receiver is the only per-instance state.
 */
package com.samsung.spen.lib.input;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spen.lib.input.core.SPenDetachmentReceiver;
import com.samsung.spen.lib.input.core.CanvasHelper;
import com.samsung.spensdk.applistener.SPenDetachmentListener;
import com.samsung.spensdk.applistener.SPenHoverListener;
import com.samsung.spensdk.applistener.SPenTouchListener;

import java.lang.reflect.InvocationTargetException;

public class SPenEventLibrary {
    /**
     * Created on first use by registerSPenDetachmentListener and reused by later calls on this
     * instance; unregisterSPenDetachmentListener sets it back to null.
     */
    SPenDetachmentReceiver detachmentReceiver = null;

    /**
     * setOnTouchListener To override touch event<br>
     * Dispatches finger, pen and eraser touches and side button changes to the listener.
     *
     * @param targetView View to set touch event
     * @param touchListener This listener is called when touch event occurred
     */
    public void setSPenTouchListener(View targetView, final SPenTouchListener touchListener){
        // Replaces any touch listener already on the view, since a View holds only one.
        targetView.setOnTouchListener(new View.OnTouchListener() {
            // Side button state from the previous event, kept per installed listener so that only
            // a change is reported. For example, false then true fires onTouchButtonDown once,
            // while true then true fires nothing.
            boolean sideButtonPressed = false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger, pen or eraser callback sets the return value, and the button
                // callbacks' results are ignored. With a null listener the event is always left
                // unconsumed.
                boolean isSPenProcess = false;

                if (touchListener != null) {
                    SPenEvent spenEvent = SPenLibrary.getEvent(event);
                    // The branches are exclusive and checked in this order. An event that reports
                    // none of the three kinds reaches no touch callback but still goes through the
                    // side button check.
                    if (spenEvent.isFinger()) {
                        // Finger Touched.
                        isSPenProcess = touchListener.onTouchFinger(v, event);
                    } else if (spenEvent.isPen()) {
                        // Pen Touched.
                        isSPenProcess = touchListener.onTouchPen(v, event);
                    } else if (spenEvent.isEraserPen()) {
                        // Eraser pen Touched.
                        isSPenProcess = touchListener.onTouchPenEraser(v, event);
                    }

                    // Button edges are checked after the touch callback, so for one event the
                    // listener sees onTouchPen (or the finger or eraser call) before
                    // onTouchButtonDown or onTouchButtonUp.
                    boolean curSideButtonPressed = spenEvent.isSideButtonPressed();
                    if ((sideButtonPressed == false) && (curSideButtonPressed == true)) {
                        // Side button down
                        touchListener.onTouchButtonDown(v, event);
                    } else if ((sideButtonPressed == true) && (curSideButtonPressed == false)) {
                        // Side button up
                        touchListener.onTouchButtonUp(v, event);
                    }

                    // Updated on every event, even when no edge fired, so the next event is
                    // compared with this one.
                    sideButtonPressed = curSideButtonPressed;
                }

                return isSPenProcess;
            }
        });
    }

    /**
     * This method checks whether hover event is supported
     * @return true if hover event is supported
     */
    public static boolean isHoverListenerSupport() {
        // Passes on Ice Cream Sandwich and every later release; for example "4.1.2" or "5.0" gives
        // true and "2.3.6" gives false. Every hover entry point below returns early when this is false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * This method checks whether Hovering icon is supported
     * @param context Specify the Activity
     * @return true if hovering icon is supported
     */
    public static boolean isHoverIconSupport(Context context) {
        boolean rtnStatus = false;

        // Icon support also needs the hovering UI system feature. A null context or package
        // manager yields false instead of throwing.
        if (isHoverListenerSupport()) {
            if (context != null) {
                PackageManager pkgManager = context.getPackageManager();
                if (pkgManager != null)
                    rtnStatus = pkgManager.hasSystemFeature("com.sec.feature.hovering_ui");
            }
        }

        return rtnStatus;
    }
    /**
     * Log tag for every message written by this class.
     */
    private static final String TAG = "SPenEventLibrary";

    /**
     * Set Hover Listener<br>
     *
     * @param targetView View to set hover event
     * @param listener Hover event listener
     */
    public void setSPenHoverListener(View targetView, SPenHoverListener listener) {
        if (isHoverListenerSupport() == false) {
            Log.e(TAG, "S Pen Hover Listener cannot be supported under android ICS");
            return;
        }

        // A null custom icon and an icon type of -1 make attachHoverListener reset any custom icon
        // to the default and install a listener that only forwards hover events.
        attachHoverListener(targetView, listener, null, -1);
    }

    /**
     * Set Hover Icon Type<br>
     * The icon is shown while the pen hovers over the view.
     *
     * @param context Specify the Activity
     * @param targetView View to set hover event
     * @param icon Hover icon to change
     * @return true icon is set correctly
     */
    public boolean setSPenHoverIcon(Context context, View targetView, int icon) {
        // Check Validation
        if (targetView == null) {
            // The checks each log and return false before attachHoverListener runs, so on failure
            // any hover listener already on the view stays in place.
            Log.e(TAG, "View Parameter is NULL.");
            return false;
        }
        if (isHoverListenerSupport() == false) {
            Log.e(TAG, "S Pen Hover Event is not supported under android ICS");
            return false;
        }
        if (isHoverIconSupport(context) == false) {
            Log.e(TAG, "S Pen Hover Icon is not supported in this device");
            return false;
        }
        // Accepts 1 through 19. HOVERING_SPENICON_CUSTOM (0) and HOVERING_SPENICON_UNDEFINED (-1)
        // are rejected, so custom icons can only be set through the Drawable methods.
        if (icon < HOVERING_SPENICON_MIN || icon > HOVERING_SPENICON_MAX) {
            Log.e(TAG, "S Pen Hover Icon is invalid : " + icon);
            return false;
        }

        // null listener to get hover event
        attachHoverListener(targetView, null, null, icon);

        return true;
    }

    /**
     * Set Custom Hovering Icon<br>
     * The icon is shown while the pen hovers over the view.
     *
     * @param context Specify the Activity
     * @param targetView View to set hover event
     * @param customIcon Hover icon to change. If this parameter is NULL, current
     *            icon is removed
     * @return true if custom icon is registered correctly
     */
    public boolean setSPenCustomHoverIcon(Context context, View targetView, Drawable customIcon) {
        // targetView is not checked here: with a null view attachHoverListener installs nothing,
        // and this still returns true. A null customIcon makes attachHoverListener reset the
        // pointer to the default and install a listener that sets no icon, which is how the
        // current custom icon is removed.
        if (isHoverListenerSupport() == false) {
            Log.e(TAG, "S Pen Hover Event is not supported under android ICS");
            return false;
        }
        if (isHoverIconSupport(context) == false) {
            Log.e(TAG, "S Pen Hover Icon is not supported in this device");
            return false;
        }

        // null listener to get hover event
        attachHoverListener(targetView, null, customIcon, -1);

        return true;
    }

    /**
     * Set Hover Listener and Hover Icon Type Apps can use this API to set hover
     * icon or hover listener on a single shot<br>
     * Refer to the {@link #setSPenHoverListener(View, SPenHoverListener)} and
     * {@link #setSPenHoverIcon(Context, View, int)}
     *
     * @param context Specify the Activity
     * @param targetView View to set hover event
     * @param listener Hover event listener
     * @param icon Hover icon to change
     * @return true API is called correctly
     */
    public boolean setSPenHoverListener(Context context, View targetView, SPenHoverListener listener, int icon) {
        // Unlike setSPenHoverIcon, an icon problem does not fail this call. The listener is always
        // installed, and only the icon is dropped.
        if (isHoverListenerSupport() != true) {
            Log.e(TAG, "S Pen Hover Event is not supported under android ICS");
            return false;
        }

        if (isHoverIconSupport(context) == true) {
            // For example, icon 0 or 20 falls outside 1 to 19, so the warnings are logged and -1
            // is passed, which installs the listener with no preset icon.
            if (icon >= HOVERING_SPENICON_MIN && icon <= HOVERING_SPENICON_MAX) {
                attachHoverListener(targetView, listener, null, icon);
            } else {
                Log.w(TAG, "S Pen Hover Icon is invalid : " + icon);
                Log.w(TAG, "Hover icon will be set as undefined");

                attachHoverListener(targetView, listener, null, -1);
            }
        } else {
            // Without device icon support the icon argument is ignored completely.
            Log.w(TAG, "S Pen Hover Icon is not supported in this device");
            attachHoverListener(targetView, listener, null, -1);
        }

        return true;
    }

    /**
     * Set Hover Listener and Hover Icon Type Apps can use this API to set hover
     * icon or hover listener on a single shot<br>
     *
     * @param context Specify the Activity
     * @param targetView View to set hover event
     * @param listener Hover event listener
     * @param customIcon Hover icon to change
     * @return true  if successful
     */
    public boolean setSPenCustomHoverListener(Context context, View targetView, SPenHoverListener listener, Drawable customIcon) {
        if (isHoverListenerSupport() != true) {
            Log.e(TAG, "S Pen Hover Event is not supported under android ICS");
            return false;
        }

        // A null customIcon takes the else branch and passes null, which also resets any earlier
        // custom icon. Only a non-null icon on a device without icon support is dropped, and the
        // listener is still kept.
        if (customIcon != null && isHoverIconSupport(context) == false) {
            Log.w(TAG, "S Pen Hover Icon is not supported in this device");
            attachHoverListener(targetView, listener, null, -1);
        } else {
            attachHoverListener(targetView, listener, customIcon, -1);
        }

        return true;
    }

    /**
     * Every hover setup installs its listener here. The captured arguments fix its behaviour: a
     * non-null customIcon means that Drawable is registered, an iconType from 1 to 19 means a
     * preset icon, and -1 (HOVERING_SPENICON_UNDEFINED) means no preset icon.
     */
    private void attachHoverListener(final View targetView, final SPenHoverListener hoverListener, final Drawable customIcon, final int iconType) {
        // Repeats the version check, so this private method also returns early on its own.
        if (isHoverListenerSupport() == false) {
            Log.e(TAG, "S Pen Hover Listener cannot be supported under android ICS");
            return;
        }

        // Remove previous custom icon
        if (customIcon == null) {
            // Resets the pointer to the default icon and removes id -1 before installing. This
            // way, switching a view to a preset icon or to no icon does not leave an earlier
            // custom icon showing.
            removeCustomHoveringIcon2(-1);
        }

        if (targetView != null) {
            // Replaces any hover listener already on the view. The fields below are per-listener
            // state that lasts across hover events.
            targetView.setOnHoverListener(new View.OnHoverListener() {
                // Id returned by registerCustomHoverIcon for the current hover, or -1 when nothing
                // was registered or registration failed.
                int lastIconId = -1;
                int lastButtonState = 0;
                // The last of ENTER, EXIT or MOVE seen, so that a run of MOVE events registers the
                // icon only on the first one.
                int lastAction = -1;

                @Override
                public boolean onHover(View v, MotionEvent event) {
                    // Register or Remove HoverIcon
                    if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                        lastAction = MotionEvent.ACTION_HOVER_ENTER;
                        if (customIcon != null) {
                            // Keeps the new id so that the matching EXIT removes exactly this
                            // registration.
                            lastIconId = registerCustomHoverIcon(customIcon);
                        } else {
                            if (iconType != -1)
                                setHoveringIcon2(iconType);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                        lastAction = MotionEvent.ACTION_HOVER_EXIT;
                        // Both branches reset to the default icon and remove lastIconId. For a
                        // preset icon, lastIconId holds what the last MOVE registration returned,
                        // which is -1 because customIcon is null.
                        if (customIcon != null) {
                            removeCustomHoveringIcon2(lastIconId);
                        } else if (iconType != -1) {
                            removeCustomHoveringIcon2(lastIconId);
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                        // Registers on the first MOVE after an EXIT or when no ENTER was seen.
                        // After an ENTER the id registered on ENTER is kept, so ENTER then three
                        // MOVEs registers once. With a null customIcon the call returns -1, so
                        // lastIconId becomes -1.
                        if (lastAction != MotionEvent.ACTION_HOVER_MOVE) {
                            if (lastAction != MotionEvent.ACTION_HOVER_ENTER)
                                lastIconId = registerCustomHoverIcon(customIcon);
                            lastAction = MotionEvent.ACTION_HOVER_MOVE;
                        }
                    }

                    // Call hoverListener
                    boolean result = false;
                    // Side button edges are tracked only while a caller listener exists, and those
                    // callbacks fire after onHover for the same event.
                    if (hoverListener != null) {
                        result = hoverListener.onHover(v, event);

                        // Check Side button event
                        int currentButtonState = event.getButtonState();
                        // Compares exact button state values, so for example 0 then
                        // BUTTON_SECONDARY fires down, and BUTTON_SECONDARY then 0 fires up. A
                        // change into or out of a state where other buttons are also held fires
                        // neither callback.
                        if (lastButtonState == 0 &&
                                currentButtonState == MotionEvent.BUTTON_SECONDARY) {
                            hoverListener.onHoverButtonDown(v, event);
                        } else if (lastButtonState == MotionEvent.BUTTON_SECONDARY &&
                                currentButtonState == 0) {
                            hoverListener.onHoverButtonUp(v, event);
                        }

                        lastButtonState = currentButtonState;
                    } else {
                        // Hover event can be processed internally.
                        result = v.onHoverEvent(event);
                    }

                    // With no caller listener the result comes from the view's own onHoverEvent,
                    // so icon-only setups keep the view's usual hover handling.
                    return result;
                }
            });
        }
    }

    /**
     * Returns the id CanvasHelper gives to an icon registered under HOVERING_SPENICON_CUSTOM.
     * Returns -1 when customIcon is null or when any listed exception is caught and logged.
     */
    private int registerCustomHoverIcon(Drawable customIcon) {
        int customIconId = -1;
        if (customIcon != null) {
            try {
                customIconId = CanvasHelper.getInstance().setCustomHoveringIcon(HOVERING_SPENICON_CUSTOM, customIcon);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "setCustomHoveringIcon() IllegalArgumentException");
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "setCustomHoveringIcon() NotFoundException");
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "setCustomHoveringIcon() ClassNotFoundException");
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "setCustomHoveringIcon() NoSuchMethodException");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Log.e(TAG, "setCustomHoveringIcon() IllegalAccessException");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Log.e(TAG, "setCustomHoveringIcon() InvocationTargetException");
                e.printStackTrace();
            }
        }

        return customIconId;
    }

    /**
     * Returns false when any listed exception is caught. The hover listener ignores this result,
     * so a preset icon that fails shows up only in the log.
     */
    private boolean setHoveringIcon2(int iconType) {
        boolean rtnStatus = true;
        try {
            CanvasHelper.getInstance().setHoveringIcon(iconType);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "setHoveringIcon() IllegalArgumentException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "setHoveringIcon() NotFoundException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setHoveringIcon() ClassNotFoundException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "setHoveringIcon() NoSuchMethodException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "setHoveringIcon() IllegalAccessException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "setHoveringIcon() InvocationTargetException");
            e.printStackTrace();
            rtnStatus = false;
        }

        return rtnStatus;
    }

    /**
     * Resets to HOVERING_SPENICON_DEFAULT before removing the id, so the pointer goes back to the
     * default even when the id is -1. If the reset throws, the removal is skipped and false is
     * returned.
     */
    private boolean removeCustomHoveringIcon2(int customIconId) {
        boolean rtnStatus = true;

        try {
            CanvasHelper.getInstance().setHoveringIcon(HOVERING_SPENICON_DEFAULT);
            CanvasHelper.getInstance().removeCustomHoveringIcon(customIconId);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "removeCustomHoveringIcon() IllegalArgumentException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "removeCustomHoveringIcon() ClassNotFoundException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "removeCustomHoveringIcon() NoSuchMethodException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "removeCustomHoveringIcon() IllegalAccessException");
            e.printStackTrace();
            rtnStatus = false;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "removeCustomHoveringIcon() IllegalAccessException");
            e.printStackTrace();
            rtnStatus = false;
        }

        return rtnStatus;
    }

    /**
     * Register S Pen removal and insert broadcast receiver.
     * This listener is called when user take off or attach S Pen during the application is running.<br>
     *
     * @param context <code>context</code>, not null
     * @param detachmentListener <code>Listener</code> which would be called when S Pen removed or inserted.
     * @return true Broadcast receiver registered OK<br>
     *         false Broadcast receiver registration fail.
     */
    public boolean registerSPenDetachmentListener(Context context, SPenDetachmentListener detachmentListener) {

        // A null context or listener returns false before any receiver is created or registered.
        if (context == null)
            return false;

        if (detachmentListener == null)
            return false;

        // Reuses the existing receiver, so a second call points that receiver at the new listener
        // instead of creating another one.
        if (detachmentReceiver == null)
            detachmentReceiver = new SPenDetachmentReceiver();

        IntentFilter filter = new IntentFilter();
        // Filters on the single pen insert action; how insert and removal are told apart is left
        // to SPenDetachmentReceiver.
        filter.addAction("com.samsung.pen.INSERT");

        // register broadcast
        context.registerReceiver(detachmentReceiver, filter);
        // set event listener
        detachmentReceiver.setDetachmentListener(detachmentListener);

        return true;
    }

    /**
     * Unregister S Pen removal and insert broadcast receiver. <br>
     *
     * @param context <code>context</code>, not null
     * @return true Broadcast receiver unregistered OK<br>
     *         false Broadcast receiver Unregistration fail.
     */
    public boolean unregisterSPenDetachmentListener(Context context) {

        // A null context returns false and keeps the receiver.
        if (context == null)
            return false;

        // 1. unregister
        if (detachmentReceiver != null)
            context.unregisterReceiver(detachmentReceiver);

        // 2. removed event listener
        detachmentReceiver = null;

        // The receiver is dropped even if it was never registered, and true is returned then too.
        // The next register call creates a new receiver.
        return true;
    }

    /**
     * Equals the -1 used as the no-preset icon type and as the empty icon id throughout
     * attachHoverListener.
     */
    public static final int HOVERING_SPENICON_UNDEFINED = -1; ///< UnDefined
    public static final int HOVERING_SPENICON_CUSTOM = 0; ///< Custom icon
    public static final int HOVERING_SPENICON_DEFAULT = 1; ///< Default system icon
    /**
     * MIN and MAX bound the preset range 1 to 19 that setSPenHoverIcon and setSPenHoverListener
     * check. CUSTOM (0) lies below that range and is used only by registerCustomHoverIcon.
     */
    public static final int HOVERING_SPENICON_MIN = HOVERING_SPENICON_DEFAULT; ///< Min : 1 \copydetails HOVERING_SPENICON_DEFAULT
    public static final int HOVERING_SPENICON_CURSOR = 2; ///< Cursor icon
    public static final int HOVERING_SPENICON_SPLIT_01 = 3; ///< Split icon 1
    public static final int HOVERING_SPENICON_SPLIT_02 = 4; ///< Split icon 2
    public static final int HOVERING_SPENICON_MOVE = 5; ///< Move icon
    public static final int HOVERING_SPENICON_RESIZE_01 = 6; ///< Resize icon 1
    public static final int HOVERING_SPENICON_RESIZE_02 = 7; ///< Resize icon 2
    public static final int HOVERING_SPENICON_RESIZE_03 = 8; ///< Resize icon 3
    public static final int HOVERING_SPENICON_RESIZE_04 = 9; ///< Resize icon 4
    public static final int HOVERING_SPENICON_MORE = 10; ///< More icon
    public static final int HOVERING_SCROLLICON_POINTER_01 = 11; ///< Scroll icon 1
    public static final int HOVERING_SCROLLICON_POINTER_02 = 12; ///< Scroll icon 2
    public static final int HOVERING_SCROLLICON_POINTER_03 = 13; ///< Scroll icon 3
    public static final int HOVERING_SCROLLICON_POINTER_04 = 14; ///< Scroll icon 4
    public static final int HOVERING_SCROLLICON_POINTER_05 = 15; ///< Scroll icon 5
    public static final int HOVERING_SCROLLICON_POINTER_06 = 16; ///< Scroll icon 6
    public static final int HOVERING_SCROLLICON_POINTER_07 = 17; ///< Scroll icon 7
    public static final int HOVERING_SCROLLICON_POINTER_08 = 18; ///< Scroll icon 8
    /**
     * The top of the preset range, since HOVERING_SPENICON_MAX is set to this value. A new icon
     * above 19 is rejected unless MAX is moved up to it.
     */
    public static final int HOVERING_SPENICON_HIDE = 19; ///< Hide icon
    // Hover Icon Max : 19
    public static final int HOVERING_SPENICON_MAX = HOVERING_SPENICON_HIDE; ///< Max : 19 \copydetails HOVERING_SPENICON_HIDE
}
