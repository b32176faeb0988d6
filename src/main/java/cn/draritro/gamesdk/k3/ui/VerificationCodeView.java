/*
 * EditText for numeric SMS codes. init limits input to six digits on one line, and a TextWatcher
 * reports the code through the single listener whenever the text reaches that length.
 */
package cn.draritro.gamesdk.k3.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 短信验证码输入框：输满 6 位即回调 onCodeViewFilled
 */
public class VerificationCodeView extends EditText {

	public static final int CODE_LENGTH = 6;

	private VerificationCodeViewListener listener;

	public interface VerificationCodeViewListener {
		void onCodeViewFilled(String code);
	}

	public VerificationCodeView(Context context) {
		super(context);
		init();
	}

	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER);
		// The length filter caps the text at CODE_LENGTH, so the watcher never sees more than six
		// characters.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
		setSingleLine(true);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires each time the length becomes six. Deleting one digit and typing another
				// reports the new code again.
				if (s.length() == CODE_LENGTH && listener != null) {
					listener.onCodeViewFilled(s.toString());
				}
			}
		});
	}

	public void setVerificationCodeViewListener(VerificationCodeViewListener listener) {
		this.listener = listener;
	}

	public void getFocus() {
		requestFocus();
	}

	/**
	 * 清空已输入的验证码，等待重新输入
	 */
	public void resetCode() {
		// Clearing also goes through the watcher, but length 0 does not trigger the listener.
		setText("");
	}
}
