/*
 * Header for a subject page that inflates subject_header, hides every part of it, and lets
 * bindData reveal only the parts whose keys appear in the JSON. The title goes to the hosting
 * SubjectActivity's own title view, not to this header's title view. The description is rendered
 * as HTML with images through HtmlImageGetter. Images and buttons are filled by AsyncImageLoader
 * from nested JSON objects. The context must be a SubjectActivity.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.components.AsyncImageLoader;
import com.jaltelio.QDReader.ui.HtmlImageGetter;
import com.jaltelio.QDReader.ui.v3.SubjectActivity;
import com.jaltelio.QDReader_C90.R;

import org.json.JSONObject;

public class SubjectHeaderView extends LinearLayout {

    SubjectActivity activity;
    LayoutInflater inflater;
    LinearLayout rootView;
    /**
     * Holds the last object passed to bindData, including null.
     */
    JSONObject data;

    TextView bookListTitleView;

    TextView titleView;
    ImageView image1View;
    TextView descriptionView;
    ImageView image2View;
    EditText editText;
    Button button1, button2, button3;
    AsyncImageLoader imageLoader;


    public SubjectHeaderView(Context context) {
        super(context);
        // Throws ClassCastException unless the context is a SubjectActivity; both constructors
        // rely on this cast.
        activity = (SubjectActivity)context;
        initViews();
    }

    public SubjectHeaderView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        activity = (SubjectActivity)context;
        initViews();
    }

    private void initViews()
    {
        imageLoader=new AsyncImageLoader(activity);
        inflater = LayoutInflater.from(activity);
        rootView = (LinearLayout) inflater.inflate(R.layout.subject_header,
                null);
        titleView = (TextView) rootView.findViewById(R.id.subject_header_title);
        image1View = (ImageView) rootView.findViewById(R.id.subject_header_img);
        descriptionView = (TextView) rootView.findViewById(R.id.subject_header_description);
        image2View = (ImageView) rootView.findViewById(R.id.subject_header_img2);
        editText = (EditText) rootView.findViewById(R.id.subject_header_edittext);
        button1 = (Button) rootView.findViewById(R.id.subject_header_button1);
        button2 = (Button) rootView.findViewById(R.id.subject_header_button2);
        button3 = (Button) rootView.findViewById(R.id.subject_header_button3);
        bookListTitleView = (TextView) rootView.findViewById(R.id.subject_header_booklist_title);
        // Every part starts hidden, so a subject that supplies none of the keys shows an empty
        // header.
        titleView.setVisibility(View.GONE);
        image1View.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        image2View.setVisibility(View.GONE);
        editText.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        button3.setVisibility(View.GONE);
        bookListTitleView.setVisibility(View.GONE);

        // -1 and -1 are MATCH_PARENT in both dimensions.
        this.addView(rootView, -1,-1);
    }

    /**
     * bindData only reveals and fills parts and never hides them again. A second call with fewer
     * keys therefore leaves the earlier parts visible with their old content.
     */
    public final void bindData(JSONObject data) {
        this.data = data;
        // A null object leaves the header as it is.
        if (data != null) {

            if (data.has("Title")) {
                // Writes to the activity's title view; this header's titleView is never made
                // visible.
                activity.titleView.setText(data.optString("Title"));
            }
            if (data.has("Description"))
            {
                // The regex \\\\n matches a literal backslash followed by n, so escaped "\n"
                // sequences in the text become real line breaks before the HTML is parsed.
                Spanned spanned = Html.fromHtml(data.optString("Description").replaceAll("\\\\n", "\n"), new HtmlImageGetter(descriptionView,activity), null);
                descriptionView.setText(spanned);
                descriptionView.setVisibility(View.VISIBLE);
            }
            if(data.has("Image1"))
            {
                // has() checks only that the key exists. If the value is not a JSON object,
                // optJSONObject yields null, and that null is passed on to the loader.
                imageLoader.loadImage(image1View, data.optJSONObject("Image1"), editText);
                image1View.setVisibility(View.VISIBLE);
            }
            if(data.has("Image2"))
            {
                imageLoader.loadImage(image2View, data.optJSONObject("Image2"), editText);
                image2View.setVisibility(View.VISIBLE);
            }
            if(data.has("EditText"))
            {
                // The EditText value becomes the field's hint, not its content.
                editText.setHint(data.optString("EditText"));
                editText.setVisibility(View.VISIBLE);
            }
            if(data.has("Button1"))
            {
                // Buttons are filled through the same image loader as the images, each from its
                // own nested object.
                imageLoader.loadImage(button1, data.optJSONObject("Button1"), editText);
                button1.setVisibility(View.VISIBLE);
            }
            if(data.has("Button2"))
            {
                imageLoader.loadImage(button2, data.optJSONObject("Button2"), editText);
                button2.setVisibility(View.VISIBLE);
            }
            if(data.has("Button3"))
            {
                imageLoader.loadImage(button3, data.optJSONObject("Button3"), editText);
                button3.setVisibility(View.VISIBLE);
            }
            if(data.has("BookListTitle"))
            {
                // Unlike the title, the book-list title is set on this header's own view.
                bookListTitleView.setText(data.optString("BookListTitle"));
                bookListTitleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
