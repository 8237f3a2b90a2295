/*
 * A collapsible query panel with two text fields and a spinner whose items come from paired name
 * and value arrays. The fields start with values from UserConfig. Header taps expand or collapse
 * the content; expanding notifies the OnShownListener. The query button checks the first field,
 * then the second, then the spinner, and only when all pass does it close the keyboard and call
 * the OnQueryListener. A help button opens a HelpDialog.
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

public class JtwfQueryView extends RelativeLayout implements IQueryView {
    private LayoutInflater mInflater;
    private EditText etCarNo;
    private EditText etChassistNo;
    private Spinner spCarType;
    private OnQueryListener onQueryListener;
    private OnShownListener onShownListener;
    private View vHeader;
    private View vHeaderSelected;
    private View vContent;
    private View vHelpe1;
    private View vHelpe2;

    /**
     * The arguments come in this order: the prefixed, upper-cased first field, then the spinner's
     * value, then the second field as typed. This differs from the order in which the fields are
     * checked.
     */
    public interface OnQueryListener {
        void onQuery(String uhphm, String ucartype, String userialno);
    }

    public JtwfQueryView(Context context) {
        super(context);
        init();
    }

    public JtwfQueryView(Context context, AttributeSet attrs) {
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
     * Resets the spinner to index 0, while init() first selects index 1.
     */
    public void reset() {
        etCarNo.setText("");
        etChassistNo.setText("");
        spCarType.setSelection(0);
    }

    @Override
    public void hide() {
        onHeader1Click(this);
    }

    @SuppressLint("DefaultLocale") public void onQueryClick(View view) {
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
                // The first field is upper-cased and gets the fixed "粤" prefix. The spinner's item
                // is passed through SpinnerHelper.getSpinnerValue, and its result is cast to
                // String.
                onQueryListener.onQuery("粤" + etCarNo.getText().toString().toUpperCase(),
                        (String) SpinnerHelper.getSpinnerValue(spCarType),
                        etChassistNo.getText().toString());
            }
        }
    }

    public void onHeaderClick(View view) {
        vHeader.setVisibility(View.GONE);
        vHeaderSelected.setVisibility(View.VISIBLE);
        vContent.setVisibility(View.VISIBLE);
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
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.zhuhaihaoxing_xxcx_jtwf_view, this);
        bindViews();
        // The adapter has to be set before any setSelection call, because with no adapter there
        // are no positions to select.
        SpinnerHelper.setAdapter(spCarType,
                R.array.zhuhaihaoxing_cartype_name,
                R.array.zhuhaihaoxing_cartype_value);
        // Index 1 is selected before SpinnerHelper.setAdapterValue is applied with
        // UserConfig.cartype.
        spCarType.setSelection(1);
        etCarNo.setText(UserConfig.cph);
        etChassistNo.setText(UserConfig.fdj);
        SpinnerHelper.setAdapterValue(spCarType, UserConfig.cartype);
    }

    private void bindViews() {
        vHeader = findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_tv_header);
        vHeaderSelected = findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_tv_header_selected);
        vContent = findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_ll_content);
        etCarNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_et_carno);
        etChassistNo = (EditText) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_et_chassist);
        spCarType = (Spinner) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_sp_cartype);
        vHelpe1 = findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_btn_help1);
        vHelpe2 = findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_btn_help2);
        findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_btn_query).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onQueryClick(view);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_tv_header).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onHeaderClick(view);
                    }
                });
        findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_tv_header_selected).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onHeader1Click(view);
                    }
                });
        etChassistNo.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Each tap builds and shows a new HelpDialog.
        vHelpe2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new HelpDialog(getContext()).show();
            }
        });
    }

}
