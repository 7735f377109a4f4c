package com.solravan.fractioncalc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * 用于广告
 *
 */
public class OActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings are read only when init returns true.
		if (AppData.init(this)) {
			AppData.read();
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		
		AdView mAdView = findViewById(R.id.adView);
		// Layouts without an adView still work; the ad request is made only when the view exists.
		if (mAdView != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
		}
	}
	
	/**
	 * 设置按钮事件
	 * 
	 * @param id
	 *            按钮id
	 * @param l
	 *            按钮的OnClickListener
	 */
	public void setButtonOnClickListener(int id, View.OnClickListener l) {
		// The view under id must be a Button, or the cast throws.
		Button btn = findViewById(id);
		btn.setOnClickListener(l);
	}

	/**
	 * 设置EditText显示文本
	 * 
	 * @param id
	 *            文本对象id
	 * @param text
	 *            文本内容
	 */
	public void setEditText(int id, String text) {
		EditText edt;
		edt = findViewById(id);
		if (edt != null) {
			edt.setText(text);
		}
	}

	/**
	 * 取EditText中的文本内容
	 * 
	 * @param id EditText对象id
	 * @return 文本内容
	 */
	public String getEditText(int id) {
		EditText edt;
		edt = findViewById(id);
		// A missing view returns an empty string instead of null.
		return (edt != null) ? edt.getText().toString() : "";
	}

	/**
	 * 设置整数到EditText
	 * 
	 * @param id EditText对象id
	 * @param value 要显示的整数
	 */
	public void setEditInt(int id, int value) {
		setEditText(id, Integer.toString(value));
	}

	/**
	 * 从EditText取整数
	 * 
	 * @param id EditText对象id
	 * @return 整数值，如果文本内容为非法整数，返回0
	 */
	public int getEditInt(int id) {
		int n = 0;
		try {
			// 得到EditText的内容转换为整数
			n = Integer.parseInt(getEditText(id));
		} catch (NumberFormatException e) {
			// 忽略转化异常，默认值为0
		}
		return n;
	}
}
