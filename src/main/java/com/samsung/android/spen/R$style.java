/*
 * Names Android style and theme IDs for the base theme, app theme and popup animations, applied by
 * ID.
 */
package com.samsung.android.spen;

public final class R$style {
   public static final int AppBaseTheme = 2131427328;
   public static final int AppTheme = 2131427330;
   /**
    * These animation styles are style keys, separate from the R$anim enter and exit IDs with
    * similar names.
    */
   public static final int ContextMenuPopupAnimation = 2131427331;
   public static final int GradationPopupAnimation = 2131427335;
   public static final int GradationPopupTheme = 2131427336;
}
