package com.zenrivia.zhuhaihaoxing.fwyy.widget;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView showing HTML text.
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the HTML; with useLocalDrawables false, images are left out. */
	public void setHtmlFromString(String html, boolean useLocalDrawables) {
		setText(Html.fromHtml(html == null ? "" : html));
		setMovementMethod(LinkMovementMethod.getInstance());
	}
}
