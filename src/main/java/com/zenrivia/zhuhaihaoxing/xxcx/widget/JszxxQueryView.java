/*
 * A collapsible query panel that inflates its own layout, fills its two text fields from
 * UserConfig and switches between a collapsed header and an expanded header plus content area.
 * Tapping the collapsed header expands the panel and tells the OnShownListener, while tapping the
 * expanded header or calling hide() collapses it without telling anyone. The query button checks
 * both fields in order and, only when both are filled, hides the keyboard and hands the values to
 * the OnQueryListener.
 */
package com.zenrivia.zhuhaihaoxing.xxcx.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenrivia.framework.utils.ImeUtil;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.common.UserConfig;

public class JszxxQueryView extends RelativeLayout implements IQueryView {
    private LayoutInflater mInflater;
    private EditText etCarNo;
    private EditText etBzNo;
    private OnQueryListener onQueryListener;
    private OnShownListener onShownListener;
    private View vHeader;
    private View vHeaderSelected;
    private View vContent;

    /**
     * Gets the first field upper-cased and the second field exactly as typed.
     */
    public interface OnQueryListener {
        void onQuery(String uargcardno, String ucardno);
    }

    public JszxxQueryView(Context context) {
        super(context);
        init();
    }

    public JszxxQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnShownListener(OnShownListener onShownListener) {
        this.onShownListener = onShownListener;
    }

    public void setOnQueryListener(OnQueryListener onQueryListener) {
        this.onQueryListener = onQueryListener;
    }

    /**
     * Clears both fields but leaves the panel expanded or collapsed as it was, and does not
     * restore the UserConfig values that init() filled in.
     */
    public void reset() {
        etCarNo.setText("");
        etBzNo.setText("");
    }

    @Override
    public void hide() {
        onHeader1Click(this);
    }

    @SuppressLint("DefaultLocale") public void onQueryClick(View view) {
        // With no listener set, a click does nothing at all, not even the empty-field errors. The
        // checks run in order, so only the first empty field gets an error and focus.
        if (onQueryListener != null) {
            if (TextUtils.isEmpty(etCarNo.getText())) {
                etCarNo.setError("请输入身份证号");
                etCarNo.requestFocus();
            } else if (TextUtils.isEmpty(etBzNo.getText())) {
                etBzNo.setError("请输入档案编号");
                etBzNo.requestFocus();
            } else {
                // Closes the soft keyboard for whichever direct child holds focus before the
                // listener runs.
                ImeUtil.hiddenSysInputMethod(getContext(), getFocusedChild());
                // toUpperCase() uses the default locale, which is what the DefaultLocale lint
                // suppression above covers.
                onQueryListener.onQuery(etCarNo.getText().toString().toUpperCase(),
                        etBzNo.getText().toString());
            }
        }
    }

    public void onHeaderClick(View view) {
        vHeader.setVisibility(View.GONE);
        vHeaderSelected.setVisibility(View.VISIBLE);
        vContent.setVisibility(View.VISIBLE);
        // The listener is called after the visibility changes, so it already sees the expanded
        // state.
        if (onShownListener != null) {
            onShownListener.afterShown(this);
        }
    }

    public void onHeader1Click(View view) {
        vHeader.setVisibility(View.VISIBLE);
        vHeaderSelected.setVisibility(View.GONE);
        vContent.setVisibility(View.GONE);
    }

    private void init() {
        // The layout is inflated with this view as its root, so its children become children of
        // this panel. bindViews() must run before the setText calls, because the fields are null
        // until then.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.zhuhaihaoxing_xxcx_jszxx_view, this);
        bindViews();
        etCarNo.setText(UserConfig.jsz);
        etBzNo.setText(UserConfig.dabh);
    }

    private void bindViews() {
        vHeader = findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_tv_header);
        vHeaderSelected = findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_tv_header_selected);
        vContent = findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_ll_content);
        etCarNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_et_carno);
        etBzNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_et_bzno);
        findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_btn_query).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onQueryClick(view);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_tv_header).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onHeaderClick(view);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jszxx_tv_header_selected).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onHeader1Click(view);
                    }
                });
    }

}
