/*
 * Shows a title with cancel and confirm buttons in a dialog pinned to the bottom of the screen at
 * full width. Callers set the three texts by resource id and may attach a listener. A tap on
 * either button notifies the listener, if one is set, and then dismisses the dialog.
 */
package com.solbevio.btcontrol.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

public class HintDialog extends Dialog implements View.OnClickListener{

	private TextView cancelView;
	private TextView confirmView;
	private TextView titleView;
	private DialogListener listener;
	
	public HintDialog(Context context) {
		super(context, R.style.dialog_style);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_hint, null);
		setContentView(view);
		titleView = (TextView) findViewById(R.id.mTitle);
		cancelView = (TextView) findViewById(R.id.mCancel);
		confirmView = (TextView) findViewById(R.id.mDoSomething);

		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);

		
		// The window is adjusted after setContentView so that the dialog spans the full width, is
		// only as tall as its content, and sits at the bottom.
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
	}
	
	/**
	 * All three arguments are string resource ids, not text. The views are already found in the
	 * constructor, so this can be called any time before show.
	 */
	public void setTexts(int titleId, int cancelId, int confirmId){
		titleView.setText(titleId);
		cancelView.setText(cancelId);
		confirmView.setText(confirmId);
	}
	
	public void setListener(DialogListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Views are compared by identity. The listener is optional, and the dialog closes whether
		// or not one is set.
		if (cancelView == v) {
			if(listener != null){
				listener.onCancel();
			}
			dismiss();
		} else if (confirmView == v) {
			if(listener != null){
				listener.onConfirm();
			}
			dismiss();
		} 
	}
	
	public interface DialogListener {

		public void onCancel();

		public void onConfirm();

	}

}
