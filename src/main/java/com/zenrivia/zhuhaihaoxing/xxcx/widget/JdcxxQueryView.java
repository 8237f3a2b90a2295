/*
 * Collapsible form for the vehicle query: while collapsed only the header shows, and tapping it
 * reveals the selected header and the input area and tells the OnShownListener, while tapping the
 * selected header or calling hide collapses it again. The plate field, etChassistNo and the
 * plate-type spinner start out filled from UserConfig. The query button checks the inputs in order
 * and, only once all pass, hides the soft keyboard and hands the listener the plate prefixed with
 * "粤", the spinner's value and the etChassistNo text.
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
import android.widget.Spinner;

import com.zenrivia.framework.utils.ImeUtil;
import com.zenrivia.framework.utils.SpinnerHelper;
import com.zenrivia.framework.utils.ToastHelper;
import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.common.UserConfig;
import com.zenrivia.zhuhaihaoxing.xxcx.dialog.HelpDialog;

public class JdcxxQueryView extends RelativeLayout implements IQueryView {

    private LayoutInflater mInflater;
    private View vHeader;
    private View vHeaderSelected;
    private View vContent;
    private EditText etCarNo;
    private EditText etChassistNo;
    private Spinner spCarType;
    private View vHelp;

    /**
     * Both listeners are optional; with no OnQueryListener set, a query tap does nothing, not even
     * validation.
     */
    private OnShownListener onShownListener;
    private OnQueryListener onQueryListener;

    public JdcxxQueryView(Context context) {
        super(context);
        init();
    }

    public JdcxxQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setOnShownListener(OnShownListener onShownListener) {
        this.onShownListener = onShownListener;
    }

    public void setOnQueryListener(OnQueryListener onQueryListener) {
        this.onQueryListener = onQueryListener;
    }

    public void reset() {
        etCarNo.setText("");
        etChassistNo.setText("");
        // Selects position 0, whereas init starts at position 1 and then applies the saved type.
        spCarType.setSelection(0);
    }

    @Override
    public void hide() {
        // Collapses through the same path as tapping the selected header; the view argument is not
        // used there.
        onHeader1Click(this);
    }

    @SuppressLint("DefaultLocale")
    public void onQueryClick(View v) {
        // Checks stop at the first failure: an empty field gets an inline error and the focus, so
        // the user sees one problem at a time.
        if (onQueryListener != null) {
            if (TextUtils.isEmpty(etCarNo.getText())) {
                etCarNo.setError("请输入车牌号");
                etCarNo.requestFocus();
            } else if (TextUtils.isEmpty(etChassistNo.getText())) {
                etChassistNo.setError("请输入发动机后四位");
                etChassistNo.requestFocus();
            } else if (spCarType.getSelectedItemPosition() == -1) {
                ToastHelper.toast(getContext(), "请选择机动车类型");
            } else {
                ImeUtil.hiddenSysInputMethod(getContext(), getFocusedChild());
                // Uppercases with the default locale, which the DefaultLocale suppression covers;
                // e.g. input "a1234" is sent as "粤A1234". The type is whatever SpinnerHelper
                // reports for the selection, cast to String.
                onQueryListener.onQuery("粤" + etCarNo.getText().toString().toUpperCase(),
                        (String) SpinnerHelper.getSpinnerValue(spCarType), etChassistNo.getText().toString());
            }
        }
    }

    public void onHeaderClick(View v) {
        vHeader.setVisibility(GONE);
        vHeaderSelected.setVisibility(VISIBLE);
        vContent.setVisibility(VISIBLE);
        // Notified only when expanding, after the content is already visible.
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
        // Inflation must come before bindViews, since findViewById finds nothing until the layout
        // is attached to this view.
        mInflater.inflate(R.layout.zhuhaihaoxing_xxcx_jdcxx_view, this);

        bindViews();
        // The adapter must be set before setSelection(1) and setAdapterValue can act on it;
        // position 1 is the default selection before SpinnerHelper.setAdapterValue applies
        // UserConfig.cartype.
        SpinnerHelper.setAdapter(spCarType, R.array.zhuhaihaoxing_cartype_name,
                R.array.zhuhaihaoxing_cartype_value);
        spCarType.setSelection(1);
        etCarNo.setText(UserConfig.cph);
        etChassistNo.setText(UserConfig.fdj);
        SpinnerHelper.setAdapterValue(spCarType, UserConfig.cartype);
    }

    private void bindViews() {
        vHeader = findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_tv_header);
        vHeaderSelected = findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_tv_header_selected);
        vContent = findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_ll_content);
        etCarNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_et_carno);
        etChassistNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_et_chassist);
        spCarType = (Spinner) findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_sp_cartype);
        vHelp = findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_btn_help);

        findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_btn_query)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onQueryClick(v);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_tv_header)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeaderClick(v);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jdcxx_tv_header_selected)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHeader1Click(v);
                    }
                });
        etChassistNo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        vHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new HelpDialog(getContext()).show();
            }
        });
    }

    /**
     * carNo already carries the "粤" prefix and upper case; chassisNo is the etChassistNo text as
     * typed.
     */
    public static interface OnQueryListener {
        void onQuery(String carNo, String carType, String chassisNo);
    }
}
