/*
 * Builds an AlertDialog whose body and title come from custom layouts, with the body layout chosen
 * by a numeric code passed to the constructor. The constructor inflates that body, caches its
 * buttons and checkbox, and installs the body and title views; the getters then label and return
 * those cached views. onCreate recolors the platform title text and divider when they exist, while
 * the icon and title overrides write into the custom title layout.
 */
package br.com.lanlelin.utils.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanlelin.utils.R;

public class CustomDialog extends AlertDialog {

	private int titleLayoutResId = R.layout.custom_dialog_title;
	private int dialogLayoutResId;
	
	private View customTitleLayout;
	private View customDialogLayout;
	
	/**
	 * Each of these stays null when the chosen layout does not have it; for example, code 1 caches
	 * only the positive button.
	 */
	private Button positiveBtn;
	private Button neutralBtn;
	private Button negativeBtn;
	/**
	 * Set only for codes 4 and 5.
	 */
	private CheckBox checkbox;

	public CustomDialog(Context context, int numberOfButtons, boolean isDialogWarning) {
		super(context);

		LayoutInflater mInflater = LayoutInflater.from(context);
		
		// Codes: 1 one button, 3 three buttons, 4 one button with checkbox, 5 two buttons with
		// checkbox, 6 nothing, and any other value falls to the default two-button layout.
		switch (numberOfButtons) {
			case 1:
				dialogLayoutResId = R.layout.custom_dialog_one_button;
				customDialogLayout = mInflater.inflate(dialogLayoutResId, null);
				
				positiveBtn = (Button) customDialogLayout.findViewById(R.id.btn_ok);
				break;
			case 3:
				dialogLayoutResId = R.layout.custom_dialog_three_buttons;
				customDialogLayout = mInflater.inflate(dialogLayoutResId, null);
				
				negativeBtn = (Button) customDialogLayout.findViewById(R.id.btn_cancel);
				neutralBtn = (Button) customDialogLayout.findViewById(R.id.btn_neutral);
				positiveBtn = (Button) customDialogLayout.findViewById(R.id.btn_ok);
				break;
			case 4:
				dialogLayoutResId = R.layout.custom_dialog_one_button_checkbox;
				customDialogLayout = mInflater.inflate(dialogLayoutResId, null);
				
				checkbox = (CheckBox) customDialogLayout.findViewById(R.id.dont_show_again);
				positiveBtn = (Button) customDialogLayout.findViewById(R.id.btn_ok);
				break;
			case 5:
				dialogLayoutResId = R.layout.custom_dialog_two_buttons_checkbox;
				customDialogLayout = mInflater.inflate(dialogLayoutResId, null);
				
				checkbox = (CheckBox) customDialogLayout.findViewById(R.id.dont_show_again);
				negativeBtn = (Button) customDialogLayout.findViewById(R.id.btn_cancel);
				positiveBtn = (Button) customDialogLayout.findViewById(R.id.btn_ok);
				break;
			case 6:
				// Code 6 inflates no body, so customDialogLayout and every button and checkbox
				// stay null, and setView receives null.
				break;				
			default: /* 2 */
				dialogLayoutResId = R.layout.custom_dialog_two_buttons;
				customDialogLayout = mInflater.inflate(dialogLayoutResId, null);
				
				negativeBtn = (Button) customDialogLayout.findViewById(R.id.btn_cancel);
				positiveBtn = (Button) customDialogLayout.findViewById(R.id.btn_ok);
				break;
		}

		// The title layout is inflated for every code, so setIcon and setTitle can always find
		// their views in it.
		customTitleLayout = mInflater.inflate(titleLayoutResId, null);
		
		setView(customDialogLayout);
		customTitleLayout.setBackground(null);
		setCustomTitle(customTitleLayout);
	}
	
	/**
	 * Returns null unless the dialog was built with code 4 or 5.
	 */
	public CheckBox getCheckBox() {
		return checkbox;
	}
	
	/**
	 * Only codes 3, 5 and the default branch cache a negative button; with other codes negativeBtn
	 * is null and setText throws.
	 */
	public Button getNegativeButton(String label) {
		negativeBtn.setText(label);
		return negativeBtn;
	}
	
	/**
	 * Every code except 6 caches a positive button.
	 */
	public Button getPositiveButton(String label) {
		positiveBtn.setText(label);
		return positiveBtn;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Resources resources = getContext().getResources();
		
		// One color is used for both the platform title text and its divider.
		int color = resources.getColor(R.color.dialog_title_divider);

		// getIdentifier looks up platform ids by name, and the null checks cover a platform where
		// either view is not found.
		int titleTextViewId = resources.getIdentifier("alertTitle", "id", "android");
		View titleTextView = findViewById(titleTextViewId);
		
		if (titleTextView != null) {
			((TextView) titleTextView).setTextColor(color);
		}

		View titleDivider = findViewById(resources.getIdentifier("titleDivider", "id", "android"));
		if (titleDivider != null) {
			titleDivider.setBackgroundColor(color);
		}
	}

	/**
	 * Icon resources are ignored.
	 */
	@Override
	public void setIcon(int resId) { }

	/**
	 * Shows the given drawable in the custom title.
	 */
	@Override
	public void setIcon(Drawable icon) {
		((ImageView) customTitleLayout.findViewById(R.id.dialogIcon)).setImageDrawable(icon);
	}

	/**
	 * Sets the custom title to the given text in black; a null title is ignored.
	 */
	@Override
	public void setTitle(CharSequence title) {
		// This black applies to the custom title view, separate from the platform title view that
		// onCreate recolors.
		if (title != null) {
			TextView titleTextView = ((TextView) customTitleLayout.findViewById(R.id.dialogTitle));
			titleTextView.setText(title);
			titleTextView.setTextColor(Color.BLACK);
		}
	}	

}
