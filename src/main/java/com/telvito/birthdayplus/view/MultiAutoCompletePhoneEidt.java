/*
 * A phone-number entry field that turns comma-separated numbers into image chips. init wires up a
 * text watcher, a tokenizer and a suggestion adapter over the contacts Data table. updateSpans
 * then finds the token before the cursor, checks it, and either covers it with an ImageSpan plus a
 * ClickableSpan or deletes it. It hands the edited copy to postSpans, which applies it after a
 * short delay. The public flags suppressWatcher, editing, allowImageSpans and selectingItem are
 * set across these methods, and resetState restores the first three of them.
 */
package com.telvito.birthdayplus.view;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.ContactsContract.Data;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.telvito.birthdayplus.R;
import com.telvito.birthdayplus.util.ViewBitmapUtil;

import java.util.HashMap;

public class MultiAutoCompletePhoneEidt extends MultiAutoCompleteTextView {
	public static final String[] PROJECTION = new String[] { Data._ID,
			Data.DISPLAY_NAME, Data.DATA1 };
	/**
	 * Keyed by the number string; removeNumber drops the entry whose key equals a chip's text.
	 */
	public HashMap selectedNumbers = new HashMap();
	private Context context;

	public boolean allowMultiple = true;
	public boolean suppressWatcher = false;
	public boolean editing = false;
	public boolean allowImageSpans = true;
	public boolean selectingItem = false;
	int chooseMode=ChooseType.MultiMode.ordinal();

	int selectionStart = 0;
	int selectionEnd = 0;
	int lastLength = 0;
	String lastText = "";
	private LayoutInflater inflater;
	private TextWatcher textWatcher= new PhoneTextWatcher(this);

	public MultiAutoCompletePhoneEidt(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public MultiAutoCompletePhoneEidt(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		

		init(context);
	}
	
	public void setChooseMode(int mode)
	{
		chooseMode=mode;
	}

	public void init(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.addTextChangedListener(textWatcher);
		this.setThreshold(0);
		this.setTokenizer(new PhoneTokenizer(this));
		// The query has no selection or sort order, so the adapter gets a cursor over every Data
		// row with only _ID, DISPLAY_NAME and DATA1. It runs on the thread that constructs the
		// view.
		Cursor cursor = context.getContentResolver().query(
				Data.CONTENT_URI,
				PROJECTION,
				null,
				null,
				null);
		this.setAdapter( new ContactCursorAdapter(context, cursor));
		this.setDropDownBackgroundResource(R.drawable.popup_chat_menu);
		this.setOnItemClickListener( new ContactItemClickListener(this));

		
	}


	@Override
	protected void replaceText(CharSequence text) {
		// While this is false, updateSpans chips a token without the isGlobalPhoneNumber check and
		// gives it a NumberSpanClickHandler. This lasts until resetState sets the flag back to
		// true.
		allowImageSpans = false;

		super.replaceText(text);
	}
	
	/**
	 * Works in two modes. With text null, as on a focus change, it uses the current text up to the
	 * cursor and deletes the text between the last chip and the cursor if no chip covers it; it
	 * posts only when it deleted something. With text given, position - 1 marks the token end, and
	 * that token is either chipped or removed.
	 */
	public void updateSpans(CharSequence text, int position) {
		String rawText = "";
		// Shadows the selectionEnd field, which this method leaves untouched.
		int selectionEnd = 0;
		boolean shouldPostRun = false;
		if (text == null) {
			text = this.getText();
			selectionEnd = this.getSelectionEnd();

			if (selectionEnd < 1) {
				selectionEnd = 1;
			}
			rawText = getText().toString();
			if (TextUtils.isEmpty(rawText.trim())) {
				return;
			}
			shouldPostRun = true;

		} else {
			rawText = text.toString();
			selectionEnd = position - 1;
		}
		int firstCharPosition = 0;
		// Scans backward for the last comma before the token end. If there is none, the start
		// stays at 0, the beginning of the text.
		for (int x = selectionEnd - 1; x >= 0; x--) {
			Character currentCharacter = rawText.charAt(x);
			if (currentCharacter.equals(',')) {
				firstCharPosition = x;
				break;
			}
		}
		int startIndex = firstCharPosition;

		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		// Collects the chips before the token: only those up to that comma when the cursor is
		// mid-text, or all chips when the cursor is at the end.
		ClickableSpan[] et = ssb.getSpans(0, this.getSelectionEnd() < rawText
				.length() ? firstCharPosition : ssb.length(),
				ClickableSpan.class);
		boolean commaInserted = false;
		if (et.length > 0) {

			int firstComma = 0;
			ssb.getSpanEnd(et[et.length - 1]);
			for (int x = 0; x < et.length; x++) {
				int end = ssb.getSpanEnd(et[x]);
				if (firstComma < end) {
					firstComma = end;
				}

			}
			// The token starts after the furthest chip end. If no comma separates them, one is
			// inserted and both indices move one place right.
			startIndex = firstComma;

			if (startIndex < rawText.length()) {
				Character nextChar = rawText.charAt(startIndex);
				if (nextChar == ',') {
					startIndex++;
				} else {
					commaInserted = true;
					ssb.insert(startIndex, ",");
					startIndex++;
					selectionEnd++;
				}
			}
		}


		if (selectionEnd > -1 && startIndex > -1) {
			if (shouldPostRun) {
				ClickableSpan[] testSpan;
				if (commaInserted) {
					testSpan = ssb.getSpans(startIndex - 1, selectionEnd - 1,
							ClickableSpan.class);
				} else {
					testSpan = ssb.getSpans(startIndex, selectionEnd,
							ClickableSpan.class);
				}
				// Example: text 123,456 with a chip on 123 and the cursor at 7. The comma at 3
				// gives startIndex 4, and no chip covers 4 to 7, so the loose 456 is cut.
				if (testSpan.length <= 0 && selectionEnd > startIndex) {
					ssb.replace(startIndex, selectionEnd, "");
					postSpans(ssb);
				}
			} else {
				String newText;
				// Skipped when selectionEnd lies between startIndex - 2 and startIndex, so an
				// empty token is never chipped.
				if (Math.abs(startIndex - 1 - selectionEnd) > 1) {
					if (commaInserted) {
						newText = rawText.substring(startIndex - 1,
								selectionEnd - 1);
					} else {
						newText = rawText.substring(startIndex, selectionEnd);
					}

					// A blank token is deleted together with the character after it.
					if (newText.trim().length() == 0) {
						ssb.replace(startIndex, selectionEnd + 1, "");
					} else {
						if (newText.charAt(newText.length() - 1) == ','
								&& startIndex - 1 >= 0
								&& selectionEnd - 1 >= 0)
							newText = rawText.substring(startIndex - 1,
									selectionEnd - 1);

						if (this.allowImageSpans == true) {
							// Example: 5551234 with no comma and no chip gives startIndex 0 and
							// selectionEnd 7, so one chip covers all seven characters. Text that
							// fails the check is deleted together with the next character.
							if (PhoneNumberUtils.isGlobalPhoneNumber(newText)) {
								BitmapDrawable numDrawable = createNumberDrawable(newText);
								numDrawable.setBounds(0, 0,
										numDrawable.getIntrinsicWidth(),
										numDrawable.getIntrinsicHeight());
								ssb.setSpan(
										new ImageSpan(numDrawable), // ImageSpan pointing to our
																// recently obtained Bitmap
										startIndex, // start of the replace
										selectionEnd,// end (exclusive)
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								// LinkMovementMethod lets taps reach the ClickableSpan that lies
								// under the image.
								this.setMovementMethod(LinkMovementMethod
										.getInstance());
								ssb.setSpan(new NumberSpanClickListener(this), startIndex,
										selectionEnd,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

							} else {
								ssb.replace(startIndex, selectionEnd + 1, "");

							}
						} else {

							BitmapDrawable numDrawable = createNumberDrawable(newText);
							numDrawable.setBounds(0, 0,
									numDrawable.getIntrinsicWidth(),
									numDrawable.getIntrinsicHeight());
							ssb.setSpan(
									new ImageSpan(numDrawable), // ImageSpan pointing to our
															// recently obtained Bitmap
									startIndex, // start of the replace
									selectionEnd,// end (exclusive)
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							this.setMovementMethod(LinkMovementMethod
									.getInstance());
							ssb.setSpan(new NumberSpanClickHandler(this), startIndex,
									selectionEnd,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

						}
					}
				}

				postSpans(ssb);
			}

		}

	}

	/**
	 * The new Handler binds to the calling thread's Looper, so this must be called on a thread
	 * that has one. SpanApplyRunnable runs 20 ms later, after the current call has returned.
	 */
	public void postSpans(Spannable spans) {
		Handler handler = new Handler();
		handler.postDelayed(new SpanApplyRunnable(this, spans), 20);
	}

	final void removeSelectedNumber() {
		int[] selection = this.getSelectionStartAndEnd();
		int start = selection[0];
		int end = selection[1];
		selectingItem = true;
		editing = true;
		SpannableStringBuilder ssb = new SpannableStringBuilder(this.getText());
		// The selected text is the chip's key in selectedNumbers.
		String nString = ssb.subSequence(Math.min(start, end),
				Math.max(start, end)).toString();
		this.removeNumber(nString);
		boolean shouldRemainSelected = false;
		// subSequence throws when end + 1 passes the text length, so success means one more
		// character follows, and it is deleted too. On 123,456, selecting 0 to 3 removes 123,
		// while selecting 4 to 7 removes only 456.
		try {
			String testString = ssb.subSequence(Math.min(start, end + 1),
					Math.max(start, end + 1)).toString();
			shouldRemainSelected = true;

		} catch (Exception e) {
		}

		ssb.replace(Math.min(start,
				(shouldRemainSelected ? (end + 1) : end)), Math.max(start,
				(shouldRemainSelected ? (end + 1) : end)), "");
		Handler handler = new Handler();
		// SpanRemoveRunnable applies the edited copy after 10 ms rather than at once.
		handler.postDelayed(new SpanRemoveRunnable(this, ssb), 10);

	}

	private BitmapDrawable createNumberDrawable(String number) {
		TextView newView = (TextView) inflater.inflate(
				R.layout.contact_token_item_context_phone, null);

		newView.setText(number);

		BitmapDrawable numDrawable = (BitmapDrawable) ViewBitmapUtil.toBitmap(newView);
		return numDrawable;
	}

	public void resetState() {
		this.suppressWatcher = false;
		this.editing = false;
		this.allowImageSpans = true;
	}

	final void removeNumber(String phoneNum) {
		this.selectedNumbers.remove(phoneNum);
	}

	private int[] getSelectionStartAndEnd() {
		int start = this.getSelectionStart();
		int end = this.getSelectionEnd();

		// getSelectionStart and getSelectionEnd return -1 when there is no selection, so both are
		// clamped to 0.
		if (start < 0) {
			start = 0;
		}
		if (end < 0) {
			end = 0;
		}
		return new int[] { start, end };
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// The cleanup mode runs on both gaining and losing focus, before the superclass handles
		// the change.
		updateSpans(null,0 );
	

		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	

}
