/*
 * Settings entry that, when clicked, shows an OK dialog whose title and body come from a string
 * resource and a text resource.
 */
package de.dorririo.keyapp.common.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import unnamed.DialogHelper;
import unnamed.LicenseResourceIds;
import unnamed.TextResourceReader;
import unnamed.VersionResourceIds;

public class LicensePreference extends Preference {

	public LicensePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
	}

	@Override
	protected void onClick() {
		super.onClick();
		// Each click runs the default preference click handling first, then reads the license text
		// anew and builds a fresh dialog.
		AlertDialog licenseDialog = DialogHelper.createOkDialog(getContext(),
				getContext().getString(
						VersionResourceIds.license_title_string),
				TextResourceReader.readTextResource(getContext(),
						LicenseResourceIds.bw_20060707hl_lisenseagreement_),
				null);
		licenseDialog.show();
	}

}
