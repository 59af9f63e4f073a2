/*
 * Android animation resource IDs for context menu and gradation popup enter and exit, read as
 * R$anim.name because R declares no members.
 */
package com.samsung.android.spen;

public final class R$anim {
   public static final int context_menu_pop_up_animation_enter = 2131034112;
   public static final int context_menu_pop_up_animation_exit = 2131034113;
   public static final int spen_gradation_popup_enter = 2131034118;
   public static final int spen_gradation_popup_exit = 2131034119;
}
