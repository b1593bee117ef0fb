/*
 * Lists attachment files with a name, a readable size and an optional description. Taps on each
 * row's view, edit and delete buttons go to a single OnAttachmentActionListener. The listener may
 * be set at any time or left null; clicks made while it is null do nothing.
 */
package mk.com.stb.adapters.list_adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvitix.adapters.list_adapters.BlueMasterListAdapter;

import mk.com.stb.R;
import mk.com.stb.models.kts.AttachmentFile;

public class KtsAttachmentAdapter extends BlueMasterListAdapter {

    /**
     * Each callback receives the AttachmentFile of the row whose button was tapped.
     */
    public interface OnAttachmentActionListener {
        void onViewFile(AttachmentFile file);
        void onEditFile(AttachmentFile file);
        void onDeleteFile(AttachmentFile file);
    }

    private OnAttachmentActionListener listener;

    public void setOnAttachmentActionListener(OnAttachmentActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        final AttachmentFile file = (AttachmentFile) dataSource.get(position).value;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_kts_attachment, parent, false);
        }

        TextView lblName = (TextView) convertView.findViewById(R.id.lblFileName);
        TextView lblSize = (TextView) convertView.findViewById(R.id.lblFileSize);
        TextView lblDesc = (TextView) convertView.findViewById(R.id.lblFileDescription);

        lblName.setText(file.getName());
        lblSize.setText(formatFileSize(file.getSize()));

        // Show description if available
        if (file.getDescription() != null && !file.getDescription().isEmpty()) {
            lblDesc.setText(file.getDescription());
            lblDesc.setVisibility(View.VISIBLE);
        } else {
            lblDesc.setVisibility(View.GONE);
        }

        // Set click listeners
        TextView btnView = (TextView) convertView.findViewById(R.id.btnView);
        // Listeners are set again on every bind, so a recycled view's buttons point at the current
        // row's file and not the one it showed before. Each reads listener at click time, so a
        // listener set later still gets the calls.
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onViewFile(file);
            }
        });

        TextView btnEdit = (TextView) convertView.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEditFile(file);
            }
        });

        TextView btnDelete = (TextView) convertView.findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDeleteFile(file);
            }
        });

        return convertView;
    }

    /**
     * Picks bytes, KB or MB on base 1024 with one decimal: 500 gives 500 B, 1536 gives 1.5 KB and
     * 3145728 gives 3.0 MB. String.format uses the default locale, so the decimal mark can be a
     * comma.
     */
    private String formatFileSize(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format("%.1f KB", bytes / 1024.0);
        return String.format("%.1f MB", bytes / (1024.0 * 1024.0));
    }
}
