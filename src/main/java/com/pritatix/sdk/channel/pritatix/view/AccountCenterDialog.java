/*
 * Builds an account-center panel for the logged-in user. The constructor picks a portrait or
 * landscape layout and registers a callback, so that initView fills the header (title, channel
 * icon, name, ID, SDK version) once the parent dialog supplies the sub view. initItem then builds
 * one menu row per action through SeaUserCenterPresentListAdapter. A tap on a row plays a
 * horizontal scale animation, and only when that animation ends is the row handed to a dispatcher
 * that matches it by its displayed text. The shared isLock field lets just one tap run at a time.
 * Depending on the row, an action pushes a follow-up dialog onto DialogStack, calls the SDK
 * helper, shows a support-email tip, or opens an account-deletion web page outside the app.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.PritatixUserManagerLite;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.overseaui.view.CommonLongPanelDialog;
import com.pritatix.sdk.overseaui.view.OverseaShowTipDialogManager;
import com.pritatix.sdk.shushu.ShushuLogHelper;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.LanguageUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.Map;

public class AccountCenterDialog extends CommonLongPanelDialog{

    /**
     * Session ID of the logged-in user, captured in initView and shown in the header as "ID:
     * <sid>".
     */
    private String mUserId;
    private Activity mContext;
    /**
     * Shared by every row: set when a tap starts its animation and cleared in onAnimationEnd.
     * While it is true, taps on any row return at once, so two actions cannot run together.
     */
    private boolean isLock = false;

    public AccountCenterDialog(Activity context) {
        super(context);
        mContext = context;

        if(isPortrait()){
            setContentView("ltsea_user_center_portrait", true);
        }else{
            setContentView("ltsea_user_center_landscape", true);
        }
        setLogoVisible(View.GONE);
        // initView runs only when the parent dialog calls this listener with the created sub view;
        // the orientation argument is ignored here.
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View subview, int orientation) {
                initView(subview);
            }
        });
    }

    /**
     * Reads the current login user and fills the header. With no activity or no logged-in user it
     * returns early and builds no rows. Any exception during header setup is caught, and the rows
     * are still built with whatever guest flag had been reached.
     */
    private void initView(View subview) {

        boolean isGuest = false;
        try{

            UserBean userBean = PritatixUserManagerLite.getInstance().getLoginUser();

            if(mContext == null || userBean == null) {
                return ;
            }

            int channelType = userBean.getChannelType();
            TextView title = subview.findViewById(ResUtil.getResId(mContext, "id", "title_text"));
            title.setText(ResUtil.getLocalString("lt_login_common_account_center_title"));



            ImageView back = subview.findViewById(ResUtil.getResId(mContext, "id", "iv_ltsea_user_center_cancel"));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });


            ImageView channelIcon = subview.findViewById(ResUtil.getResId(mContext, "id", "channel_icon"));
            // Channel types 1, 2 and 4 each get their own drawable. Any other type counts as a
            // guest when getIsFast is "1"; otherwise the username is copied into the nickname so
            // the name field below has text to show.
            if (channelType == 1) { // 账号渠道
                channelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "user_android_square"));
            }else if (channelType == 2) {
                channelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "facebook_icon"));
            }else if (channelType == 4) {
                channelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "twitter_icon_square"));
            }else {
                if("1".equals(userBean.getIsFast())) {
                    isGuest = true;
                    channelIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "guest"));
                }else {
                    userBean.setNickName(userBean.getUsername());
                }
            }

            TextView username = subview.findViewById(ResUtil.getResId(mContext, "id", "username_text"));
            if(isGuest) {
                username.setText(ResUtil.getLocalString("lt_login_common_account_center_guest"));
            }else {
                // A blank or null nickname hides the name view instead of showing empty text.
                if(PreCheck.isAnyBlankOrNull(userBean.getNickName())) {
                    username.setVisibility(View.GONE);
                }else {
                    username.setText(userBean.getNickName());
                }
            }

            TextView userid = subview.findViewById(ResUtil.getResId(mContext, "id", "userid_text"));
            mUserId = userBean.getSid();
            userid.setText("ID: " + mUserId);

            TextView sdkver = subview.findViewById(ResUtil.getResId(mContext, "id", "tv_version"));
            sdkver.setText(PropertiesUtil.getPropertiesValue("sdkVersionName"));

            initItem(mContext, subview, isGuest);
        }catch (Exception e) {
            e.printStackTrace();
            // Rows are built again only if both the activity and the sub view exist. isGuest keeps
            // the value set before the failure; for example, it stays false if the exception came
            // before the channel check.
            if(mContext != null && subview != null) {
                initItem(mContext, subview, isGuest);
            }
        }
    }

    /**
     * Builds the rows from two parallel arrays, labels and icon ids, kept in the same index order:
     * switch, bind, optional helper, privacy, unbind, delete.
     */
    private void initItem(final Activity context, View subview, boolean isGuest) {


        boolean hasSupportHelper = false;
        // The helper row is enabled only when the plugs property contains either of two
        // support-helper plugin names. An empty or missing property means no helper.
        String plugs = PropertiesUtil.getPropertiesValue("plugs");
        if(!TextUtils.isEmpty(plugs)) {
            if(plugs.contains("Aihelp") || plugs.contains("QiyuHelper")) {
                hasSupportHelper = true;
            }
        }

        LinearLayout panel = subview.findViewById(ResUtil.getResId(context, "id", "item_panel"));
        int layout = ResUtil.getResId(context, "layout", "ltsea_user_center_adapt_image_text");



        // The row count must match the entries written below: five fixed rows plus one helper row.
        // That way the arrays fill exactly and the final loop visits each entry once.
        int size = 5;
        if(!hasSupportHelper) {
            size = 5;
        }else {
            size = 6;
        }
        String[] content = new String[size];
        final int[] imgResId =new int[size];

        int index = 0;
        final String createAccountText = ResUtil.getLocalString("lt_android_create_account_text");
        // Line breaks are replaced with spaces because the click dispatcher compares each row's
        // displayed text against these same strings. A label and its comparison string must stay
        // identical, or the row does nothing.
        final String switchAccountText = ResUtil.getLocalString("lt_login_common_change_account").replace("\n", " ");
        content[index] = switchAccountText;
        imgResId[index] = ResUtil.getResId(context, "drawable", "ic_sea_switch_account_round");
        index++;

        final String bindAccountText = ResUtil.getLocalString("lt_login_common_account_center_bind").replace("\n", " ");
        content[index] = bindAccountText;
        imgResId[index] = ResUtil.getResId(context, "drawable", "ic_sea_binding_round");
        index++;

        final String helperText= ResUtil.getLocalString("lt_customer_common_contact").replace("\n", " ");
        if(hasSupportHelper) {
            content[index] = helperText;
            imgResId[index] = ResUtil.getResId(context, "drawable", "ic_sea_helper_round");
            index++;
        }

        final String protocolText =  ResUtil.getLocalString("lt_login_common_account_center_privacy").replace("\n", " ");
        content[index] = protocolText;
        imgResId[index] = ResUtil.getResId(context, "drawable", "ic_sea_protocol_round");
        index++;

        final String removeBindText = ResUtil.getLocalString("lt_login_common_unbind");
        content[index] = removeBindText;
        imgResId[index] = ResUtil.getResId(context,"drawable","ic_sea_remove_bind_round");
        index++;

        final String accountCancellationText = ResUtil.getLocalString("lt_login_common_delete_account");
        content[index] = accountCancellationText;
        imgResId[index] = ResUtil.getResId(context,"drawable","ic_sea_account_cancel_round");
        index++;


        SeaUserCenterPresentListAdapter adapter = new SeaUserCenterPresentListAdapter(context, layout, content, imgResId);

        // Final copy of the helper flag so the anonymous listener below can read it.
        final boolean isHasHelper = hasSupportHelper;

        // Chooses the action by exact text equality with the labels built above, checked in this
        // order. If two labels ever had the same localized text, the first matching branch would
        // win.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is expected to be the adapter's ViewHolder, attached when getView
                // created the row.
                SeaUserCenterPresentListAdapter.ViewHolder holder = (SeaUserCenterPresentListAdapter.ViewHolder)v.getTag();
                String title = holder.textView.getText().toString();
                CommonLongPanelDialog diallog = null;

                if(title.equals(bindAccountText)) {
                    diallog = OverseaAccountDialogManager.getInstanse().getAccountConnectDialogForBind(mContext);
                }else if(title.equals(switchAccountText)) {
                    diallog = OverseaAccountDialogManager.getInstanse().getAccountConnectDialogForChange(mContext);
                }else if(title.equals(helperText)) {
                    PritatixSDK.getInstance().helper("1","","",null);
                }else if(title.equals(protocolText)) {
                    diallog = OverseaAccountDialogManager.getInstanse().getPrivacyProtocolDialog(mContext);
                }else if(title.equals(removeBindText)){
                    //判断是否支持助手
                    if(isHasHelper){
                        PritatixSDK.getInstance().helper("1","","",null);
                    }else{
                        showEmailTipsDialog();
                    }
                }else if(title.equals(accountCancellationText)){//删除账号
                    // Only one specific channel type value opens the deletion web page. Every
                    // other channel type falls back to the helper or the email tip, the same as
                    // unbinding.
                    String channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
                    if("310001".equals(channelType)){
                        Map<String, Object> deleteAbout = SdkConfigManager.getInstanse().getPlugConfig("deleteAccount");
                        String destroyUrlValue = String.valueOf(deleteAbout.get("destroyAccountUrl"));
                        String corporateName = String.valueOf(deleteAbout.get("corporateName"));
                        String url = "";


                        // Both branches use the configured deletion URL when present, otherwise
                        // the same built-in default. They differ only in which corporate-name
                        // constant fills a blank name.
                        if(SdkConfigManager.getInstanse().isYuenanGzone()){
                            if(PreCheck.isAnyBlankOrNull(destroyUrlValue)){
                                url = "https://sdk.game-portal.example/logout/index";
                            }else{
                                url = destroyUrlValue;
                            }
                            if(PreCheck.isAnyBlankOrNull(corporateName)){
                                corporateName = BaseConstantUtil.CORPORATE_NAME_GZONE;
                            }
                        }else{
                            if(PreCheck.isAnyBlankOrNull(destroyUrlValue)){
                                url = "https://sdk.game-portal.example/logout/index";
                            }else{
                                url = destroyUrlValue;
                            }
                            if(PreCheck.isAnyBlankOrNull(corporateName)){
                                corporateName = BaseConstantUtil.CORPORATE_NAME_LTGAMES;
                            }
                        }

                        // Appends the query to the chosen base URL. For example, base U, game g,
                        // company c and language en give U?game=g&cid=c&languageCode=en.
                        StringBuffer destroyUrlBuffer = new StringBuffer();
                        String destroyUrlStr = destroyUrlBuffer
                                .append(url)
                                .append("?"+"game="+SdkConfigManager.getInstanse().getGame())
                                .append("&"+"cid="+corporateName)
                                .append("&"+"languageCode="+LanguageUtil.getLanguageCode(context)).toString();
                        // The click is reported for analytics before the browser is launched.
                        ShushuLogHelper.getInstance().clickReport(context,"PersonalCenter_deleteAccount_btn", null,null);
                        openUrlOut(mContext, destroyUrlStr);
                    }else{
                        //判断是否支持助手
                        if(isHasHelper){
                            PritatixSDK.getInstance().helper("1","","",null);
                        }else{
                            showEmailTipsDialog();
                        }
                    }
                }else if(title.equals(createAccountText)) {
                    // In the guest-create tip, the left button removes the stored guest user and
                    // then starts a fresh fast registration. Both buttons return false.
                    OverseaShowTipDialogManager.getInstanse().showGuestCreate(context, new OverseaShowTipDialogManager.DClickListener() {
                        @Override
                        public boolean left() {
                            PritatixUserManagerLite.getInstance().deleteGuestUser();
                            PritatixSDK.getInstance().fastRegister(null);
                            return false;
                        }

                        @Override
                        public boolean right() {
                            return false;
                        }
                    });
                }
                // Only the bind, switch and privacy branches produce a dialog. The helper, email
                // tip, web page and guest-create actions leave it null, so nothing is pushed.
                if(diallog != null) {
                    DialogStack.getInstance().push(diallog, context);
                }
            }
        };

        // Each row view is created fresh with a null convertView. Each row gets its own animator,
        // which scales X from 1 to 0.6 and back to 1.
        for(int i = 0; i < size; i++) {
            View view = adapter.getView(i, null, panel);

            final ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.6f, 1f);

            // On release, the movement since the press is compared on both axes, and the larger
            // one decides the direction. A move of more than 5 pixels either way plays the
            // animation. Example: down at (10,10), up at (2,12) gives dx -8 and dy 2, so it is
            // horizontal, and -8 < -5 animates. Returning false lets click and long-click still
            // fire.
            view.setOnTouchListener(new View.OnTouchListener() {
                private float startX;
                private float startY;
                private float endX;
                private float endY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {

                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                this.startX = event.getX();
                                this.startY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                this.endX = event.getX() - this.startX;
                                this.endY = event.getY() - this.startY;
                                if (Math.abs(this.endX) > Math.abs(this.endY)) {
                                    if(this.endX < -5) {
                                        scaleAnimator.start();
                                    }else if(this.endX > 5) { //right
                                        scaleAnimator.start();
                                    }
                                }else {
                                    if(this.endY < -5) {
                                        scaleAnimator.start();
                                    }else if(this.endY > 5) {
                                        scaleAnimator.start();
                                    }
                                }
                                break;
                            default:
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // Plays the same scale animation on a long press. Returning false leaves the press
            // unconsumed.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    scaleAnimator.start();
                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    if(isLock) {
                        return ;
                    }
                    isLock = true;
                    // The listener is attached on each tap and removed after it fires, so the
                    // action runs exactly once per tap, when the animation ends. Removing all
                    // listeners also stops them from piling up on this row's animator.
                    scaleAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The action runs before the lock is released, so a tap made during
                            // this call is still ignored.
                            onClickListener.onClick(v);
                            scaleAnimator.removeAllListeners();
                            isLock = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    scaleAnimator.start();


                }
            });
            panel.addView(view);
        }
    }

    //查看客服邮箱
    private void showEmailTipsDialog() {
        // The clipboard service is fetched once, before the tip dialog is shown. The left button
        // copies the configured helper email and confirms with a localized toast. Any exception
        // shows a plain "error" toast instead.
        ClipboardManager mClipboardManager = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        OverseaShowTipDialogManager.getInstanse().showPleaseUserEmailTipDialog(mContext, new OverseaShowTipDialogManager.DAddTextClickListener() {
            @Override
            public boolean onClickContent() {
                return false;
            }

            @Override
            public boolean left() {
                try {

                    ClipData mClipData = ClipData.newPlainText("simple text", SdkConfigManager.getInstanse().getHelperEmail());
                    if(mClipboardManager != null){
                        //向剪切板中添加内容
                        mClipboardManager.setPrimaryClip(mClipData);
                        String toastStr = ResUtil.getLocalString("lt_login_common_copy_email_success");
                        Toast.makeText(mContext,toastStr,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext,"error",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean right() {
                return false;
            }
        });
    }

    /**
     * Any value other than "0", including a missing property, selects the portrait layout.
     */
    private boolean isPortrait() {
        String value = PropertiesUtil.getPropertiesValue("screenOrientation");
        return !"0".equals(value);
    }

    /**
     * Opens the URL with ACTION_VIEW in whichever app handles it. Failures, such as having no
     * handler, are printed and not rethrown, so the panel stays open.
     */
    private void openUrlOut(Activity context, String url){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
