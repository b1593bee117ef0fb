/*
 * Displays the app's in-memory log text and re-reads it when the refresh button is pressed. The
 * text is a snapshot taken from MyApp.getLogString() and does not update on its own.
 */
package mk.com.stb.modules.log;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalvitix.api.controls.BlueButton;
import com.dalvitix.fragments.BlueMasterContentFragment;

import mk.com.stb.MyApp;
import mk.com.stb.R;

public class LogFragment extends BlueMasterContentFragment {

    private TextView logFileTextView;
    private BlueButton refreshButton;

    @Override
    protected void setupLayout(View v) {
        super.setupLayout(v);

        logFileTextView = v.findViewById(R.id.log_file_textview);
        refreshButton = v.findViewById(R.id.refresh_btn);

        // The text is read once at layout time; later log entries appear only after a refresh.
        logFileTextView.setText(MyApp.getInstance().getLogString().toString());

    }

    @Override
    protected void setupEvents() {
        super.setupEvents();
        // The refresh re-reads the whole log string, replacing the displayed text.
        refreshButton.setOnClickListener(l -> logFileTextView.setText(MyApp.getInstance().getLogString().toString()));
    }

    @Override
    protected void setHeader(Toolbar toolbar) {
        super.setHeader(toolbar);
        toolbar.setTitle("Log screen");
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_log;
    }

    @Override
    public boolean isObserver() {
        // Returns true so the base class treats this fragment as an observer.
        return true;
    }

}
