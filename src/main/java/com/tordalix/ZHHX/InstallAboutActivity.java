/*
 * Fills an about screen: it sets the title, hides the favourite button, then writes a build label
 * and a name-plus-version line derived from the application's version name.
 */
package com.tordalix.ZHHX;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InstallAboutActivity extends M1Activity {
    TextView textVersion;
    TextView textName;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        TextView textTitle = (TextView)findViewById(R.id.text_title);
        textTitle.setText("关于");
        ImageView img = (ImageView)findViewById(R.id.btn_title_favorite);
        img.setVisibility(View.GONE);
        initView();
        infoList();
    }

    private void initView(){
        textVersion = (TextView)findViewById(R.id.textVersion);
        textName = (TextView)findViewById(R.id.textName);
    }

    private void infoList(){
        Date curDate =  new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String strNowDate = null;
        // The pattern yyyyMMdd gives eight digits; substring(2) below drops the first two, leaving
        // yyMMdd.
        strNowDate = formatter.format(curDate);

        // sysApplication and context are inherited from M1Activity.
        String version = sysApplication.getVersionName(context);
        String[] strArray = version.split("\\.");
        // A version name with fewer than three parts leaves textVersion as the layout set it.
        if (strArray.length > 2){
            // Example: version name "1.4.7" yields "Build.SR.<yyMMdd>.P4.R7", and the first part
            // of the version is not shown.
            version = "Build.SR." + strNowDate.substring(2) + ".P" + strArray[1] + ".R" + strArray[2];
            textVersion.setText(version);
        }

        textName.setText("珠海好行" + sysApplication.getVersionName(context));
    }
}
