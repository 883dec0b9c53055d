/*
 * Shows either the user agreement or the privacy policy on one screen, chosen by a "from" extra
 * that start sets from the id of the clicked view. init reads the extra, then initViews fills the
 * header title and the body text, and setListeners makes the back button finish the screen.
 */
package com.fenrevik.pmpspread.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrevik.pmpspread.R;
import com.fenrevik.pmpspread.base.BaseActivity;
import com.fenrevik.pmpspread.util.ClickUtil;

public class UserProtocolAndPrivacyActivity extends BaseActivity {

    private String from;
    private ImageButton backButton;
    private TextView titleText;
    private TextView contentText;

    /**
     * A null view starts nothing; a view id that matches neither entry leaves "from" unset, so
     * init stops before setting up any views.
     */
    public static void start(Activity from, View view) {
        Intent intent = new Intent(from, UserProtocolAndPrivacyActivity.class);
        if (view == null)
            return;

        if (view.getId() == R.id.user_protocol)
            intent.putExtra("from", "protocol");
        else if (view.getId() == R.id.user_privacy)
            intent.putExtra("from", "privacy");

        from.startActivity(intent);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // Without an intent or a "from" extra the layout stays as inflated, with no title, no text
        // and no back listener.
        if (intent == null)
            return;
        from = intent.getStringExtra("from");
        if(from == null)
            return;
        initViews();
        setListeners();
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        titleText  = (TextView) findViewById(R.id.tv_top_header_title);
        contentText = (TextView) findViewById(R.id.tv_user_protocol);

        // Only "protocol" and "privacy" set text; any other value leaves the title and body as
        // laid out.
        if (from.equals("protocol")) {
            titleText.setText("用户协议");
            contentText.setText(R.string.user_protocol);
        } else if(from.equals("privacy")) {
            titleText.setText("隐私政策");
            contentText.setText(R.string.user_privacy);
        }
    }

    private void setListeners() {

        if (backButton == null)
            return;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick is checked on each click, not once during setup.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }
}
