/*
 * Header view for recommendation tickets. The constructor inflates the header layout, caches its
 * child views, wires five option layouts and an about link to onClick, and loads an optional ad.
 * bindData fills in the avatar, the user name, the ticket balances, the VoteMonth and VoteWeek
 * counts and the book details from a JSON object. onClick records the chosen option in
 * selectedIndex, and setSelectedTab disables the chosen layout and enables the other four.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public final class RecommendTicketView extends RelativeLayout implements
		View.OnClickListener {
	/**
	 * Holds the ticket choice: -1 until the constructor sets 1. Options 1 to 4 store their own
	 * number, and option 5 stores ticketAvailable, for example 7 when the last bind reported 7.
	 */
	public int selectedIndex = -1;
	AdView adView;
	BaseActivity activity;
	JSONObject data;
	RelativeLayout header;
	LayoutInflater inflater;
	/**
	 * Taken from the TuiJian object in the last bindData call; it is 0 until then, and option 5
	 * stores that 0 if it is tapped before binding.
	 */
	int ticketAvailable;
	TextView author;
	TextView bookName;
	TextView girlTicketCount;
	TextView literatureTicketCount;
	TextView userName;
	ImageView avatar;
	TextView description;
	TextView monthTicketCount;
	TextView monthTicketTop;
	TextView status;
	TextView ticketCount;
	TextView todayTicketCount;
	TextView aboutLink;
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;
	ImageView image5;

	RelativeLayout layout1;
	RelativeLayout layout2;
	RelativeLayout layout3;
	RelativeLayout layout4;
	RelativeLayout layout5;

	public RecommendTicketView(Context context) {
		super(context);

		// The context must be a BaseActivity; any other Context fails this cast with a
		// ClassCastException.
		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header fills the width and takes its
		// own height.
		LayoutParams layoutparams = new LayoutParams(-1, -2);
		header = (RelativeLayout) inflater.inflate(
				R.layout.recommendticket_header_view, null);

		addView(header, layoutparams);

		userName = (TextView) header.findViewById(R.id.user_name_txt);
		int i = this.activity.getResources().getDisplayMetrics().widthPixels;
		int n = this.activity.getResources().getDisplayMetrics().heightPixels;
		// Caps the name at a third of the screen width, for example 360 px on a 1080 px wide
		// screen; longer names are cut with an ellipsis on one line.
		userName.setMaxWidth((int) (0.3333333333333333 * i));
		userName.setEllipsize(TextUtils.TruncateAt.END);
		userName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		userName.setTextColor(getResources().getColor(R.color.btn_black));
		userName.setSingleLine(true);
		ticketCount = (TextView) header.findViewById(R.id.qidian_ticket_count);
		avatar = (ImageView) header.findViewById(R.id.bookstore_usercenter_img);
		girlTicketCount = (TextView) header.findViewById(R.id.girl_ticket_count);
		literatureTicketCount = (TextView) header.findViewById(R.id.wenxue_ticket_count);
		bookName = (TextView) header.findViewById(R.id.selected_bookname);
		monthTicketTop = (TextView) header.findViewById(R.id.month_ticket_top);
		author = (TextView) header.findViewById(R.id.author);
		status = (TextView) header.findViewById(R.id.status);
		monthTicketCount = (TextView) header.findViewById(R.id.month_ticket_count);
		todayTicketCount = (TextView) header.findViewById(R.id.today_ticket_count);
		description = (TextView) header.findViewById(R.id.other_description);
		aboutLink = (TextView) header.findViewById(R.id.recommendticket_about);
		// findViewById returns null when the layout has no view with this id, which is why the ad
		// calls below are null-checked.
		adView = (AdView) this.header.findViewById(R.id.tj_view_ad);

		this.image1 = ((ImageView) this.header.findViewById(R.id.image1));
		this.image2 = ((ImageView) this.header.findViewById(R.id.image2));
		this.image3 = ((ImageView) this.header.findViewById(R.id.image3));
		this.image4 = ((ImageView) this.header.findViewById(R.id.image4));
		this.image5 = ((ImageView) this.header.findViewById(R.id.image5));

		this.layout1 = ((RelativeLayout) this.header.findViewById(R.id.tj_layout1));
		this.layout2 = ((RelativeLayout) this.header.findViewById(R.id.tj_layout2));
		this.layout3 = ((RelativeLayout) this.header.findViewById(R.id.tj_layout3));
		this.layout4 = ((RelativeLayout) this.header.findViewById(R.id.tj_layout4));
		this.layout5 = ((RelativeLayout) this.header.findViewById(R.id.tj_layout5));

		this.layout1.setOnClickListener(this);
		this.layout2.setOnClickListener(this);
		this.layout3.setOnClickListener(this);
		this.layout4.setOnClickListener(this);
		this.layout5.setOnClickListener(this);
		
		this.aboutLink.setOnClickListener(this);

		// Starts with option 1 selected, matching selectedIndex.
		this.selectedIndex = 1;
		setSelectedTab(1);
		if (this.adView != null) {
			this.adView.setPositionMark("tj");
			this.adView.loadAds();
		}
	}

	public final void bindData(JSONObject paramJSONObject) {
		Bitmap imgBitmap;
		String imgpath;
		this.data = paramJSONObject;

		// The avatar is set before the null check, so it is refreshed even when data is null;
		// decodeFile returns null for an unreadable file, which clears the image.
		imgpath = UserCenterProfileView.getAvatarPath(activity.app);
		if (imgpath != null && imgpath.length() > 0) {
			imgBitmap = BitmapFactory.decodeFile(imgpath);
			avatar.setVisibility(View.VISIBLE);
			avatar.setImageBitmap(imgBitmap);
		}

		
		if (this.data == null)
			return;
		else {
			// The opt getters return an empty string or 0 for missing keys, so absent fields show
			// as blank text or 0 instead of throwing.
			userName.setText(data.optString("NickName"));
			if (data.has("TuiJian")) {
				JSONObject tuijian = data.optJSONObject("TuiJian");
				int mainMonthvote = tuijian.optInt("ticketAvailableMain");
				this.ticketAvailable = tuijian.optInt("ticketAvailable");
				String str = String.valueOf(mainMonthvote);
				ticketCount.setText(str);
				str = String.valueOf(tuijian.optInt("ticketAvallableMM"));
				girlTicketCount.setText(str);
				str = String.valueOf(tuijian.optInt("ticketAvallableWX"));
				literatureTicketCount.setText(str);

				// Wraps the count in a red font tag between a label and a suffix string; for
				// example, VoteMonth 12 renders as the label, a space, a red 12 and the suffix.
				this.monthTicketCount.setText(Html.fromHtml(getResString(R.string.benyue_maohao) + " <font color='red'>" + tuijian.optInt("VoteMonth") + "</font>" + getResString(R.string.piao_one)));
				this.todayTicketCount.setText(Html.fromHtml(getResString(R.string.benzhou_maohao) + " <font color='red'>" + tuijian.optInt("VoteWeek") + "</font>" + getResString(R.string.piao_one)));
			}

			bookName.setText(data.optString("BookName"));
			// The top label and the description are hidden on every bind.
			monthTicketTop.setVisibility(View.GONE);
			author.setText(getResString(R.string.zuo_zhe_maohao) + " " + data.optString("AuthorName"));
			status.setText(data.optString("BookStatus"));

			description.setVisibility(View.GONE);
		}
	}

	/**
	 * Disables the layout for the given option 1 to 5 and enables the rest. A disabled view
	 * delivers no clicks, so tapping the current choice again does nothing. Any other value
	 * changes nothing.
	 */
	private void setSelectedTab(int paramInt) {
		if (paramInt == 1) {
			layout1.setEnabled(false);
			layout2.setEnabled(true);
			layout3.setEnabled(true);
			layout4.setEnabled(true);
			layout5.setEnabled(true);
		} else if (paramInt == 2) {
			layout1.setEnabled(true);
			layout2.setEnabled(false);
			layout3.setEnabled(true);
			layout4.setEnabled(true);
			layout5.setEnabled(true);
		} else if (paramInt == 3) {
			layout1.setEnabled(true);
			layout2.setEnabled(true);
			layout3.setEnabled(false);
			layout4.setEnabled(true);
			layout5.setEnabled(true);
		} else if (paramInt == 4) {
			layout1.setEnabled(true);
			layout2.setEnabled(true);
			layout3.setEnabled(true);
			layout4.setEnabled(false);
			layout5.setEnabled(true);
		} else if (paramInt == 5) {
			layout1.setEnabled(true);
			layout2.setEnabled(true);
			layout3.setEnabled(true);
			layout4.setEnabled(true);
			layout5.setEnabled(false);
		}
	}

	@Override
	public final void onClick(View paramView) {
		if (paramView.getId() == R.id.tj_layout1) {
			selectedIndex = 1;
			setSelectedTab(1);
		} else if (paramView.getId() == R.id.tj_layout2) {
			selectedIndex = 2;
			setSelectedTab(2);
		} else if (paramView.getId() == R.id.tj_layout3) {
			selectedIndex = 3;
			setSelectedTab(3);
		} else if (paramView.getId() == R.id.tj_layout4) {
			selectedIndex = 4;
			setSelectedTab(4);
		} else if (paramView.getId() == R.id.tj_layout5) {
			// the fifth tab selects all remaining available tickets
			selectedIndex = this.ticketAvailable;
			setSelectedTab(5);
		} else if (paramView.getId() == R.id.recommendticket_about) {
			// Reached only by the about link, which opens a help page in the browser.
			activity.openInBrowser("http://www.bookreader.example/help/tuijianpiao.aspx");
		}
	}
	
	/**
	 * Resolves a string resource through the activity.
	 */
	private String getResString(int qwe) {
		return activity.getString(qwe);
	}
}
