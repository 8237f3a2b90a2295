// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.widget.choosecity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/** Picks a city: extra "curCity" in (offered first), extra "city" back with RESULT_OK. */
public class ChooseCityActivity extends Activity {
    private static final String[] CITIES = {"北京", "上海", "天津", "重庆", "广州", "深圳", "珠海", "中山", "江门",
            "佛山", "东莞", "惠州", "肇庆", "阳江", "茂名", "湛江", "清远", "韶关", "河源", "梅州", "汕头", "汕尾",
            "潮州", "揭阳", "云浮", "香港", "澳门", "南宁", "桂林", "海口", "三亚", "长沙", "武汉", "南昌", "福州",
            "厦门", "杭州", "南京", "成都", "贵阳", "昆明", "西安", "郑州", "济南", "沈阳"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        String current = getIntent().getStringExtra("curCity");
        if (!TextUtils.isEmpty(current)) {
            list.addView(row("当前城市：" + current, current));
        }
        for (String city : CITIES) {
            list.addView(row(city, city));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private TextView row(String label, final String city) {
        TextView row = new TextView(this);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(16);
        row.setText(label);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("city", city));
                finish();
            }
        });
        return row;
    }
}
