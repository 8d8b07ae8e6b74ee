/*
 * Shows one mediation record read-only. It copies each field of the OnlineMediation passed in the
 * "onlineMediation" serializable extra into its own text view, including the reply name, time and
 * content. The title-bar button and the back key both finish the screen with the same reverse
 * slide animation.
 */
package com.jaldaria.community;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldaria.common.share.BaseActivity;
import com.jaldaria.community.entity.OnlineMediation;

public class OnlineMediationDetailActivity extends BaseActivity {
	private TextView title,mediaType,postPerson,postPhone,mediaContent,replyName,replyTime,replyContent;
	private OnlineMediation onlineMediation;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; the custom title layout is set right after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.online_mediation_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_onlyreturn);
		((TextView)findViewById(R.id.txtShow)).setText("在线调解内容");
		Button btnBack=(Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Precondition: the launching intent must carry this extra, since every setText below
		// dereferences it.
		onlineMediation=(OnlineMediation) this.getIntent().getSerializableExtra("onlineMediation"); 
		
		title=(TextView) findViewById(R.id.title);
		mediaType=(TextView) findViewById(R.id.mediaType);
		postPerson=(TextView) findViewById(R.id.postPerson);
		postPhone=(TextView) findViewById(R.id.postPhone);
		mediaContent=(TextView) findViewById(R.id.mediaContent);
		replyName=(TextView) findViewById(R.id.replyName);
		replyTime=(TextView) findViewById(R.id.replyTime);
		replyContent=(TextView) findViewById(R.id.replyContent);
		
		title.setText(onlineMediation.getTheme());
		mediaType.setText(onlineMediation.getTypeInfo());
		postPerson.setText(onlineMediation.getPosterName());
		postPhone.setText(onlineMediation.getPosterLinkPhone());
		mediaContent.setText(onlineMediation.getContent());
		replyName.setText(onlineMediation.getReplyName());
		replyTime.setText(onlineMediation.getReplyTime());
		replyContent.setText(onlineMediation.getReplyContent());
	}
	
	/**
	 * Overridden so the title-bar button, which calls this, uses the reverse slide transition.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Only the first back key-down finishes; repeats are ignored.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0){
			this.finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }

        // Consumes only the first menu key press; all other keys are left unhandled.
        return keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0;
    }
}
