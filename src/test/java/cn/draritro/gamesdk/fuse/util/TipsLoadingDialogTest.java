package cn.draritro.gamesdk.fuse.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.draritro.tools.view.dialog.CircleProgressLoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipsLoadingDialogTest {
	private Activity activity;
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private View view(Dialog d, String id) {
		return d.findViewById(ResourceUtil.getResourceId(activity, id, "id"));
	}

	private Dialog tips() {
		// As CommonSdkMangerImpl.charge shows the income-limit tips.
		Dialog dialog = TipsDialogHelper.create(activity, "未成年人单次充值不能超过50元", "确定", true, new TipsDialogHelper.Callback() {
			public void onConfirm() {
				calls.append("confirm ");
			}

			public void onCancel() {
				calls.append("cancel ");
			}
		});
		dialog.show();
		return dialog;
	}

	@Test
	public void tipsConfirmAndBackBothGoOn() throws Exception {
		Dialog dialog = tips();
		FuseUiShot.shot(dialog, "tips_dialog");
		view(dialog, "kkk_fuse_dialog_right").performClick();
		assertFalse(dialog.isShowing());
		dialog = tips();
		dialog.onBackPressed();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals("confirm cancel ", calls.toString());
	}

	@Test
	public void loadingShowsItsMessage() throws Exception {
		Dialog loading = LoadingDialogHelper.showLoading(activity, "正在玩命加载充值信息，请稍等...");
		assertTrue(loading.isShowing());
		assertEquals("正在玩命加载充值信息，请稍等...", ((TextView) view(loading, "kkk_loading_message")).getText().toString());
		FuseUiShot.shot(loading, "loading_dialog");
		CircleProgressLoadingDialog plain = new CircleProgressLoadingDialog.Builder(activity).build();
		plain.show();
		assertEquals(View.GONE, view(plain, "kkk_loading_message").getVisibility());
		FuseUiShot.shot(plain, "loading_dialog_plain");
	}
}
