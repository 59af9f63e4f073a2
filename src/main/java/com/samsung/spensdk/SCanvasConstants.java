package com.samsung.spensdk;

/**
 * SCanvas's constant interface.
 * These constants are using with SCanvasView#setInputType(int) and obtaining information of SDK, etc.
 * The integer-type constant has several type, so please use the right constant.
 * below is some of SDK's resources key. its constant's key and value are set by SDK developer.
 * <br> 1. LOCALE_PEN_SETTING_TITLE
 * <br> 2. LOCALE_ERASER_SETTING_TITLE
 * <br> 3. LOCALE_TEXT_SETTING_TITLE
 * <br> 4. LOCALE_FILLING_SETTING_TITLE
 * <br> 5. CUSTOM_RESOURCE_ASSETS_PATH
 * <br> 6. ...
 */
public class SCanvasConstants {
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_PEN_SETTING_TITLE = "R.string.pen_settings";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_ERASER_SETTING_CLEARALL = "R.string.clear_all";
    /**
     * Deprecated constant. Do not use it.
     */
    @Deprecated
    public static final String LOCALE_ERASER_SETTING_CLEARALL_MESSAGE = "R.string.confirm_clear_all";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_TEXT_SETTING_TITLE = "R.string.text_settings";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_FILLING_SETTING_TITLE = "R.string.filling_settings";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_ERASER_SETTING_TITLE = "R.string.eraser_settings";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_PEN_SETTING_PRESET_MAXIMUM_MESSAGE = "R.string.preset_maximum_msg";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_PEN_SETTING_PRESET_DELETE_TITLE = "R.string.pen_settings_preset_delete_title";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_PEN_SETTING_PRESET_DELETE_MESSAGE = "R.string.pen_settings_preset_delete_msg";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_PEN_SETTING_PRESET_EMPTY_MESSAGE = "R.string.pen_settings_preset_empty";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_PEN_SETTING_PRESET_EXIST_MESSAGE = "R.string.preset_exists";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_TEXT_SETTING_TAB_FONT = "R.string.tab_font";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_TEXT_SETTING_TAB_PARAGRAPH = "R.string.tab_paragraph";
    /*
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_TEXT_SETTING_TAB_PARAGRAPH_ALIGN = "R.string.tab_paragraph_align";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_TEXTBOX_HINT = "R.string.textbox_hint";
    /**
     * Deprecated constant. Do not use it.
     */
    @Deprecated
    public static final String LOCALE_TEXTBOXT_HINT = "R.string.textbox_hint";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_SETTINGVIEW_CLOSE_DESCRIPTION = "R.string.settingview_close_btn_desc";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_SETTINGVIEW_PRESET_DELETE_DESCRIPTION = "R.string.preset_delete_desc";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_SETTINGVIEW_PRESET_ADD_DESCRIPTION = "R.string.preset_add_desc";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_USER_FONT_NAME1 = "fontname1";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_USER_FONT_NAME2 = "fontname2";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_USER_FONT_NAME3 = "fontname3";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_USER_FONT_NAME4 = "fontname4";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String LOCALE_USER_FONT_NAME5 = "fontname5";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String CUSTOM_RESOURCE_ASSETS_PATH = "R.string.sdk_resource_path";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String USER_FONT_PATH1 = "fontpath1";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String USER_FONT_PATH2 = "fontpath2";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String USER_FONT_PATH3 = "fontpath3";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String USER_FONT_PATH4 = "fontpath4";
    /**
     * The Locale callback key for resources of string value, this key is used with SCanvasView.setLocaleListener(SCanvasLocaleListener)
     */
    public static final String USER_FONT_PATH5 = "fontpath5";

    /**
     * The UI callback key for resources of layout id value, this key is used with SCanvasView.setSCanvasInitializeListener(SCanvasInitializeListener)
     */
    public static final String LAYOUT_PEN_SPINNER = "R.layout.mspinner";

    /**
     * The UI callback key for resources of layout id value, this key is used with SCanvasView.setSCanvasInitializeListener(SCanvasInitializeListener)
     */
    public static final String LAYOUT_TEXT_SPINNER = "R.layout.mspinnertext";
    /**
     * The UI callback key for resources of layout id value, this key is used with SCanvasView.setSCanvasInitializeListener(SCanvasInitializeListener)
     */
    public static final String LAYOUT_TEXT_SPINNER_TABLET = "R.layout.mspinnertext_tablet";

    /**
     * Scroll-by-hover status of the Canvas (not Background): the hover pointer is located in the top area of the parent canvas.
     */
    public static final int CANVAS_SCROLL_BY_HOVER_TOP = 2;
    /**
     * Scroll-by-hover status of the Canvas (not Background): the hover pointer is located in the bottom area of the parent canvas.
     */
    public static final int CANVAS_SCROLL_BY_HOVER_BOTTOM = 8;
    /**
     * Scroll-by-hover status of the Canvas (not Background): the hover pointer is located in the left area of the parent canvas.
     */
    public static final int CANVAS_SCROLL_BY_HOVER_LEFT = 1;
    /**
     * Scroll-by-hover status of the Canvas (not Background): the hover pointer is located in the right area of the parent canvas.
     */
    public static final int CANVAS_SCROLL_BY_HOVER_RIGHT = 4;
    /**
     * Scroll-by-hover status of the Canvas (not Background): scroll by hover is not activated by the hover pointer.
     */
    public static final int CANVAS_SCROLL_BY_HOVER_NONE = 0;

    /**
     * Use this constant is to set the lowest verification level of signature (numbers of verification attempt).<br>
     * use it for {@link SCanvasView#setSignatureVerificationLevel(int)} for
     * {@link com.samsung.spensdk.SCanvasEvent#SCANVAS_EVENT_INPUT_SIGNATURE}
     */
    public static final int SIGNATURE_VERIFICATION_LEVEL_LOW = 0;
    /**
     * Use this constant is to set the medium verification level of signature (numbers of verification attempt).<br>
     * use it for {@link SCanvasView#setSignatureVerificationLevel(int)} for
     * {@link com.samsung.spensdk.SCanvasEvent#SCANVAS_EVENT_INPUT_SIGNATURE}
     */
    public static final int SIGNATURE_VERIFICATION_LEVEL_MEDIUM = 1;
    /**
     * Use this constant is to set the highest verification level of signature (numbers of verification attempt).<br>
     * use it for {@link SCanvasView#setSignatureVerificationLevel(int)} for
     * {@link com.samsung.spensdk.SCanvasEvent#SCANVAS_EVENT_INPUT_SIGNATURE}
     */
    public static final int SIGNATURE_VERIFICATION_LEVEL_HIGH = 2;

    /**
     * Sound mode. pen click sound effect
     */
    public final static int SOUND_EFFECT_TYPE_PEN_CLICK = 10;
    /**
     * Sound mode. pen draw sound effect
     */
    public final static int SOUND_EFFECT_TYPE_PEN_DRAW = 11;
    /**
     * Sound mode. pen up sound effect
     */
    public final static int SOUND_EFFECT_TYPE_PEN_UP = 12;
    /**
     * Sound mode. crayon click sound effect
     */
    public final static int SOUND_EFFECT_TYPE_CRAYON_CLICK = 20;
    /**
     * Sound mode. crayon draw sound effect
     */
    public final static int SOUND_EFFECT_TYPE_CRAYON_DRAW = 21;
    /**
     * Sound mode. crayon up sound effect
     */
    public final static int SOUND_EFFECT_TYPE_CRAYON_UP = 22;
    /**
     * Sound mode. marker click sound effect
     */
    public final static int SOUND_EFFECT_TYPE_MARKER_CLICK = 30;
    /**
     * Sound mode. marker draw sound effect
     */
    public final static int SOUND_EFFECT_TYPE_MARKER_DRAW = 31;
    /**
     * Sound mode. marker up sound effect
     */
    public final static int SOUND_EFFECT_TYPE_MARKER_UP = 32;
    /**
     * Sound mode. brush click sound effect
     */
    public final static int SOUND_EFFECT_TYPE_BRUSH_CLICK = 40;
    /**
     * Sound mode. brush draw sound effect
     */
    public final static int SOUND_EFFECT_TYPE_BRUSH_DRAW = 41;
    /**
     * Sound mode. brush up sound effect
     */
    public final static int SOUND_EFFECT_TYPE_BRUSH_UP = 42;
    /**
     * Sound mode. chinese brush click sound effect
     */
    public final static int SOUND_EFFECT_TYPE_CHINESE_BRUSH_CLICK = 50;
    /**
     * Sound mode. chinese brush draw sound effect
     */
    public final static int SOUND_EFFECT_TYPE_CHINESE_BRUSH_DRAW = 51;
    /**
     * Sound mode. chinese brush up sound effect
     */
    public final static int SOUND_EFFECT_TYPE_CHINESE_BRUSH_UP = 52;

    /**
     * Sound mode. eraser draw sound effect
     */
    public final static int SOUND_EFFECT_TYPE_ERASER_DRAW = 100;

    /**
     * Sound mode. image insert sound
     */
    public final static int SOUND_EFFECT_TYPE_IMAGE_INSERT = 200;
    /**
     * Sound mode. text insert sound
     */
    public final static int SOUND_EFFECT_TYPE_TEXT_INSERT = 300;
    /**
     * Sound mode. filling insert sound
     */
    public final static int SOUND_EFFECT_TYPE_FILLING_INSERT = 400;
    /**
     * This constant is used to disable the setting spen touch using the pen pallet.
     *
     * @hide
     */
    public static final int SCANVAS_HOVERPOINTER_STYLE_NONE = 0;

    /**
     * This constant is used to set the simplest(but easiest to customize) style of spen touch using the pen pallet.
     * With this constant, by using one of SCanvasView#setHoverPointerForDefaultTool(),
     * SCanvasView#setHoverPointerForStrokeTool(), SCanvasView#setHoverPointerForTextTool()
     * SCanvasView#setHoverPointerForFillingTool(), SCanvasView#setHoverPointerForPickerTool(), you can easily customize pen touch's settings
     * while drawing canvas
     */
    public static final int SCANVAS_HOVERPOINTER_STYLE_SIMPLE_CUSTOM = 1;
    /**
     * Deprecated constant. Do not use it.
     */
    @Deprecated
    public static final int SCANVAS_HOVERPOINTER_STYLE_SNOTE = 3;

    /**
     * Select one of SCANVAS_HOVERPOINTER_STYLE_* constants for Canvas
     * @hide
     */
    public static final int SCANVAS_HOVERPOINTER_STYLE_SPENSDK = 2;

    /**
     * Select one of SCANVAS_TOUCHPOINTER_STYLE_* constants for Canvas
     * @hide
     */
    public static final int SCANVAS_TOUCHPOINTER_STYLE_NONE = 0;

    /**
     * Select one of SCANVAS_TOUCHPOINTER_STYLE_* constants for Canvas
     * @hide
     */
    public static final int SCANVAS_TOUCHPOINTER_STYLE_SIMPLE_CUSTOM = 1;
    /**
     * Select one of SCANVAS_TOUCHPOINTER_STYLE_* constants for Canvas
     * @hide
     */
    public static final int SCANVAS_TOUCHPOINTER_STYLE_SPENSDK = 2;

    /**
     * Parameter for {@link SCanvasView} constructor <br>
     * It is recommended if hover pointer has only one shape.<br>
     * Selects appearing hover pointer only when draw on Canvas.<br>
     */
    public static final int SCANVAS_HOVERPOINTER_SHOW_OPTION_ONCE_ON_HOVER = 1;
    /**
     * Parameter for {@link SCanvasView} constructor <br>
     * It is recommended if hover pointer has various shapes.<br>
     * hover pointer shown as soon as pen approach the display. <br>
     */
    public static final int SCANVAS_HOVERPOINTER_SHOW_OPTION_ALWAYS_ON_HOVER = 0;

    /**
     * Parameter for {@link SCanvasView} constructor <br>
     * Normal size {@link SettingView} will be created. {@link SettingView} created by
     * {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet)} or
     * {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet, int)}
     */
    public static final int SCANVAS_SETTINGVIEW_SIZE_NORMAL = 0;
    /**
     * Parameters for {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet)} or
     * {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet, int)}<br>
     * This constant is used for {@link SCanvasView#setSettingViewSizeOption(int)}.
     */
    public static final int SCANVAS_SETTINGVIEW_SIZE_MINI = 1;
    /**
     * Parameters for {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet)} or
     * {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet, int)}<br>
     * This constant is used for {@link SCanvasView#setSettingViewSizeOption(int)}.
     */
    public static final int SCANVAS_SETTINGVIEW_SIZE_EXT = 2;
    /**
     * Parameters for {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet)} or
     * {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet, int)}<br>
     * unknown type {@link SettingView} will be created.<br>
     * This constant is used for {@link SCanvasView#setSettingViewSizeOption(int)}
     */
    public static final int SCANVAS_SETTINGVIEW_SIZE_UNKNOWN = -1;
    /**
     * Parameters for {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet)} or
     * {@link SCanvas#SCanvas(android.content.Context, android.util.AttributeSet, int)}<br>
     * {@link SettingView} will not be created.
     */
    public static final int SCANVAS_SETTINGVIEW_UNKNOWN = 0;
    /**
     * Parameters for {@link SCanvasView#showSettingView(int)}<br>
     * Shows settingview for spen.
     */
    public static final int SCANVAS_SETTINGVIEW_PEN = 1;
    /**
     * Parameters for {@link SCanvasView#showSettingView(int)}<br>
     * Shows settingview for eraser.
     */
    public static final int SCANVAS_SETTINGVIEW_ERASER = 2;
    /**
     * Parameters for {@link SCanvasView#showSettingView(int)}<br>
     * Shows settingview for text
     */
    public static final int SCANVAS_SETTINGVIEW_TEXT = 3;
    /**
     * Maximum number of signatures that can be registered.
     */
    public static final int SIGNATURE_MAX_REGISTRATION_NUM = 3;
    /**
     * Parameters for {@link SCanvasView#showSettingView(int)}<br>
     * Shows settingview for filling
     */
    public static final int SCANVAS_SETTINGVIEW_FILLING = 4;

    /**
     * Parameters for {@link SCanvasView#setInputType(int)}<br>
     * pen tool for Canvas
     */
    public static final int SCANVAS_MODE_INPUT_PEN = 10;
    /**
     * Parameters for {@link SCanvasView#setInputType(int)}<br>
     * pen touch tool for Canvas
     */
    public static final int SCANVAS_MODE_INPUT_DEFAULT = 10;
    /**
     * Parameters for {@link SCanvasView#setInputType(int)}<br>
     * eraser tool for Canvas
     */
    public static final int SCANVAS_MODE_INPUT_ERASER = 11;
    /**
     * Parameters for {@link SCanvasView#setInputType(int)}<br>
     * input type for Canvas. text can be input   to Canvas
     */
    public static final int SCANVAS_MODE_INPUT_TEXT = 12;
    /**
     * Parameters for {@link SCanvasView#setInputType(int)}<br>
     * input type for Canvas. images can be input to Canvas
     */
    public static final int SCANVAS_MODE_INPUT_IMAGE = 13;
    /**
     * Parameters for {@link SCanvasView#setInputType(int)}<br>
     * filling tool for Canvas
     */
    public static final int SCANVAS_MODE_INPUT_FILLING = 14;
    /**
     * none mode for Canvas
     */
    public static final int SCANVAS_MODE_NONE = 0;
    /**
     * select mode for Canvas.
     */
    public static final int SCANVAS_MODE_SELECT = 1;
    /**
     * View mode for Canvas.
     */
    public static final int SCANVAS_MODE_VIEW = 2;
}
