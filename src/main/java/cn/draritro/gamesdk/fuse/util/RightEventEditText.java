/*
 * A compound input field inflated into this RelativeLayout from a layout resource: a left image,
 * an EditText, a right image, and a focus view that starts hidden. It relays text changes, focus
 * changes and clicks on either image to a single RightEventListener set from outside; with no
 * listener set, these events are dropped. A meta-data flag read at inflation picks the text colour
 * and, when set, a different background.
 */
package cn.draritro.gamesdk.fuse.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.draritro.gamesdk.base.util.MetaDataUtil;

/**
 * 一个右侧可自定义事件的edittext
 * <p>
 * 外部监听 监听右侧是否可点击 从setRightEventEditTextListener传入
 */
public class RightEventEditText extends RelativeLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener {
    /**
     * Each of the three constructors runs initView, so the child views exist however the view is
     * created.
     */
    public RightEventEditText(Context context) {
        super(context);

        initView(context);
    }

    public RightEventEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RightEventEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private View focusView;
    private ImageView leftImg;
    private ImageView rightImg;
    private EditText inputView;
	private LinearLayout linearLayout;
    private RightEventListener listener;
    /**
     * Read once in initView from MetaDataUtil; later changes to the meta-data are not seen.
     */
    private boolean maJiaFlag = false;
    private RelativeLayout realNameLayout;
    private Drawable bgDrawable;
    public int getResId(Context context,String str,String type){
        return ResourceUtil.getResourceId(context,str,type);
    }
    private void initView(Context context) {
		maJiaFlag = MetaDataUtil.getMaJiaFlag(context);
        // Inflating with this as the root attaches the children to this layout, which is why
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(getResId(context,"kkk_fuse_right_event_edit_text","layout"),this);
        focusView = findViewById(getResId(context,"kkk_fuse_reet_focus_view","id"));
        realNameLayout = (RelativeLayout) findViewById(getResId(context,"kkk_fuse_rl_real_name","id"));
        leftImg = (ImageView) findViewById(getResId(context,"kkk_fuse_reet_left_img","id"));
        inputView = (EditText) findViewById(getResId(context,"kkk_fuse_reet_input_view","id"));
        rightImg = (ImageView) findViewById(getResId(context,"kkk_fuse_reet_right_img","id"));
		linearLayout = (LinearLayout) findViewById(getResId(context,"kkk_fuse_event_rl","id"));
        focusView.setVisibility(GONE);

        // Listeners are bound before styling; they depend only on the views found above.
        bindListeners();

        if (maJiaFlag) {
			inputView.setTextColor(Color.BLACK);
			// Only the flagged case replaces the background; otherwise realNameLayout keeps the
			// layout's background.
			bgDrawable = context.getResources().getDrawable(getResId(context,"kkk_fuse_edit_bg_majia","drawable"));
			realNameLayout.setBackgroundDrawable(bgDrawable);
		} else {
			inputView.setTextColor(Color.WHITE);
		}
    }

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	private void bindListeners() {
        // Both images share one onClick, so the listener cannot tell which image was tapped.
        leftImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        inputView.setOnFocusChangeListener(this);
        inputView.addTextChangedListener(this);
    }

    public void hideRightImg() {
        rightImg.setVisibility(View.GONE);
    }

    public void showRightImg() {
        rightImg.setVisibility(View.VISIBLE);
    }

    public View getFocusView() {
        return focusView;
    }

    public ImageView getLeftReetImg() {
        return leftImg;
    }

    public ImageView getRightReetImg() {
        return rightImg;
    }

    public EditText getInputEditText() {
        return inputView;
    }

    public void setRightEventEditTextListener(RightEventListener listener){
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null){
            listener.onBeforeTextChanged(inputView,s,start,count,after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null){
            listener.onTextChanged(inputView,s,start,before,count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The right image is shown again as soon as there is text; it is never hidden here when
        // the text is cleared, so hiding is left to hideRightImg.
        if (s.toString().length() > 0 && rightImg.getVisibility() == GONE){
            rightImg.setVisibility(View.VISIBLE);
        }
        if (listener != null){
            listener.onAfterTextChanged(inputView,s);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null){
            // Passes this container, not the tapped image, to the listener.
            listener.onRightEventClick(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (listener != null){
            listener.onFocusChanged(this,hasFocus);
        }
    }
	//禁止输入空格和换行
	public void setNoSpaceFilter ( ) {
		InputFilter noSpaceFilter = new InputFilter() {
			@Override
			public CharSequence filter (CharSequence source , int start , int end , Spanned dest , int dstart , int dend ) {
				// The whole incoming text is compared, so one typed space or newline is dropped
				// (returning "" inserts nothing). Pasted text such as "a b" passes, because the
				// source is then longer than one character. Returning null keeps the input
				// unchanged.
				if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
					return "";
				}
				return null;
			}
		};
		// setFilters replaces every filter already on the field, including any length limit set in
		// XML.
		inputView.setFilters(new InputFilter[]{ noSpaceFilter });

	}

	/**
	 * The text callbacks receive the inner EditText, while the click and focus callbacks receive
	 * the whole container.
	 */
	public interface RightEventListener{
        void onBeforeTextChanged(View view,CharSequence s, int start, int count, int after);
        void onTextChanged(View view,CharSequence s, int start, int before, int count);
        void onAfterTextChanged(View view,Editable s);
        void onRightEventClick(View view);

        void onFocusChanged(View view,boolean hasFocus);
    }
}
