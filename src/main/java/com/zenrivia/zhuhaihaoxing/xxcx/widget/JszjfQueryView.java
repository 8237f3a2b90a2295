/*
 * Collapsible form for the licence query, working like the vehicle query panel: tapping the header
 * expands the input area and tells the OnShownListener, while tapping the selected header or
 * calling hide collapses it. Both fields start from UserConfig.jsz and UserConfig.dabh. The query
 * button checks the two fields in order and, once both are filled, hides the soft keyboard and
 * passes the listener the uppercased first field and the second field unchanged.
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

public class JszjfQueryView extends RelativeLayout implements IQueryView {

    private LayoutInflater mInflater;
    private View vHeader;
    private View vHeaderSelected;
    private View vContent;
    /**
     * Despite its name, the error text set on this field asks for the licence number, not a plate.
     */
    private EditText etCarNo;
    private EditText etBzNo;

    private OnShownListener onShownListener;
    private OnQueryListener onQueryListener;

    public JszjfQueryView(Context context) {
        super(context);
        init();
    }

    public JszjfQueryView(Context context, AttributeSet attrs) {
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
     * Clears both fields, including the values prefilled from UserConfig.
     */
    public void reset() {
        etCarNo.setText("");
        etBzNo.setText("");
    }

    @Override
    public void hide() {
        onHeader1Click(this);
    }

    @SuppressLint("DefaultLocale")
    public void onQueryClick(View v) {
        // Without an OnQueryListener the tap is ignored and nothing is validated; otherwise the
        // first empty field gets an inline error and the focus, and the rest are not checked.
        if (onQueryListener != null) {
            if (TextUtils.isEmpty(etCarNo.getText())) {
                etCarNo.setError("请输入驾驶证号");
                etCarNo.requestFocus();
            } else if (TextUtils.isEmpty(etBzNo.getText())) {
                etBzNo.setError("请输入档案编号");
                etBzNo.requestFocus();
            } else {
                ImeUtil.hiddenSysInputMethod(getContext(), getFocusedChild());
                // Only the first value is uppercased, with the default locale; e.g. "44x" becomes
                // "44X". Unlike the vehicle panel, no prefix is added.
                onQueryListener.onQuery(etCarNo.getText().toString().toUpperCase(),
                        etBzNo.getText().toString());
            }
        }
    }

    public void onHeaderClick(View v) {
        vHeader.setVisibility(GONE);
        vHeaderSelected.setVisibility(VISIBLE);
        vContent.setVisibility(VISIBLE);
        // Called after the content becomes visible, and only when expanding.
        if (onShownListener != null) {
            onShownListener.afterShown(this);
        }
    }

    public void onHeader1Click(View v) {
        vHeader.setVisibility(VISIBLE);
        vHeaderSelected.setVisibility(GONE);
        vContent.setVisibility(GONE);
    }

    private void init() {
        mInflater = (LayoutInflater)getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflation comes first so bindViews can find the child views; the prefill then overwrites
        // any text the layout defines.
        mInflater.inflate(R.layout.zhuhaihaoxing_xxcx_jszjf_view, this);

        bindViews();
        etCarNo.setText(UserConfig.jsz);
        etBzNo.setText(UserConfig.dabh);
    }

    private void bindViews() {
        vHeader = findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_tv_header);
        vHeaderSelected = findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_tv_header_selected);
        vContent = findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_ll_content);
        etCarNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_et_carno);
        etBzNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_et_bzno);

        findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_btn_query)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onQueryClick(v);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_tv_header)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeaderClick(v);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jszjf_tv_header_selected)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeader1Click(v);
                    }
                });
    }

    public static interface OnQueryListener {
        /**
         * carNo is the uppercased first field; bzNo is the etBzNo text as typed.
         */
        void onQuery(String carNo, String bzNo);
    }
}
