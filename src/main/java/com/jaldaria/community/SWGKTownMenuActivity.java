/*
 * Shows a fixed menu of six images, each opening SWGKVillageListActivity with its own hard-coded
 * title and townId and with the firstType and secondType this screen was started with. onCreate
 * sets up the custom title bar and the back button, then calls initClick to bind the six
 * listeners. The images come from the poverty_menu layout, so initClick must run after
 * setContentView. Back navigation closes the screen with a slide-out animation.
 */
package com.jaldaria.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldaria.common.base.DataProvider;
import com.jaldaria.common.share.BaseActivity;

public class SWGKTownMenuActivity extends BaseActivity {

    private DataProvider dataProvider;
    private Boolean isExit = false;
    private String firstType,secondType;
    private String userId;
    private String organId,userNumber;
    private ImageView wlz,qpjz,mxz,mknez,smtsm,aebssm;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature is requested before setContentView, as the window requires, and
        // its layout is applied after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.poverty_menu);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_onlyreturn);


        // firstType and secondType are passed on unchanged by every listener below.
        firstType = (String) getIntent().getSerializableExtra("firstType");
        secondType = (String) getIntent().getSerializableExtra("secondType");
        title = (String) getIntent().getSerializableExtra("title");

        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView textView = (TextView) findViewById(R.id.txtShow);
        textView.setText("地区列表");
        // 点击事件
        initClick();
    }


    /**
     * Looks up each image by id and gives it a listener that builds an Intent with a Bundle of
     * four extras: title, townId, firstType and secondType. These are the same keys
     * SWGKTownListActivity sends for a tapped row. Calling this before setContentView would make
     * findViewById return null.
     */
    public void initClick() {
        wlz = (ImageView) findViewById(R.id.wlz);
        wlz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SWGKTownMenuActivity.this,
                        SWGKVillageListActivity.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("title", "乌兰镇");
                // townId is a fixed string here, while SWGKTownListActivity takes it from the
                // tapped row.
                bundle.putSerializable("townId", "72");
                bundle.putSerializable("firstType", firstType);
                bundle.putSerializable("secondType", secondType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        qpjz = (ImageView) findViewById(R.id.qpjz);
        qpjz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SWGKTownMenuActivity.this,
                        SWGKVillageListActivity.class);
                // Same bundle shape as above; only the title and townId literals differ.
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", "棋盘井镇");
                bundle.putSerializable("townId", "102");
                bundle.putSerializable("firstType", firstType);
                bundle.putSerializable("secondType", secondType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mxz = (ImageView) findViewById(R.id.mxz);
        mxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SWGKTownMenuActivity.this,
                        SWGKVillageListActivity.class);
                // Only the title and townId change from one listener to the next.
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", "蒙西镇");
                bundle.putSerializable("townId", "122");
                bundle.putSerializable("firstType", firstType);
                bundle.putSerializable("secondType", secondType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mknez = (ImageView) findViewById(R.id.mknez);
        mknez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SWGKTownMenuActivity.this,
                        SWGKVillageListActivity.class);
                // The forwarded types stay the same for all six images.
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", "木凯淖尔镇");
                bundle.putSerializable("townId", "133");
                bundle.putSerializable("firstType", firstType);
                bundle.putSerializable("secondType", secondType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        smtsm = (ImageView) findViewById(R.id.smtsm);
        smtsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SWGKTownMenuActivity.this,
                        SWGKVillageListActivity.class);
                // Another fixed title and townId pair, with the same key names as above.
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", "苏米图苏木");
                bundle.putSerializable("townId", "154");
                bundle.putSerializable("firstType", firstType);
                bundle.putSerializable("secondType", secondType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        aebssm = (ImageView) findViewById(R.id.aebssm);
        aebssm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SWGKTownMenuActivity.this,
                        SWGKVillageListActivity.class);
                // The last of the six images, built the same way as the others.
                Bundle bundle = new Bundle();
                bundle.putSerializable("title", "阿尔巴斯苏木");
                bundle.putSerializable("townId", "165");
                bundle.putSerializable("firstType", firstType);
                bundle.putSerializable("secondType", secondType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes with the same animation and still returns false. A first
        // menu press returns true, so it counts as handled; any other key or a repeat returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } else if (keyCode == KeyEvent.KEYCODE_MENU
                && event.getRepeatCount() == 0) {
            return true;
        }
        return false;
    }
}
