/*
 * Builds a full-width dialog from the my_dialog layout with a title, a message and two buttons.
 * Both constructors inflate the layout and look up the views through initView. Only the
 * five-argument one then fills them through setData; the one-argument form keeps the layout's own
 * texts until the setters run. Both buttons dismiss the dialog until a caller replaces their
 * listeners.
 */
package com.telreno.mylibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telreno.mylibrary.R;

public class MyDialog extends Dialog {

    private  String title;
    private  String content;
    /**
     * These defaults reach the buttons only through setData, which the one-argument constructor
     * does not call.
     */
    private  String leftText="确定";
    private  String rightText="取消";
    private TextView titleTv;
    private TextView contentTv;
    private Button leftBtn;
    private Button rightBtn;
    private Context mContext;

    public MyDialog(Context context) {
        super(context,R.style.dialog);
        mContext = context;
        initView();
    }

    public MyDialog(Context context, String title, String content, String leftText, String rightText) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        initView();
        setData();
    }

    public void setContent(String content){
        contentTv.setVisibility(View.VISIBLE);
        this.contentTv.setText(content);
    }
    /**
     * Makes the title visible again, undoing the GONE that setData sets for an empty title.
     */
    public void setTitle(String title){
        titleTv.setVisibility(View.VISIBLE);
        this.titleTv.setText(title);
    }
    /**
     * Only "l" hides the left button and "r" the right; any other string changes nothing. No
     * method here shows a hidden button again.
     */
    public void setGone(String lr){
        switch(lr){
            case "l":
                leftBtn.setVisibility(View.GONE);
                break;
            case "r":
                rightBtn.setVisibility(View.GONE);
                break;
        }
    }
    public void setLeftText(String leftText){
        leftBtn.setText(leftText);
    }
    public void setRightText(String rightText){
        rightBtn.setText(rightText);
    }
    private void initView() {
        // The layout is inflated with a null parent, so its root layout params from XML are not
        // used; the window attributes set below give the size instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_dialog,null);
        setContentView(view);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        leftBtn = (Button) view.findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
            }
        });
        rightBtn = (Button) view.findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.this.dismiss();
            }
        });
        // Zero decor padding plus a MATCH_PARENT width lets the dialog span the screen width,
        // while its height follows the content.
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    private void setData() {
        // An empty title hides the title row, so only the message and buttons show.
        if (!title.isEmpty()){
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        }else{
            titleTv.setVisibility(View.GONE);
        }
        contentTv.setText(content);
        leftBtn.setText(leftText);
        rightBtn.setText(rightText);
    }

    /**
     * Setting a listener removes the default dismiss, so the new listener must dismiss the dialog
     * itself if it should close.
     */
    public void setLeftListener(View.OnClickListener listener){
        leftBtn.setOnClickListener(listener);
    }
    public void setRightListener(View.OnClickListener listener){
        rightBtn.setOnClickListener(listener);
    }
}
