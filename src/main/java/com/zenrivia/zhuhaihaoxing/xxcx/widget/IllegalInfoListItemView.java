/*
 * List row that shows one IllegalInfo: construction inflates the row layout into this view and
 * binds its text views, after which setValue fills them, or clears them through reset when given
 * null. A null amount or points value falls back to "0".
 */
package com.zenrivia.zhuhaihaoxing.xxcx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivia.zhuhaihaoxing.R;
import com.zenrivia.zhuhaihaoxing.xxcx.model.IllegalInfo;

public class IllegalInfoListItemView extends RelativeLayout {

    private TextView tvTime;
    private TextView tvAddr;
    private TextView tvReason;
    private TextView tvScore;
    private TextView tvMoney;
    private TextView tvStatus;


    public IllegalInfoListItemView(Context context) {
        super(context);
        init();
    }

    public IllegalInfoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Clears all six text views, so a reused row shows nothing from its previous item.
     */
    public void reset() {
        tvTime.setText("");
        tvAddr.setText("");
        tvReason.setText("");
        tvScore.setText("");
        tvMoney.setText("");
        tvStatus.setText("");
    }

    public void setValue(IllegalInfo value) {
        if ( value == null)
        {
            reset();
            return;
        }

        // WFSJ, WFDZ and WFXW are shown unchanged; TextView displays a null as empty text.
        tvTime.setText(value.getWFSJ());
        tvAddr.setText(value.getWFDZ());
        tvReason.setText(value.getWFXW());
        // A null WFKF shows as "0" rather than an empty field.
        String score = value.getWFKF();
        if (score == null) {
            score = "0";
        }
        tvScore.setText(score);
        String money = value.getWFJE();
        if (money == null) {
            money = "0";
        }
        // Prefixed with the fullwidth yen sign U+FFE5; e.g. WFJE "200" shows "￥200", and a null
        // WFJE shows "￥0".
        tvMoney.setText("\uffe5" + money);
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views to this row, which bindViews
        // needs: findViewById before this point would return null.
        mInflater.inflate(R.layout.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_view, this);

        bindViews();
    }

    private void bindViews() {
        tvTime = (TextView) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_tv_time);
        tvAddr = (TextView) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_tv_addr);
        tvReason = (TextView) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_tv_reason);
        tvScore = (TextView) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_tv_score);
        tvMoney = (TextView) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_tv_money);
        tvStatus = (TextView) findViewById(R.id.zhuhaihaoxing_xxcx_jtwf_illegalinfo_listitem_tv_status);

    }


}
