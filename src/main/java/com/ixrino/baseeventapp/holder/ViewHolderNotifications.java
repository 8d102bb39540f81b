/*
 * Binds one notification row of a list. It shows the notification content prefixed with its
 * creation date and time zone, colors that prefix, and offers a delete icon. The holder keeps the
 * last bound ModelNotification so that a delete click acts on the row currently displayed.
 * Confirming the dialog broadcasts a POST_DELETED event on the FEEDS category carrying the
 * notification's object id, and the holder changes no list data itself.
 */
package com.ixrino.baseeventapp.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.baseeventapp.R;
import com.ixrino.baseeventapp.application.ApplicationEventApp;
import com.ixrino.baseeventapp.constant.ConstantBundle;
import com.ixrino.baseeventapp.listener.ChangeEvents;
import com.ixrino.baseeventapp.listener.EventsListeners;
import com.ixrino.baseeventapp.listener.ListenerCategory;
import com.ixrino.baseeventapp.model.ModelNotification;
import com.ixrino.baseeventapp.utility.UtilityCommon;
import com.ixrino.baseeventapp.utility.UtilityParser;

/**
 * Class to keep reference of notification viewed inside list view.
 */
public class ViewHolderNotifications implements View.OnClickListener {

    int position;
    private Context mContext;
    private TextView mTvTitle;
    private ImageView mIvDelete;
    private ModelNotification mNotificationObj;


    /**
     * Looks up the row's views once so that recycled rows reuse them; the holder registers itself
     * as the delete icon's click listener.
     */
    public ViewHolderNotifications(Context context, View convertView) {

        mContext = context;
        mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        mIvDelete = (ImageView) convertView.findViewById(R.id.iv_delete_notification);
        mIvDelete.setOnClickListener(this);
    }

    /**
     * Rebinds a possibly recycled holder; colorValue is a resolved color int applied only to the
     * date prefix.
     */
    public void updateDataInView(ModelNotification notObj, int currentPosition, int colorValue) {

        this.mNotificationObj = notObj;

        String description = notObj.getContent();
        if (description != null) {
            String dateAndTime = UtilityCommon.getDateForNotification(UtilityParser.parseDate(mNotificationObj.getCreatedAt()))
                    + " "
                    + UtilityCommon.getTimeZone();
            // The length is taken before the content is appended so that the span ends exactly at
            // the prefix. For a 20-character prefix, the color covers indices 0 to 19, while the
            // separating space at 20 and the content keep the default color.
            int dateAndTimeLength = dateAndTime.length();
            description = dateAndTime + " " + description;
            Spannable spannable = new SpannableString(description);
            spannable.setSpan(new ForegroundColorSpan(colorValue), 0, dateAndTimeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvTitle.setText(spannable);
        } else {
            mTvTitle.setText("");
        }
    }

    /**
     * Returns the title view.
     */
    public TextView getTitleView() {
        return mTvTitle;
    }

    public void setTitleView(TextView titleView) {
        this.mTvTitle = titleView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete_notification) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            TextView textView = new TextView(mContext);
            textView.setText("Are you sure you want to\ndelete this notification?");
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(ApplicationEventApp.getAppResources().getColor(R.color.black));
            textView.setTextSize(18);
            textView.setPadding(0, 20, 0, 20);
            builder.setView(textView);
            // Not cancelable, so the dialog closes only through its two buttons.
            builder.setCancelable(false).setPositiveButton(
                    "Delete", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Bundle bundle = new Bundle();
                            // Uses the notification bound most recently, so after recycling the id
                            // belongs to the row now shown.
                            bundle.putString(ConstantBundle.ARG_MESSAGE_OBJECT_ID, mNotificationObj.getObjectId());
                            EventsListeners.getInstance().broadCastEvent(ListenerCategory.FEEDS, ChangeEvents.POST_DELETED, bundle);

                        }
                    });
            builder.setNegativeButton("Cancel", new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            // The buttons are fetched only after show() because an AlertDialog's button views
            // exist once the dialog has been created; the null checks cover a dialog lacking one
            // of them.
            Button negBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button posBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (negBtn != null) {
                negBtn.setTextColor(ApplicationEventApp.getAppResources().getColor(R.color.blue));
            }
            if (posBtn != null) {
                posBtn.setTextColor(ApplicationEventApp.getAppResources().getColor(R.color.red));
            }
        }
    }
}
