// Stand-in for the pinch-zoom GestureImageView (no registry here serves it): a plain ImageView
// that layouts inflate; the pinch zoom is not rebuilt.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
