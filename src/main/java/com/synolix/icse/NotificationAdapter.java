/*
 * Binds a list of notification maps to rows showing a title, a date and a description, reusing a
 * recycled row view when one is passed in. Each row's button is shown only when its map has a
 * notification_url, and a tap opens that URL in a viewer if the device is online.
 */
package com.synolix.icse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.synolix.icse.settings.Utils;

import java.util.HashMap;
import java.util.List;

class NotificationAdapter extends BaseAdapter {
	private int notificationType;
	private Context mContext;
	/**
	 * The constructor keeps this reference, and every call reads it directly, so changes made to
	 * the list show after notifyDataSetChanged.
	 */
	private List<HashMap<String, String>> allNotifications;
	
	public NotificationAdapter(Context mContext, int notificationType, List<HashMap<String, String>> allNotifications) {
		this.mContext = mContext;
		this.notificationType = notificationType;
		this.allNotifications = allNotifications;
	}
	
	@Override
	public int getCount() {
		return allNotifications.size();
	}

	@Override
	public Object getItem(int pos) {
		return allNotifications.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The row id is simply its position.
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		View notificationView;

		// A null view means there is no row to recycle, so a new one is inflated against parent
		// without being attached to it.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			notificationView = inflater.inflate(R.layout.notification_item, parent, false);
		} else {
			notificationView = view;
		}

		final HashMap<String, String> notificationDetails = allNotifications.get(pos);
		
		TextView notificationTitle = (TextView) notificationView.findViewById(R.id.notification_title);
		notificationTitle.setText(notificationDetails.get("notification_title"));
		
		TextView notificationDate = (TextView) notificationView.findViewById(R.id.notification_date);
		notificationDate.setText(notificationDetails.get("notification_date"));
		
		TextView notificationDescription = (TextView) notificationView.findViewById(R.id.notification_description);
		notificationDescription.setText(notificationDetails.get("notification_description"));
		
		Button notificationButton = (Button) notificationView.findViewById(R.id.notification_button);
		if(notificationDetails.containsKey("notification_url")) {
			// A recycled view may have the button hidden
			notificationButton.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind, so a recycled button opens the current row's
			// URL, not the one it showed before.
			notificationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (Utils.isNetworkConnected(mContext)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationDetails.get("notification_url")));
						mContext.startActivity(intent);
					} else {
						Utils.networkNotAvailableAlertBox(mContext);
					}
				}
			});
		} else {
			notificationButton.setVisibility(View.GONE);
		}
		
		return notificationView;
	}
}
