/*
 * Shows layout_exit, with the cancel and confirm actions routed to one listener. Confirm closes
 * the link that Constants.LINK_STYLE selects and finishes the activity that owns the dialog.
 */
package com.selrelio.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.selrelio.comm.SmartComm;
import com.selrelio.utils.Constants;
import com.smart.home.v4_pad.R;

/**
 * 退出对话框: 取消则关闭对话框, 确定则断开与主机的连接并关闭当前页面
 * 
 * */
public class ExitDialog extends Dialog {

	/**
	 * Must be an Activity, because confirming casts it in order to finish it.
	 */
	private Context context;

	public ExitDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		setContentView(R.layout.layout_exit);
		findViewById(R.id.tv_exit_dialog_cancel).setOnClickListener(listener);
		findViewById(R.id.tv_exit_dialog_ensure).setOnClickListener(listener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener is already set when the
	 * constructor attaches it.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_exit_dialog_cancel:
				dismiss();
				break;
			case R.id.tv_exit_dialog_ensure:
				dismiss();
				// 断开与主机的连接(1-Socket, 2-P2P)
				if (Constants.LINK_STYLE == 1) {
					SmartComm.getInstance().closeSocketConnect();
				} else {
					SmartComm.getInstance().closeP2PConnect();
				}
				((Activity) context).finish();
				break;
			default:
				break;
			}
		}
	};
}
