package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Splash screen shown over the content while it loads.
 */
public class SGSplashScreenContainer extends FrameLayout {

	/**
	 * This constructor lets layouts inflate it from XML.
	 */
	public SGSplashScreenContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
