/*
 * Base for fragments that set up the hosting activity's action bar once the activity exists and
 * can place one text button at the end of the bar. onActivityCreated calls setupActionBar, which
 * subclasses may override; the default turns on title, home and up display. addActionBarButton
 * builds a transparent button tinted with the accent color and gives it the theme's selectable
 * background where supported. It then hands the button to setActionBarCustomView, which shows it
 * at the trailing edge, vertically centred.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import de.dorririo.keyapp.R;

public abstract class ActionBarFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity is created, so getActivity() and its action bar are available at
        // this point.
        setupActionBar(getActivity());
    }

    protected void setupActionBar (Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // This call replaces all display options.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
    }

    final void setSelectableBackground(View view) {
        int version = Build.VERSION.SDK_INT;
        // Below API 11 the attribute is not resolved and the view keeps whatever background it
        // already had.
        if(version >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue typedValue = new TypedValue();
            getActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            view.setBackgroundResource(typedValue.resourceId);
        }
    }

    protected final void addActionBarButton(String title, View.OnClickListener clickListener) {
        Activity activityContext = getActivity();
        Button button = new Button(activityContext);
        // The transparent color lasts only on API levels where setSelectableBackground leaves the
        // background alone; from API 11 on it is replaced.
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setText(title);
        button.setTextColor(getAccentColor(activityContext));
        button.setOnClickListener(clickListener);
        setSelectableBackground(button);
        setActionBarCustomView(button);
    }

    static int getAccentColor(Context context) {
        int color;
        // Before API 21 the accent comes from the app's own color resource; from API 21 on it is
        // read from the theme's colorAccent attribute, whose resolved data holds the color value.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            color = context.getResources().getColor(R.color.tacybaka);
        } else {
            TypedValue typedValue = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, typedValue, true);
            color = typedValue.data;
        }
        return color;
    }

    final void setActionBarCustomView(View customView) {
        ActionBar actionBar = getActivity().getActionBar();
        // The mask changes only the DISPLAY_SHOW_CUSTOM bit.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        // Wrap-content size with END | CENTER_VERTICAL pins the view to the trailing edge of the
        // bar; each call replaces the previous custom view.
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }
}
