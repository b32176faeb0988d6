/*
 * Robolectric tests of RealNameDialog's id-number checks, name filtering and close button. setUp
 * clears userId and is_skip_realname in the shared CommonBackLoginInfo singleton, so no value
 * carries over from other tests. It then shows a dialog with a close button and a callback that
 * stores the result code as text in result. submit types an id number, presses confirm and returns
 * the toast. Each case is judged by its message, or by the confirm button turning into its
 * disabled busy state once a submission starts.
 */
package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import cn.draritro.gamesdk.base.entity.CommonBackLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
	private Activity activity;
	private RealNameDialog dialog;
	/**
	 * Stays null until the dialog calls back.
	 */
	private String result;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonBackLoginInfo.getInstance().userId = "";
		CommonBackLoginInfo.getInstance().is_skip_realname = 0;
		// As CommonSdkMangerImpl's online-time check opens it.
		dialog = new RealNameDialog(activity);
		dialog.showCloseButton();
		dialog.setCallback(new RealNameDialog.ResultCallback() {
			@Override
			public void onResult(int code, String msg) {
				result = code + "";
			}
		});
		dialog.show();
	}

	private RightEventEditText field(String id) {
		return (RightEventEditText) dialog.findViewById(ResourceUtil.getResourceId(activity, id, "id"));
	}

	private Button confirm() {
		return (Button) dialog.findViewById(ResourceUtil.getResourceId(activity, "kkk_fuse_btn_confirm", "id"));
	}

	/** Types the id number, presses confirm, returns the toast shown (or null). */
	private String submit(String idNumber) {
		// Reset first so that a submit showing no toast returns null, not the toast from an
		// earlier call.
		ShadowToast.reset();
		field("kkk_fuse_reet_id_number").getInputEditText().setText(idNumber);
		confirm().performClick();
		// Runs pending main-thread work so a toast posted by the click is recorded.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void idNumberIsCheckedBeforeSubmit() throws Exception {
		assertEquals("身份证号不能为空", submit(""));
		assertEquals("身份证号长度不正确", submit("11010119900307"));
		// Eighteen digits with month 13 fail the format check, as do the next three: a leading 0,
		// a final letter other than X, and a 15-digit number with month 13.
		assertEquals("身份证格式错误", submit("110101199013071234"));
		assertEquals("身份证格式错误", submit("010101199003071234"));
		assertEquals("身份证格式错误", submit("11010119900307123A"));
		assertEquals("身份证格式错误", submit("110101901307123"));
		// Rejected numbers leave confirm enabled.
		assertTrue(confirm().isEnabled());
		field("kkk_fuse_reet_id_name").getInputEditText().setText("张三");
		// With a name filled in and a valid 18-digit number ending in X, submission starts: the
		// button shows 正在实名登记.. and is disabled.
		submit("11010119900307123X");
		assertEquals("正在实名登记..", confirm().getText().toString());
		assertFalse(confirm().isEnabled());
	}

	@Test
	public void fifteenDigitNumberIsAccepted() {
		// A valid 15-digit number gives no toast even with the name left empty, and the submission
		// starts.
		assertEquals(null, submit("110101900307123"));
		assertFalse(confirm().isEnabled());
	}

	@Test
	public void nameKeepsOnlyChineseCharacters() {
		EditText name = field("kkk_fuse_reet_id_name").getInputEditText();
		// The field filters as text is set: Latin letters, digits, spaces and the middle dot are
		// dropped.
		name.setText("张a三 1·丰");
		assertEquals("张三丰", name.getText().toString());
		assertEquals("李四", RealNameDialog.removeNonChinese(" Li李4四 "));
	}

	@Test
	public void closeSkipsRealName() {
		// Closing reports code 0 and sets is_skip_realname to 1.
		dialog.findViewById(ResourceUtil.getResourceId(activity, "kkk_fuse_iv_header_close", "id")).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("0", result);
		assertEquals(1, CommonBackLoginInfo.getInstance().is_skip_realname);
	}
}
