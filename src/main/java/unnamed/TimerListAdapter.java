/*
 * Builds one list row per timer, showing its start and stop times and its repeat period. The rows
 * are bound to the list that TimerListFragment loaded from the timer repository and passed in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.dorririo.keyapp.database.domain.Timer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

final class TimerListAdapter extends ArrayAdapter<Timer> {

    final TimerListFragment fragment;
    /**
     * Uses 24-hour hours and minutes, so a timer from 7:05 to 18:30 shows as 07:05 - 18:30.
     */
    DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    Activity activity;
    int layoutResId;
    List<Timer> timers;

    public TimerListAdapter(TimerListFragment fragment, Context context, List timerList) {
        super(context, R.layout.timer_list_item_layout, timerList);
        this.fragment = fragment;
        activity = (Activity) context;
        layoutResId = R.layout.timer_list_item_layout;
        timers = timerList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position, and convertView is not reused.
        View itemView = activity.getLayoutInflater().inflate(layoutResId, parent, false);
        TextView timestampText = (TextView) itemView.findViewById(R.id.timer_item);
        TextView periodText = (TextView) itemView.findViewById(R.id.timer_period);

        final Timer timer = timers.get(position);

        timestampText.setText(timeFormat.format(timer.getStartAt()) + " - " + timeFormat.format(timer.getStopAt()));

        // A period outside these three cases leaves the period text as the layout inflated it.
        switch (timer.getPeriod()) {
            case FIVE_DAY_WEEK_WORK_DAYS:
                periodText.setText(activity.getString(R.string.period_work_week));
                break;
            case FIVE_DAY_WEEK_REST_DAYS:
                periodText.setText(activity.getString(R.string.period_rest_week));
                break;
            case DAILY:
                periodText.setText(activity.getString(R.string.period_daily));
                break;
        }

        // The row keeps its timer as the tag, so code that holds only the view can get the timer
        // back.
        itemView.setTag(timer);

        return itemView;
    }
}
