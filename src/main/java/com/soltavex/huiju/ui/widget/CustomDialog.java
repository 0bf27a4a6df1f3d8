/*
 * Builds dialogs from a fixed layout with a title, a message or custom content, and up to two
 * buttons. The Builder only stores values until create is called. create inflates the layout,
 * fills or hides each part, and wires button clicks to PositiveButtonListener or
 * NegativeButtonListener. Those wrappers read the builder's listener fields when clicked.
 */
package com.soltavex.huiju.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hybj.huiju.R;

/**
 * 此类是用于返回自己定义样式的弹窗实例
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * The theme is a style resource; create passes the Dialog style.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 此类用于返回自己定义样式的弹窗实例
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private View contentView;
		/**
		 * A null button text at create time hides that button.
		 */
		private String positiveText = null;
		private String negativeText = null;
		/**
		 * Read by the button wrappers at click time, not copied at create, so later changes to the
		 * builder still take effect.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// The resource overloads resolve the text through the builder's context right away.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public Builder setPositiveButton(int positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Every dialog uses the Dialog style and the dialog_normal_layout layout; a title that
			// was never set leaves the title view empty.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// 设置自定义的dialog样式
			final CustomDialog dialog = new CustomDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			// 确定按钮
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// Without a listener the button shows its text, but clicking it does nothing, not
				// even closing the dialog.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new PositiveButtonListener(
									this, dialog));
				}
			} else {
				// No text means the button is removed from the layout, not just blanked.
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// 取消按钮
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new NegativeButtonListener(
									this, dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// 设置内容文本
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));

			}
			// A message takes priority: the custom content view replaces the content area's
			// children only when no message was set. The filled layout then becomes the dialog's
			// content, and the caller still has to show the dialog.
			dialog.setContentView(layout);
			return dialog;
		}

	}

}
