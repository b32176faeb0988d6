/*
 * A composite input row that inflates a layout containing a left image, an edit text, a right
 * image, a hidden focus view and a linear layout, then forwards their events to one optional
 * listener. The text-watcher callbacks pass the inner EditText as the source view, while click and
 * focus callbacks pass whichever view fired. Independently of any listener, the right image
 * appears once text is entered and hides again only through hideRightImage. changeInputModel
 * switches the right image and the input type between visible and masked password text.
 */
package cn.draritro.gamesdk.k3.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.draritro.gamesdk.k3.util.ResUtils;

public class RightEventEditText extends RelativeLayout implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener {
    private View focusView;
    private ImageView leftReetImg;
    private EditText inputEditText;
    private ImageView rightReetImg;
    /**
     * Starts false, so the first changeInputModel call switches to visible text.
     */
    private boolean isShowText;
    /**
     * Stays null until setRightEventEditTextListener is called; every forwarding callback checks
     * for null, so events before then are dropped.
     */
    private RightEventEditTextListener mListener;
    private LinearLayout linearLayout;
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

    /**
     * Shared by all three constructors. The layout and ids are resolved by name through ResUtils,
     * and the layout is inflated with this view as its parent. The focus view starts hidden and is
     * reachable only through getFocusView.
     */
    private void initView(Context context){
        LayoutInflater.from(context).inflate(ResUtils.getViewId(context, "kkk_right_event_edit_text", "layout"),this);
        focusView = findViewById(ResUtils.getViewId(context,"kkk_reet_focus_view","id"));
        leftReetImg = (ImageView) findViewById(ResUtils.getViewId(context,"kkk_reet_left_img","id"));
        inputEditText = (EditText) findViewById(ResUtils.getViewId(context,"kkk_reet_input_view","id"));
        rightReetImg = (ImageView) findViewById(ResUtils.getViewId(context,"kkk_reet_right_img","id"));
        linearLayout= (LinearLayout) findViewById(ResUtils.getViewId(context,"kkk_event_rl","id"));
        focusView.setVisibility(GONE);
        setListener();
    }

    private void setListener(){
        // This view handles clicks for both images, so onViewClick receives either image and the
        // caller tells them apart by the view passed.
        leftReetImg.setOnClickListener(this);
        rightReetImg.setOnClickListener(this);
        inputEditText.setOnFocusChangeListener(this);
        inputEditText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(mListener!=null){
            mListener.beforeTextChanged(inputEditText,s,start,count,after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mListener!=null){
            mListener.onTextChanged(inputEditText,s,start,before,count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This only ever shows the image; deleting all the text leaves it visible until
        // hideRightImage is called.
        if(s.toString().length()>0 && rightReetImg.getVisibility()==GONE){
            rightReetImg.setVisibility(VISIBLE);
        }
        if(mListener!=null){
            mListener.afterTextChanged(inputEditText,s);
        }
    }

    @Override
    public void onClick(View v) {
        if(mListener!=null){
            mListener.onViewClick(v);
        }
    }

    /**
     * The caller supplies both drawables on each call. From the hidden state, a call shows
     * showDrawable with visible-password input; the next call restores hideDrawable and masked
     * input.
     */
    public void changeInputModel(Drawable showDrawable,Drawable hideDrawable){
        if(!isShowText){
            isShowText=true;
            rightReetImg.setImageDrawable(showDrawable);
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
            isShowText=false;
            rightReetImg.setImageDrawable(hideDrawable);
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the caret, so it is put back after the last character,
        // for example at index 8 for an 8-character password.
        inputEditText.setSelection(inputEditText.length());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(mListener!=null){
            mListener.onFocusChange(v,hasFocus);
        }
    }

    /**
     * 设置事件监听
     * @param listener
     */
    public void setRightEventEditTextListener(RightEventEditTextListener listener){
        mListener=listener;
    }

    /**
     * 设置输入框不能输入空格和换行
     */
   public void filterSpace(){
       // Drops every space and newline from the inserted text, typed, pasted or composed alike.
       InputFilter filter = new InputFilter() {
           @Override
           public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
               // Only the inserted range start..end is examined; returning null accepts it
               // unchanged. For example, pasting "a b\n" inserts "ab".
               String text = source.subSequence(start, end).toString();
               if (text.contains(" ") || text.contains("\n"))
                   return text.replace(" ", "").replace("\n", "");
               return null;
           }
       };
       // setFilters replaces any filters already on the EditText, including ones declared in the
       // layout.
       inputEditText.setFilters(new InputFilter[]{filter});
   }

    public View getFocusView() {
        return focusView;
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public ImageView getLeftReetImg() {
        return leftReetImg;
    }

    public LinearLayout getLinearLayout(){
        return linearLayout;
    }
    public ImageView getRightReetImg() {
        return rightReetImg;
    }

    public void showRightImage(){
        rightReetImg.setVisibility(VISIBLE);
    }

    public void hideRightImage(){
        rightReetImg.setVisibility(GONE);
    }

    /**
     * Text callbacks get the EditText as view, onFocusChange gets the EditText, and onViewClick
     * gets the clicked image.
     */
    public static interface RightEventEditTextListener{
        void afterTextChanged(View view, Editable s);

        void beforeTextChanged(View view, CharSequence s, int start,
                                      int count, int after);

        void onFocusChange(View view, boolean hasFocus);

        void onTextChanged(View view,CharSequence s, int start, int before, int count);

        void onViewClick(View view);
    }
}
