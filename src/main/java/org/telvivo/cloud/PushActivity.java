/*
 * Shows one push message whose title and content arrive as the "title" and "content" extras that
 * PushTask puts on its notification intent. The on-screen back button reopens BiuActivity through
 * PushBackClickListener.
 */
package org.telvivo.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import org.telvivo.R;

public class PushActivity extends Activity {
	TextView titleView;
	ImageButton backButton;
	
	TextView pushTitleView,pushContentView;
	String pushTitle,pushContent;

	/**
	 * The system back key keeps the default finish, unlike the on-screen button, which starts
	 * BiuActivity.
	 */
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		
		titleView=(TextView)findViewById(R.id.title);		
		titleView.setText(getString(R.string.push_info));
		
		backButton=(ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new PushBackClickListener(this));
		
		pushTitleView=(TextView)findViewById(R.id.textView1);
		pushContentView=(TextView)findViewById(R.id.textView2);
		
		pushTitle=getIntent().getStringExtra("title");
		pushContent=getIntent().getStringExtra("content");
		
		pushTitleView.setText(pushTitle);
		// Two full-width spaces indent the content like a paragraph.
		pushContentView.setText("　　"+pushContent);
	}
}
