/*
 * Wraps an AlertDialog whose window shows an inflated layout_dialog view with an optional title,
 * message and single left button. Each section becomes visible only when its setter is called. The
 * setters change dialogView directly, so they take effect whether they are called before or after
 * show.
 */
package com.rentefen.salesclient.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rentefen.salesclient.activity.R;

public class CustomDialog {

    private Context context;

    private AlertDialog dialog;

    private LinearLayout buttonLayout;

    private TextView contentView;

    private ScrollView contentScroll;

    private Button leftButton;

    private String message = null;

    private TextView titleView;

    private LinearLayout titleLayout;

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;

    /**
     * 提示框的布局视图
     */
    private View dialogView;

    public CustomDialog(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        dialogView = inflater.inflate(R.layout.layout_dialog, null);

        buttonLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_btns);

        contentScroll = (ScrollView) dialogView.findViewById(R.id.dialog_content_lay);

        // Built with nothing set on the builder; all visible content comes from dialogView.
        dialog = new AlertDialog.Builder(context).create();
    }

    /**
     * 自定义提示框显示
     */
    public void show() {
        dialog.show();
        // The view is installed only after AlertDialog.show, because AlertDialog sets up its own
        // content when it is first shown and would otherwise replace it.
        dialog.getWindow().setContentView(dialogView);
    }

    public void setContent(String content) {
        // Views are looked up again on each call, so the content can be changed repeatedly.
        contentView = (TextView) dialogView.findViewById(R.id.dialog_content);
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);
    }

    public void setLeftButton(String name, View.OnClickListener listener) {
        buttonLayout.setVisibility(View.VISIBLE);
        leftButton = (Button) dialogView.findViewById(R.id.dialog_left_btn);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(name);
        // Only the listener is attached; a click does not dismiss the dialog unless the listener
        // does so.
        leftButton.setOnClickListener(listener);
    }

    /**
     * 是否可以取消此提示框
     */
    public void setCancelable(boolean state) {
        // When true, the back key and touches outside the dialog can dismiss it.
        dialog.setCancelable(state);
    }

    /**
     * 设置提示框的标题
     */
    public void setTitle(String title) {
        titleLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_title_lay);
        titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
}
