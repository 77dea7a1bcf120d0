/*
 * A rounded image view that is always measured square, with its height taken from its width.
 */
package com.zenrira.musictube.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.makeramen.roundedimageview.RoundedImageView

class SquareRoundedImageView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundedImageView(context, attrs, defStyleAttr) {

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// The width spec is passed for both dimensions. For example, an exact width of 200 px
		// yields a 200 × 200 view.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec)
	}
}
