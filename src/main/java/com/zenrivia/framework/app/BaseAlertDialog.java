package com.zenrivia.framework.app;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the module's dialogs: no title bar, content from a layout, height settable.
 */
public class BaseAlertDialog extends Dialog {

    protected WindowManager mWindowManager;

    private View mView;

    public BaseAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Inflates the layout as the dialog's content. */
    public void setView(int layoutRes) {
        mView = getLayoutInflater().inflate(layoutRes, null);
        setContentView(mView);
    }

    public View getView() {
        return mView;
    }

    /** Measures the view at the window's width, unbounded in height. */
    public void measureChild(View view) {
        int width = mWindowManager.getDefaultDisplay().getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /** Sets the dialog window's height in pixels, full width. */
    public void setLayout(int height) {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }
}
