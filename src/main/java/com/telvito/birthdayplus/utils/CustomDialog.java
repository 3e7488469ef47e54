/*
 * Builds and shows a themed popup with an optional title, a body view, a list of item buttons and
 * up to two action buttons. Builder collects the settings, and build() copies them into one cached
 * CustomDialog. showDialog then creates the Android Dialog from the dialog_customview layout,
 * fills it and shows it. Every button shares buttonClickListener, which reads the button's Integer
 * tag to pick a listener and then dismisses. Callers learn the outcome from the which value:
 * BUTTON_POSITIVE, BUTTON_NEGATIVE, an item index, or -99 when the dialog is cancelled.
 */
package com.telvito.birthdayplus.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;

/**
 * 自定义对话框
 *
 */
public class CustomDialog {
	private Context context;
	private String title = null;
	/**
	 * Created lazily by showDialog and never cleared, so it also serves as the already-shown flag.
	 */
	private Dialog dialog = null;
	private View customView = null;
	private String positiveText = null;
	private ButtonClickListener positiveListener = null;
	private String negativeText = null;
	private ButtonClickListener negativeListener = null;
	private CancelListener cancelListener = null;
	private CloseListener closeListener = null;
	private String[] itemNames = null;
	private int[] itemColors = null;
	private ButtonClickListener itemListener = null;
	private DialogInterface.OnDismissListener dismissListener = null;
	private boolean cancelable = true;

	private TextView titleView;
	private ImageView dividerView;

	CustomDialog(Builder builder) {
		this.context = builder.context;
		this.title = builder.title;
		this.customView = builder.customView;
		this.positiveListener = builder.positiveListener;
		this.positiveText = builder.positiveText;
		this.negativeListener = builder.negativeListener;
		this.cancelListener = builder.cancelListener;
		this.closeListener = builder.closeListener;
		this.negativeText = builder.negativeText;
		this.itemNames = builder.itemNames;
		this.itemColors = builder.itemColors;
		this.itemListener = builder.itemListener;
		this.dismissListener = builder.dismissListener;
		this.cancelable = builder.cancelable;
	}

	/**
	 * Hooked to the Dialog's dismiss event, so it runs whichever path closes the dialog, a cancel
	 * included.
	 */
	private void notifyDismiss(DialogInterface di) {
		if (dismissListener != null) {
			dismissListener.onDismiss(di);
		}
	}

	/**
	 * 按钮点击：按tag分发给对应的监听器，然后关闭对话框
	 */
	private android.view.View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tags are Dialog.BUTTON_POSITIVE (-1), Dialog.BUTTON_NEGATIVE (-2) or an item's
			// index. A positive or negative tap whose own listener is null falls through to
			// itemListener with that tag. The dialog is dismissed in every case.
			if ((Integer) v.getTag() == Dialog.BUTTON_POSITIVE
					&& positiveListener != null) {
				positiveListener.onClick(Dialog.BUTTON_POSITIVE);
			} else if ((Integer) v.getTag() == Dialog.BUTTON_NEGATIVE
					&& negativeListener != null) {
				negativeListener.onClick(Dialog.BUTTON_NEGATIVE);
			} else if (itemListener != null) {
				itemListener.onClick((Integer) v.getTag());
			}
			dialog.dismiss();
		}
	};

	/**
	 * name_id becomes the tag read by buttonClickListener, so it must be a button constant or an
	 * item index. main chooses the red accent text over grey. The selector background is set only
	 * from Lollipop on.
	 */
	public Button createButton(String name, int name_id, int id, boolean main) {
		Button button = new Button(context);
		button.setText(name);
		button.setTag(name_id);
		button.setTextColor(context.getResources().getColor(id));
		button.setOnClickListener(buttonClickListener);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_medium));
		button.setGravity(Gravity.CENTER);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			button.setBackground(context.getDrawable(R.drawable.btn_alpha_selector));
		}
		if (main) {
			button.setTextColor(Color.parseColor("#f75a53"));
		} else {
			button.setTextColor(Color.parseColor("#737373"));
		}
		return button;
	}

	public Button createNegativeButton() {
		return createButton(negativeText, Dialog.BUTTON_NEGATIVE,
				R.color.grey, false);
	}

	/**
	 * Tagged BUTTON_POSITIVE so that taps reach positiveListener. Callers restyle its background
	 * and text colour afterwards.
	 */
	public Button createPositiveButton() {
		return createButton(positiveText, Dialog.BUTTON_POSITIVE, R.color.white,
				true);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

	public void show() {
		showDialog(false);
	}

	/**
	 * Creates and shows the Dialog only once: a second call, or a null context, returns at once.
	 * withoutActivity turns the window into an overlay so that a non-Activity context can show it.
	 */
	public void showDialog(boolean withoutActivity) {
		if (dialog != null || context == null) {
			return;
		}
		int verticalSpace = context.getResources().getDimensionPixelSize(R.dimen.space_vertical_medium);
		context.getResources().getDimensionPixelSize(R.dimen.space_horizontal_big);
		dialog = new Dialog(context, R.style.Theme_CustomDialog);
		// The window spans the display width and the full height, centred, with 50% dim behind it.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = BirthdayUtils.getDisplayWidth(context);
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.x = 0;
		lp.y = 0;
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.dialog_customview);
		// Outside touches and the back key both follow cancelable. A cancel also fires the
		// OnCancelListener set below.
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCancelable(cancelable);

		titleView = dialog.findViewById(R.id.title);
		dividerView = dialog.findViewById(R.id.line);
		LinearLayout contentView = dialog.findViewById(2131296563);

		// A null or blank title hides the title and its divider and gives the content view 1dp of
		// top padding instead. Because of the Builder's default title, this branch shows text
		// unless setTitle cleared it.
		if (title != null && !StringUtils.isBlank(title)) {
			dividerView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			contentView.setPadding(0, BirthdayUtils.dipToPx(context, 1), 0, 0);
		}

		// A close listener shows the close icon and consumes every back key event by returning
		// true. The dialog can then close only through the icon, a button or a root tap.
		if (closeListener != null) {
			dialog.findViewById(R.id.close_tag).setVisibility(View.VISIBLE);
			dialog.findViewById(R.id.close_tag).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeListener.onClose();
					dialog.dismiss();
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
				                     KeyEvent event) {
					return (event.getKeyCode() == KeyEvent.KEYCODE_BACK);
				}
			});
		}

		// A root tap closes the dialog only when it is cancelable. This is a plain dismiss, not a
		// cancel, so cancelListener and the -99 item callback are not fired.
		dialog.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelable) {
					dialog.dismiss();
				}
			}
		});
		LinearLayout buttonGroup = (LinearLayout) dialog.findViewById(R.id.content);
		LinearLayout oprButtonGroup = (LinearLayout) dialog.findViewById(R.id.bn_opr);
		// The custom view or message is added to the content group before any items, so it sits
		// above them.
		if (customView != null) {
			buttonGroup.addView(customView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// Item i is tagged i, so itemListener receives the tapped index. itemColors, when given,
		// needs an entry for each item, and -1 marks an item red. A 1dp light divider goes between
		// items but not after the last one, so three items get two dividers.
		if (itemNames != null) {
			for (int i = 0, size = itemNames.length; i < size; i++) {
				Button button;
				if (itemColors != null && itemColors[i] == -1) {
					button = createButton(itemNames[i], i, R.color.delete_red, true);
				} else {
					button = createButton(itemNames[i], i, R.color.font_color, false);
				}
				button.setHeight(verticalSpace);
				buttonGroup.addView(button);
				if(i < size - 1) {
					ImageView divider = new ImageView(context);
					divider.setBackgroundColor(Color.parseColor("#f2f2f2"));
					divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BirthdayUtils.dipToPx(context, 1)));
					buttonGroup.addView(divider);
				}
			}
		}
		// With both texts, the two buttons share the row at weight 1 each, negative on the left.
		// With one text, that button spans the row. With neither, the row is hidden.
		if (positiveText != null && negativeText != null) {
			Button nbutton = createNegativeButton();
			nbutton.setHeight(verticalSpace);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				nbutton.setBackground(context.getDrawable(R.drawable.rectangle_neg_button));
			}
			oprButtonGroup.addView(nbutton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button pbutton = createPositiveButton();
			pbutton.setHeight(verticalSpace);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				pbutton.setBackground(context.getDrawable(R.drawable.rectangle_button));
			}
			pbutton.setTextColor(0xFFFFFFFF);
			pbutton.setLineSpacing(1, 1);
			oprButtonGroup.addView(pbutton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		} else if (positiveText != null) {
			Button button = createPositiveButton();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				button.setBackground(context.getDrawable(R.drawable.rectangle_rounded_button));
			}
			button.setHeight(verticalSpace);
			button.setTextColor(0xFFFFFFFF);
			oprButtonGroup.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if(negativeText != null) {
			Button button = createNegativeButton();
			button.setHeight(verticalSpace);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				button.setBackground(context.getDrawable(R.drawable.rectangle_neg_rounded_button));
			}
			oprButtonGroup.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			oprButtonGroup.setVisibility(View.GONE);
		}
		// The back key or an outside tap ends here: itemListener gets -99 first, then
		// cancelListener gets the DialogInterface.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (itemListener != null) {
					itemListener.onClick(-99);
				}
				if (cancelListener != null) {
					cancelListener.onCancel(dialog);
				}
			}
		});
		dialog.setOnDismissListener(this::notifyDismiss);
		if (withoutActivity) {
			// Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on; older versions use
			// TYPE_SYSTEM_ALERT.
			dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// The dialog appears for an Activity context that is not finishing, or as a system alert
		// without an Activity once overlays are allowed. Otherwise it is built but never shown, and later show calls return early.
		if (this.context instanceof Activity) {
			Activity activity = (Activity) this.context;
			if (!activity.isFinishing() && !dialog.isShowing()) {
				dialog.show();
			}
		} else if (withoutActivity && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context))) {
			dialog.show();
		}
	}

	/**
	 * 事件接口 (the same contract as AlertDialogs.ButtonClickListener, which it extends, so it can be
	 * passed wherever that one is taken)
	 */
	public interface ButtonClickListener extends AlertDialogs.ButtonClickListener {
		/**
		 * which is BUTTON_POSITIVE, BUTTON_NEGATIVE, an item index, or -99 when the item listener
		 * is told of a cancel.
		 */
		void onClick(int which);
	}

	/**
	 * 事件接口 (the same contract as AlertDialogs.CancelListener, which it extends)
	 */
	public interface CancelListener extends AlertDialogs.CancelListener {
		void onCancel(DialogInterface di);
	}

	/**
	 * 事件接口
	 */
	public interface CloseListener {
		/**
		 * Called just before the dialog dismisses, when the close icon is tapped.
		 */
		void onClose();
	}

	/**
	 * Collects settings. Every setter returns this for chaining, and build() makes at most one
	 * CustomDialog per Builder.
	 */
	public static class Builder {
		private Context context;
		/**
		 * Default title, so a dialog shows a title unless setTitle is given null or blank text.
		 */
		private String title = "提示";
		private View customView = null;
		private String positiveText = null;
		private ButtonClickListener positiveListener = null;
		private String negativeText = null;
		private ButtonClickListener negativeListener = null;
		private CancelListener cancelListener = null;
		private CloseListener closeListener = null;
		private DialogInterface.OnDismissListener dismissListener = null;
		private boolean cancelable = true;

		private String[] itemNames = null;
		private int[] itemColors = null;
		private ButtonClickListener itemListener = null;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The CustomDialog copies the fields at the first build, so setters called later don't
		 * reach it. Later builds return the same instance.
		 */
		public CustomDialog build() {
			if (dialog == null) {
				dialog = new CustomDialog(this);
			}
			return dialog;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCustomView(View view) {
			this.customView = view;
			return this;
		}

		/**
		 * Wraps the HTML-rendered message in a centred, padded TextView and stores it as
		 * customView. It and setCustomView therefore replace each other, and the later call wins.
		 * With a null context nothing changes.
		 */
		public Builder setMessage(String message) {
			if (context == null) {
				return this;
			}
			TextView textView = new TextView(context);
			textView.setText(Html.fromHtml(message));
			textView.setTextColor(context.getResources().getColor(R.color.font_color));
			textView.setLineSpacing(1, 1.2f);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(BirthdayUtils.dipToPx(context, 28), BirthdayUtils.dipToPx(context, 15), BirthdayUtils.dipToPx(context, 28), BirthdayUtils.dipToPx(context, 15));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_medium));
			this.customView = textView;
			return this;
		}

		/**
		 * Sets text without a listener. A tap then goes to itemListener with -2 if one is set;
		 * otherwise it only dismisses.
		 */
		public Builder setNegativeText(String text) {
			this.negativeText = text;
			return this;
		}

		public Builder setNegativeButton(String negativeText,
										 ButtonClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setCancelListener(CancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public Builder setCloseListener(CloseListener listener) {
			this.closeListener = listener;
			return this;
		}

		public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveText,
										 ButtonClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * itemColors may be null. If given, it must be at least as long as itemNames.
		 */
		public Builder setItems(String[] itemNames, int[] itemColors,
								ButtonClickListener listener) {
			this.itemNames = itemNames;
			this.itemColors = itemColors;
			this.itemListener = listener;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
	}
}
